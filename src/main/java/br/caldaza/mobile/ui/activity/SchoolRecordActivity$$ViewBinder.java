/*
 * Binds the eight views of SchoolRecordActivity to its fields and nulls them again on unbind. The
 * binder is generic over SchoolRecordActivity subclasses. Binding, its constructor and its
 * activity field are protected, so a subclass binder can extend it and bind more views. Every
 * lookup is required, so a layout missing any of these ids fails during bind. No listeners are
 * set, so unbind only clears fields.
 */
package br.caldaza.mobile.ui.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hookedonplay.decoviewlib.DecoView;

public class SchoolRecordActivity$$ViewBinder<T extends SchoolRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends SchoolRecordActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is what makes a second unbind throw.
     */
    protected T activity;

    protected Binding(T target, Finder finder, Object source) {
      this.activity = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
      target.tabPeriod = finder.findRequiredViewAsType(source, R.id.tab_period, "field 'tabPeriod'", TabLayout.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.collapsingToolbarLayout = finder.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
      // DecoView is the arc chart view from the decoviewlib library.
      target.decoView = finder.findRequiredViewAsType(source, R.id.dynamic_arc_view_cr, "field 'decoView'", DecoView.class);
      target.graphCR = finder.findRequiredViewAsType(source, R.id.graph_cr, "field 'graphCR'", FrameLayout.class);
      target.crValue = finder.findRequiredViewAsType(source, R.id.cr_value, "field 'crValue'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.activity;
      // A second unbind on the same Binding throws here instead of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.viewPager = null;
      target.tabPeriod = null;
      target.progressBar = null;
      target.collapsingToolbarLayout = null;
      target.decoView = null;
      target.graphCR = null;
      target.crValue = null;

      this.activity = null;
    }
  }
}
