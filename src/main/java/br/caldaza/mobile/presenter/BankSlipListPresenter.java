/*
 * Loads bank slips from BankSlipRepository and sorts them into pending and non-pending lists on a
 * worker thread. Both lists then reach the view on the main thread. Each slip is sorted by passing
 * its status code to PendingStatus.fromCode and filing it under that status's getCode. Errors skip
 * the worker and go straight to showError. Every delivery checks isViewAttached first.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.caldaza.mobile.callback.BankSlipListView;
import br.caldaza.mobile.domain.academic.BankSlipRepository;
import br.caldaza.mobile.domain.academic.BankSlipService;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.model.PendingStatus;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.BoletoResponse;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implementation of Presenter for the pending financial schedules
 */

public class BankSlipListPresenter extends BasePresenter<BankSlipListView> {

    /**
     * Set once in the constructor and reused by every loadBankSlips call.
     */
    private BankSlipService repository;

    public BankSlipListPresenter(Context context) {
        repository = new BankSlipRepository(context);
    }

    /**
     * Posting to the main Looper lets work that finishes on a background thread update the view.
     */
    private void runOnMainThread(Runnable runnable) {
        // A new Handler is made on each call. Any Handler bound to the main Looper runs posted
        // Runnables on the main thread, in the order they were posted.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(runnable);
    }

    /**
     * Splits the bank slips by status into a pending list and a non-pending list for the view.
     */
    public void loadBankSlips() {
        repository.getBankSlips(new ResultListener<List<BoletoResponse>, String>() {

            @Override
            public void onError(String failure) {
                if (isViewAttached()) {
                    getView().showError(failure);
                }
            }

            @Override
            public void onSuccess(final List<BoletoResponse> items) {
                // Two buckets indexed by PendingStatus.getCode(), so every status code used must
                // be 0 or 1.
                final List<List<BoletoResponse>> list = new LinkedList<>();
                // Both buckets must exist before sorting starts, because the loop adds through
                // list.get and never creates a bucket.
                list.add(new LinkedList<BoletoResponse>());
                list.add(new LinkedList<BoletoResponse>());
                // Sorting runs on a new single-thread executor created for each call, off the
                // thread that delivered the result; it is shut down once the sorting is handed to it.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Example: slips A, B and C, where A and C map to PENDING and B to
                        // NO_PENDING, give a pending list [A, C] and a non-pending list [B]. Order
                        // within each list follows the order of items.
                        for (BoletoResponse boleto : items) {
                            list.get(PendingStatus.fromCode(boleto.getCodigoSituacao()).getCode()).add(boleto);
                        }

                        // Goes back to the main thread and checks attachment again, because the
                        // view may have detached while sorting ran.
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isViewAttached()) {
                                    // The pending list is always the first argument and the
                                    // non-pending list the second.
                                    getView().showBankSlips(list.get(PendingStatus.PENDING.getCode()),
                                            list.get(PendingStatus.NO_PENDING.getCode()));
                                }
                            }
                        });
                    }
                });
                // shutdown does not wait: the submitted sort still runs, and the thread ends after
                // it, so each call leaves no idle thread.
                executor.shutdown();
            }
        });
    }
}
