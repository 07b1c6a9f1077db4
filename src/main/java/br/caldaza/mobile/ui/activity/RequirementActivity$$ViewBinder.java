/*
 * Binds RequirementActivity's toolbar, progress bar, list, floating action menu with its three
 * buttons, and the background panel. The InnerUnbinder built by bind looks up each required view
 * by id in the source and assigns it to the activity's field. It routes the new requirement, new
 * complaint and new ombudsman buttons to onTapNewRequirement, onTapNewComplaint and
 * onTapNewOnbudsman. unbind clears every field, detaches the three click listeners and forgets the
 * target, so calling it twice throws.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public final class RequirementActivity$$ViewBinder implements ViewBinder<RequirementActivity> {
  @Override
  public Unbinder bind(Finder finder, RequirementActivity target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  private static final class InnerUnbinder implements Unbinder {
    private RequirementActivity target;

    /**
     * These are separate references to the three clickable buttons, because unbind nulls the
     * activity's fields before it removes their listeners.
     */
    private View viewNewRequirement;
    private View viewNewComplaint;
    private View viewNewOmbudsman;

    InnerUnbinder(final RequirementActivity target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.listOfRequirementItem = finder.findRequiredViewAsType(source, R.id.requirement_list, "field 'listOfRequirementItem'", RecyclerView.class);
      target.fabMenu = finder.findRequiredViewAsType(source, R.id.create_requirement_fab, "field 'fabMenu'", FloatingActionsMenu.class);
      // findRequiredView fails with this description in its message when the id is missing from
      // the layout. castView then checks that the view is a FloatingActionButton.
      view = finder.findRequiredView(source, R.id.new_requirement, "field 'fabNewRequirement' and method 'onTapNewRequirement'");
      target.fabNewRequirement = (FloatingActionButton) finder.castView(view, R.id.new_requirement, "field 'fabNewRequirement'");
      viewNewRequirement = view;
      // Each button gets its own debouncing listener that calls a no-argument handler on the
      // activity, dropping extra clicks until the first has been dispatched.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onTapNewRequirement();
        }
      });
      view = finder.findRequiredView(source, R.id.new_complaint, "field 'fabNewComplaint' and method 'onTapNewComplaint'");
      target.fabNewComplaint = (FloatingActionButton) finder.castView(view, R.id.new_complaint, "field 'fabNewComplaint'");
      viewNewComplaint = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onTapNewComplaint();
        }
      });
      view = finder.findRequiredView(source, R.id.new_ombudsman, "field 'fabNewOmbudsman' and method 'onTapNewOnbudsman'");
      target.fabNewOmbudsman = (FloatingActionButton) finder.castView(view, R.id.new_ombudsman, "field 'fabNewOmbudsman'");
      viewNewOmbudsman = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onTapNewOnbudsman();
        }
      });
      target.backgroundPanel = finder.findRequiredViewAsType(source, R.id.background_panel, "field 'backgroundPanel'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      RequirementActivity target = this.target;
      // A null target marks bindings that a previous unbind already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.progressBar = null;
      target.listOfRequirementItem = null;
      target.fabMenu = null;
      target.fabNewRequirement = null;
      target.fabNewComplaint = null;
      target.fabNewOmbudsman = null;
      target.backgroundPanel = null;

      viewNewRequirement.setOnClickListener(null);
      viewNewRequirement = null;
      viewNewComplaint.setOnClickListener(null);
      viewNewComplaint = null;
      viewNewOmbudsman.setOnClickListener(null);
      viewNewOmbudsman = null;

      this.target = null;
    }
  }
}
