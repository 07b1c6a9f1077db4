package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.BoletoResponse;

import java.util.List;

public interface ScheduleCallback {
    /**
     * Both lists share one type, so swapped arguments still compile; keep every call site in the
     * same order.
     */
    void showSchedules(List<BoletoResponse> response, List<BoletoResponse> response1);

    void showError(String message);
}
