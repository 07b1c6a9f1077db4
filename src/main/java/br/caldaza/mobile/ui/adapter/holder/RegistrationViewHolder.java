/*
 * Wraps a RegistrationItemView for one registration row and forwards the registration value, its
 * status and a click listener. The listener goes through the view's setOnItemClickListener rather
 * than being set on itemView directly.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.caldaza.mobile.ui.customView.RegistrationItemView;

public class RegistrationViewHolder extends RecyclerView.ViewHolder {
    RegistrationItemView view;

    public RegistrationViewHolder(RegistrationItemView itemView) {
        super(itemView);
        view = itemView;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        view.setOnItemClickListener(clickListener);
    }

    public void setRegistrationValue(String registration) {
        view.setRegistrationValue(registration);
    }

    public void setStatusValue(String status) {
        view.setStatusValue(status);
    }

}
