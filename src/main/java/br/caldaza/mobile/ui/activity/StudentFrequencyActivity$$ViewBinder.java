/*
 * Binds the three views StudentFrequencyActivity reads from its layout and clears them again: bind
 * returns an unbinder whose constructor looks up each view in source and stores it on the
 * activity, and whose unbind sets the same fields back to null.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StudentFrequencyActivity$$ViewBinder implements ViewBinder<StudentFrequencyActivity> {
  @Override public Unbinder bind(Finder finder, StudentFrequencyActivity target, Object source) {
    return new StudentFrequencyUnbinder(target, finder, source);
  }

  private static final class StudentFrequencyUnbinder implements Unbinder {
    private StudentFrequencyActivity target;

    /**
     * Each lookup fails at bind time if its id is missing from the content or the view has another
     * type, so the layout must keep all three ids.
     */
    StudentFrequencyUnbinder(StudentFrequencyActivity target, Finder finder, Object source) {
      this.target = target;

      target.listStudentFrequency = finder.findRequiredViewAsType(source, R.id.list_student_frequency, "field 'listStudentFrequency'", RecyclerView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      StudentFrequencyActivity target = this.target;
      // A second unbind throws instead of passing silently, because target is nulled at the end of
      // the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listStudentFrequency = null;
      target.toolbar = null;
      target.progressBar = null;

      this.target = null;
    }
  }
}
