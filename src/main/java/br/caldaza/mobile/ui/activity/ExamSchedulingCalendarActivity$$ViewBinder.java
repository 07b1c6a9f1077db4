/*
 * Wires the calendar activity's view fields and click handlers to the views in a layout source,
 * and clears them again on unbind. bind creates an ActivityUnbinder whose constructor looks up
 * each required view by id through the Finder, stores it in the matching field of the target, and
 * attaches debouncing click listeners that call the target's handler methods. The unbinder keeps
 * the target and every view it gave a listener, so unbind can null the target's fields and detach
 * those listeners. unbind may run once, since a second call throws.
 */
package br.caldaza.mobile.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class ExamSchedulingCalendarActivity$$ViewBinder implements ViewBinder<ExamSchedulingCalendarActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ExamSchedulingCalendarActivity target, Object source) {
    // All lookups and listeners are set up in the constructor, so the returned Unbinder is the
    // only handle for undoing them.
    return new ActivityUnbinder(target, finder, source);
  }

  private static final class ActivityUnbinder implements Unbinder {
    /**
     * Set to null by unbind and then used as the marker that the bindings are already cleared.
     */
    private ExamSchedulingCalendarActivity target;

    /**
     * Each of the five view fields holds a view that got a click listener, so unbind can still
     * reach those views after the target's own fields are nulled.
     */
    private View currentDateView;

    private View leftArrowView;

    private View selectedDateContainerView;

    private View rightArrowView;

    private View examSchedulingBtnView;

    ActivityUnbinder(final ExamSchedulingCalendarActivity target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.hoursListCard = finder.findRequiredViewAsType(source, R.id.hours_list_card, "field 'hoursListCard'", CardView.class);
      // The description names both the field and the click method bound to this id, so one lookup
      // serves both uses.
      view = finder.findRequiredView(source, R.id.exam_scheduling_btn, "field 'examSchedulingBtn' and method 'persistExamScheduling'");
      target.examSchedulingBtn = finder.castView(view, R.id.exam_scheduling_btn, "field 'examSchedulingBtn'");
      examSchedulingBtnView = view;
      // Debouncing keeps a quick run of taps from starting persistExamScheduling several times in
      // a row.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.persistExamScheduling();
        }
      });
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.calendarView = finder.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
      target.toolbarAppBar = finder.findRequiredViewAsType(source, R.id.toolbarAppBar, "field 'toolbarAppBar'", AppBarLayout.class);
      target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
      target.scheduleRecyclerView = finder.findRequiredViewAsType(source, R.id.schedule_list, "field 'scheduleRecyclerView'", RecyclerView.class);
      // The date text and the container below both call onClickOnSelectedDatePanel, so a tap on
      // either one toggles the app bar.
      view = finder.findRequiredView(source, R.id.tv_current_date, "field 'currentDateTextView' and method 'onClickOnSelectedDatePanel'");
      target.currentDateTextView = finder.castView(view, R.id.tv_current_date, "field 'currentDateTextView'");
      currentDateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickOnSelectedDatePanel();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_left_arrow, "field 'leftArrowImage' and method 'onClickShowPreviousMonthArrow'");
      target.leftArrowImage = finder.castView(view, R.id.iv_left_arrow, "field 'leftArrowImage'");
      leftArrowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickShowPreviousMonthArrow();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'rightArrowImage' and method 'onClickShowNextMonthArrow'");
      target.rightArrowImage = finder.castView(view, R.id.iv_right_arrow, "field 'rightArrowImage'");
      rightArrowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickShowNextMonthArrow();
        }
      });
      // This container is bound only for its click, so no target field receives it and unbind
      // clears only the local reference.
      view = finder.findRequiredView(source, R.id.ll_selected_date_container, "method 'onClickOnSelectedDatePanel'");
      selectedDateContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickOnSelectedDatePanel();
        }
      });
    }

    @Override
    public void unbind() {
      ExamSchedulingCalendarActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Cleared first so that any later call to unbind hits the check above and throws.
      this.target = null;

      target.toolbar = null;
      target.hoursListCard = null;
      target.examSchedulingBtn = null;
      target.progressBar = null;
      target.calendarView = null;
      target.toolbarAppBar = null;
      target.toolbarTitle = null;
      target.scheduleRecyclerView = null;
      target.currentDateTextView = null;
      target.leftArrowImage = null;
      target.rightArrowImage = null;

      // The anonymous listeners hold the target, so they are detached from the kept views to stop
      // those views from keeping the activity reachable.
      examSchedulingBtnView.setOnClickListener(null);
      examSchedulingBtnView = null;
      currentDateView.setOnClickListener(null);
      currentDateView = null;
      leftArrowView.setOnClickListener(null);
      leftArrowView = null;
      rightArrowView.setOnClickListener(null);
      rightArrowView = null;
      selectedDateContainerView.setOnClickListener(null);
      selectedDateContainerView = null;
    }
  }
}
