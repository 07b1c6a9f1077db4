package br.caldaza.mobile.callback;

public interface ToggleCallback {
    void showMessage(String message);

    void onRefresh();

    void setChecked(boolean enabled);
}
