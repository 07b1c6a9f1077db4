/*
 * Binds the views of ScheduledServiceActivity to its fields and wires its floating action button
 * to onClickFab, then undoes all of it on unbind. bind returns a Binding. Its constructor looks up
 * each required view through the Finder and keeps the activity and the button, so unbind can null
 * the same fields and drop the listener. A Binding can be unbound once; a second unbind throws.
 */
package br.caldaza.mobile.ui.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScheduledServiceActivity$$ViewBinder
    implements ViewBinder<ScheduledServiceActivity> {
  @Override
  public Unbinder bind(Finder finder, ScheduledServiceActivity target, Object source) {
    return new Binding(target, finder, source);
  }

  /**
   * Holds the activity and the button view so unbind clears exactly what the constructor set.
   */
  private static final class Binding implements Unbinder {
    private ScheduledServiceActivity activity;

    private View fabView;

    Binding(final ScheduledServiceActivity target, Finder finder, Object source) {
      this.activity = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.listOfScheduledItem = finder.findRequiredViewAsType(source, R.id.scheduled_service_list, "field 'listOfScheduledItem'", RecyclerView.class);
      // The button is looked up once as a plain View so the same instance backs both the typed
      // field and the click listener; the description names both uses for the lookup's failure
      // message.
      View view = finder.findRequiredView(source, R.id.create_scheduled_service_fab, "field 'addNewFab' and method 'onClickFab'");
      target.addNewFab = (FloatingActionButton) finder.castView(view, R.id.create_scheduled_service_fab, "field 'addNewFab'");
      fabView = view;
      // DebouncingOnClickListener drops a rapid repeat click before it reaches doClick, so one tap
      // starts onClickFab once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickFab();
        }
      });
    }

    @Override
    public void unbind() {
      ScheduledServiceActivity target = this.activity;
      // activity is null only after an earlier unbind, so a second call fails here instead of
      // touching a stale target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.progressBar = null;
      target.listOfScheduledItem = null;
      target.addNewFab = null;

      // Clearing the listener removes the button's reference to the anonymous class, which holds
      // the target activity.
      fabView.setOnClickListener(null);
      fabView = null;

      this.activity = null;
    }
  }
}
