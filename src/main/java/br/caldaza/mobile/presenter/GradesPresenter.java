/*
 * Loads evaluation results from GradesRepository and groups them by course before showing them on
 * a CoursesCallback. Once the request result arrives, grouping runs on a one-off worker thread.
 * The grouped list is then posted back to the main thread for the view. Errors skip the worker and
 * go to showError directly. Each path checks the view's attachment just before using it.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.caldaza.mobile.callback.CoursesCallback;
import br.caldaza.mobile.domain.academic.GradesRepository;
import br.caldaza.mobile.domain.academic.GradesService;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.model.CourseGrades;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.AvaliacaoResponse;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads grades, groups them by course code and shows the resulting courses.
 */
public class GradesPresenter extends BasePresenter<CoursesCallback> {

    /**
     * Final and built with the application context; every loadGrades call reuses it.
     */
    final GradesService service;

    public GradesPresenter(Context context) {
        service = new GradesRepository(context.getApplicationContext());
    }

    public void loadGrades() {
        // Calling loadGrades twice runs two requests and two workers, and whichever finishes last
        // shows its courses last.
        service.getGrades(new ResultListener<List<AvaliacaoResponse>, String>() {

            @Override
            public void onSuccess(final List<AvaliacaoResponse> responses) {
                // Grouping runs off the main thread; the result is delivered back on it. The
                // executor is shut down once the grouping is handed to it.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                // With execute, unlike submit, an exception thrown during grouping reaches the
                // thread's uncaught-exception handler instead of being held in a Future.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the worker thread, so it must not touch the view.
                        final List<CourseGrades> list = CourseGrades.groupByCode(responses);
                        // Views may only be updated on the main thread, hence the post to a
                        // Handler bound to the main looper.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The view is checked only after the hop back, because it may have
                                // detached while grouping ran.
                                if (isViewAttached()) {
                                    getView().showCourses(list);
                                }
                            }
                        });
                    }
                });
                // shutdown does not wait: the queued grouping still runs, and the thread ends
                // after it.
                executor.shutdown();
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showError(message);
            }
        });
    }
}
