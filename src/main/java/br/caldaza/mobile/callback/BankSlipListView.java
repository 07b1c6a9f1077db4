/*
 * Receives the bank slips already split into pending and non-pending lists, or an error text.
 * BankSlipListPresenter fills both lists on a worker thread and calls this on the main thread.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.BoletoResponse;

import java.util.List;

public interface BankSlipListView {
    /**
     * Both lists share one type, so swapped arguments still compile; keep every call site in the
     * same order.
     */
    void showBankSlips(List<BoletoResponse> pendingBankSlips, List<BoletoResponse> notPendingBankSlips);

    void showError(String message);
}
