/*
 * Binds the five views TimeSheetActivity uses, among them the tab strip, the toolbar spinner that
 * switches between the online and presential timetables, and the frame that both timetable views
 * are attached to, then clears them all on unbind.
 */
package br.caldaza.mobile.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimeSheetActivity$$ViewBinder implements ViewBinder<TimeSheetActivity> {
  @Override public Unbinder bind(Finder finder, TimeSheetActivity target, Object source) {
    return new TimeSheetUnbinder(target, finder, source);
  }

  private static final class TimeSheetUnbinder implements Unbinder {
    private TimeSheetActivity target;

    /**
     * Each lookup fails at bind time when its id is absent or the view has another type, so
     * activity_timesheet must contain all five ids.
     */
    TimeSheetUnbinder(TimeSheetActivity target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabanim_tabs, "field 'tabLayout'", TabLayout.class);
      target.spinner = finder.findRequiredViewAsType(source, R.id.spinner_nav, "field 'spinner'", Spinner.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.container = finder.findRequiredViewAsType(source, R.id.student_timesheet_container, "field 'container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      TimeSheetActivity target = this.target;
      // The unbinder is single-use: afterwards target is null and a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.tabLayout = null;
      target.spinner = null;
      target.progressBar = null;
      target.container = null;

      this.target = null;
    }
  }
}
