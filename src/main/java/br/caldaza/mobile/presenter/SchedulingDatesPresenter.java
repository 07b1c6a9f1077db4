/*
 * Fetches the bookable dates for a category and type, then the time grid for one date, and hands
 * both to the view through LessonCallback. For each reply, a single-thread executor turns the raw
 * data into view models off the main thread. A Handler on the main looper then posts the finished
 * model back, and attachment is checked just before delivery. Error replies skip the worker and go
 * straight to showError. The caller passes the category and type again to loadHours, because the
 * presenter keeps no record of them.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.caldaza.mobile.callback.LessonCallback;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.scheduling.SchedulingDataLoader;
import br.caldaza.mobile.domain.scheduling.SchedulingDataLoaderImpl;
import br.caldaza.mobile.domain.model.Lesson;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.service.response.schedule.ScheduleBlock;
import br.caldaza.mobile.service.response.schedule.TimeSlot;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the dates that have slots for a category and type, then the slots for one date. Model
 * building runs off the main thread.
 */
public class SchedulingDatesPresenter extends BasePresenter<LessonCallback> {
    private SchedulingDataLoader service;

    public SchedulingDatesPresenter(Context context) {
        service = new SchedulingDataLoaderImpl(context);
    }

    /**
     * Each call creates its own executor inside the success callback, so overlapping calls run in
     * parallel and their results may be posted in either order.
     */
    public void loadDates(int seqCategory, int seqSchedulingType) {
        // Dates are requested from the current instant, in epoch milliseconds.
        long gmtMillis = AppUtils.now();

        service.loadDatesOfScheduling(gmtMillis, seqCategory, seqSchedulingType, new ResultListener<List<String>, String>() {

            @Override
            public void onError(String message) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onSuccess(final List<String> dates) {
                // Only the worker thread fills this list. The main thread reads it only after the
                // post below, once filling is complete.
                final List<Lesson> lessons = new LinkedList<>();

                // Date formatting runs off the main thread. The result is posted back because view
                // methods must run on the main looper. The executor is shut down once the work is
                // handed to it.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Lessons are added in the order the dates arrived. An empty date list
                        // still leads to showLessons, with an empty list.
                        for (String date : dates) {
                            // Each entry must be an epoch-milliseconds string. A non-numeric entry
                            // throws on the worker thread, and the view then never gets a result.
                            Lesson day = AppUtils.buildDayModel(date);
                            lessons.add(day);
                        }

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Attachment is checked again at delivery time, on the main
                                // thread.
                                if (isViewAttached()) {
                                    getView().showLessons(lessons);
                                }
                            }
                        });
                    }
                });
                // shutdown stops new submissions but lets the task already submitted run to
                // completion, after which the executor's thread ends.
                executor.shutdown();
            }
        });
    }

    public void loadHours(String date, int seqCategory, int seqSchedulingType) {
        // The date string is forwarded unchanged to the loader; this presenter does not parse it.
        service.loadGradesScheduling(date, seqCategory, seqSchedulingType, new ResultListener<ScheduleBlock, String>() {
            @Override
            public void onSuccess(final ScheduleBlock block) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // This is the same object the loader returned, so setGrid below changes
                        // that response in place.
                        ScheduleBlock scheduleBlock = block;
                        // A fresh list collects the kept slots, so the loop reads the original
                        // grid while the filtered one is built.
                        List<TimeSlot> grid = new ArrayList<>();

                        for (TimeSlot slot : block.getGrid()) {
                            // Keeps only slots that are unblocked and available. For example, of
                            // five slots with two blocked and one other unavailable, two remain.
                            if (slot.isBlocked() == false && slot.isAvailable()) {
                                // Kept slots stay in their original relative order.
                                grid.add(slot);
                            }
                        }

                        // The filtered list replaces the grid before posting, so the view never
                        // sees blocked or unavailable slots.
                        scheduleBlock.setGrid(grid);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Attachment is checked only here, so the filtering runs even when
                                // the view detached before the reply arrived.
                                if (isViewAttached()) {
                                    getView().showBlock(scheduleBlock);
                                }
                            }
                        });
                    }
                });
                executor.shutdown();
            }

            @Override
            public void onError(String message) {
                // Errors are delivered on the thread that called onError, without going through
                // the main-looper Handler.
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }
        });
    }
}
