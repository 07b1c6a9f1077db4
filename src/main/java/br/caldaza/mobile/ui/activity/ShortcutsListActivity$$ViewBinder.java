/*
 * Binds the shortcuts screen's toolbar, progress bar and list to fields of a ShortcutsListActivity
 * through ButterKnife. There are no click bindings, so unbinding only nulls the three fields and
 * then the target.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ShortcutsListActivity$$ViewBinder<T extends ShortcutsListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ShortcutsListBinder<>(target, finder, source);
  }

  protected static class ShortcutsListBinder<T extends ShortcutsListActivity> implements Unbinder {
    protected T target;

    protected ShortcutsListBinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing id or a view of the wrong type fails here, and the message names the field.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.shortcuts_list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one leaves this.target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.progressBar = null;
      target.recyclerView = null;

      this.target = null;
    }
  }
}
