/*
 * Binds and clears the three views of the exam scheduling activity. bind returns an unbinder whose
 * constructor finds the toolbar, progress bar and evaluation list by resource id and writes them
 * into the activity's package-visible fields. findRequiredViewAsType throws on a missing id or a
 * wrong type.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ExamSchedulingActivity$$ViewBinder<T extends ExamSchedulingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ExamSchedulingUnbinder<>(target, finder, source);
  }

  protected static class ExamSchedulingUnbinder<T extends ExamSchedulingActivity> implements Unbinder {
    protected T target;

    protected ExamSchedulingUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.list_evaluation, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind nulls target at its end, so a repeated call fails here rather than
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.progressBar = null;
      target.recyclerView = null;

      this.target = null;
    }
  }
}
