/*
 * Binds and clears the four views of an exam dates activity. bind returns an unbinder whose
 * constructor looks up each view in the source by resource id and writes it into the activity's
 * package-visible field. findRequiredViewAsType throws if an id is missing or the view has another
 * type. unbind nulls those fields and then its own target reference.
 */
package br.caldaza.mobile.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ExamDatesActivity$$ViewBinder<T extends ExamDatesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ExamDatesUnbinder<>(target, finder, source);
  }

  protected static class ExamDatesUnbinder<T extends ExamDatesActivity> implements Unbinder {
    protected T target;

    protected ExamDatesUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabanim_tabs, "field 'tabLayout'", TabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of the first unbind, so this guard makes any later call
      // throw instead of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.progressBar = null;
      target.tabLayout = null;
      target.viewPager = null;

      this.target = null;
    }
  }
}
