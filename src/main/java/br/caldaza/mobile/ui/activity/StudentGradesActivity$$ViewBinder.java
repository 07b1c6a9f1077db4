/*
 * Binds the three views StudentGradesActivity uses, the grades list, toolbar and progress bar, by
 * storing each one found in source on the activity, and clears the same fields on unbind.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StudentGradesActivity$$ViewBinder implements ViewBinder<StudentGradesActivity> {
  @Override public Unbinder bind(Finder finder, StudentGradesActivity target, Object source) {
    return new StudentGradesUnbinder(target, finder, source);
  }

  private static final class StudentGradesUnbinder implements Unbinder {
    private StudentGradesActivity target;

    /**
     * Each lookup fails at bind time when its id is absent or the view has another type, so the
     * grades layout must contain all three ids.
     */
    StudentGradesUnbinder(StudentGradesActivity target, Finder finder, Object source) {
      this.target = target;

      target.listOfStudentGrades = finder.findRequiredViewAsType(source, R.id.list_student_grades, "field 'listOfStudentGrades'", RecyclerView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      StudentGradesActivity target = this.target;
      // The unbinder is single-use: after the first unbind target is null and a second call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listOfStudentGrades = null;
      target.toolbar = null;
      target.progressBar = null;

      this.target = null;
    }
  }
}
