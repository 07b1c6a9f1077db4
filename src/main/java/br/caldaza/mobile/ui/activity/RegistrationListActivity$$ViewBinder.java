/*
 * Finds the registration list and the toolbar of RegistrationListActivity and assigns them to its
 * fields, clearing both fields again on unbind. A second unbind throws, because the target
 * reference is cleared after the first.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegistrationListActivity$$ViewBinder implements ViewBinder<RegistrationListActivity> {
  @Override public Unbinder bind(final Finder finder, final RegistrationListActivity target, Object source) {
    return new RegistrationListUnbinder(target, finder, source);
  }

  private static final class RegistrationListUnbinder implements Unbinder {
    /**
     * Null once unbind has run, which is what the check in unbind tests.
     */
    private RegistrationListActivity target;

    RegistrationListUnbinder(final RegistrationListActivity target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails during bind if the view is absent or not of the stated type.
      target.listRegistration = finder.findRequiredViewAsType(source, R.id.list_registration, "field 'listRegistration'", RecyclerView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override public void unbind() {
      RegistrationListActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listRegistration = null;
      target.toolbar = null;

      this.target = null;
    }
  }
}
