/*
 * Binds the toolbar, progress bar, tab strip and pager of BankSlipListActivity by id and clears
 * them on unbind. The binder and its unbinder are generic over T extends BankSlipListActivity. The
 * unbinder is protected and not final, so a subclass of the activity can reuse these lookups and
 * extend them.
 */
package br.caldaza.mobile.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class BankSlipListActivity$$ViewBinder<T extends BankSlipListActivity> implements ViewBinder<T>
{
  @Override public Unbinder bind(Finder finder, T target, Object source)
  {
    // The diamond infers T from target, so the unbinder's target field keeps the subclass type.
    return new BankSlipViewUnbinder<>(target, finder, source);
  }

  protected static class BankSlipViewUnbinder<T extends BankSlipListActivity> implements Unbinder
  {
    protected T target;

    protected BankSlipViewUnbinder(T target, Finder finder, Object source)
    {
      this.target = target;

      // Each lookup is required, and the description string names the field in the error raised
      // when the view is missing or of another type.
      target.toolbar = finder.findRequiredViewAsType(source, br.caldaza.mobile.R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, br.caldaza.mobile.R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.tabLayout = finder.findRequiredViewAsType(source, br.caldaza.mobile.R.id.tabanim_tabs, "field 'tabLayout'", TabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, br.caldaza.mobile.R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override public void unbind()
    {
      T target = this.target;

      // A null target means unbind has already run, so a second call throws.
      if (target == null)
      {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.toolbar = null;
      target.progressBar = null;
      target.tabLayout = null;
      target.viewPager = null;
      this.target = null;
    }
  }
}
