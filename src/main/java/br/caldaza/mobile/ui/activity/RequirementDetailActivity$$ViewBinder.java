/*
 * Connects RequirementDetailActivity to its layout. bind returns a DetailBinding whose constructor
 * looks up twenty-two required views by id and assigns them to the activity's package-private
 * fields. No click listeners are registered here; the activity builds its clickable text with
 * spans itself. unbind sets each of those fields back to null and then clears the stored target,
 * so a second unbind throws IllegalStateException.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Classe gerada por ButterKnife.
 */
public final class RequirementDetailActivity$$ViewBinder implements ViewBinder<RequirementDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, RequirementDetailActivity target, Object source) {
    // The returned Unbinder is the caller's only way to release these view references later.
    return new DetailBinding(target, finder, source);
  }

  /**
   * Vinculação das views da activity que mostra os detalhes de um requerimento.
   */
  private static final class DetailBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    private RequirementDetailActivity target;

    /**
     * Only bind in the enclosing class creates instances, because the nested class is private.
     */
    DetailBinding(RequirementDetailActivity target, Finder finder, Object source) {
      this.target = target;

      // Each lookup requires the id to exist in source with the given type, and the quoted text
      // names the field when a lookup fails. No lookup depends on another, so their order has no
      // effect.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      // Ids have to match the layout's resource names exactly as they are written here.
      target.requirementRegistry = finder.findRequiredViewAsType(source, R.id.requirent_registry, "field 'requirementRegistry'", TextView.class);
      target.protocol = finder.findRequiredViewAsType(source, R.id.protocol, "field 'protocol'", TextView.class);
      target.campus = finder.findRequiredViewAsType(source, R.id.campus, "field 'campus'", TextView.class);
      target.requirementCategory = finder.findRequiredViewAsType(source, R.id.requirement_category, "field 'requirementCategory'", TextView.class);
      target.requirementTitle = finder.findRequiredViewAsType(source, R.id.requeriment_title, "field 'requirementTitle'", TextView.class);
      target.situation = finder.findRequiredViewAsType(source, R.id.situation, "field 'situation'", TextView.class);
      target.requirementDate = finder.findRequiredViewAsType(source, R.id.requirement_date, "field 'requirementDate'", TextView.class);
      target.requirementFundamentalTxt = finder.findRequiredViewAsType(source, R.id.requirement_fundamental_text, "field 'requirementFundamentalTxt'", TextView.class);
      target.requirementFundamentalLabel = finder.findRequiredViewAsType(source, R.id.requirement_fundamental_label, "field 'requirementFundamentalLabel'", TextView.class);
      target.fundamentalTextContainer = finder.findRequiredViewAsType(source, R.id.fundamental_text_container, "field 'fundamentalTextContainer'", LinearLayout.class);
      // The separator is bound as a Space, so the layout element must be a Space or a subclass of
      // it.
      target.requirementFundamentalSeparator = finder.findRequiredViewAsType(source, R.id.requirement_fundamental_separator, "field 'requirementFundamentalSeparator'", Space.class);
      target.solutionDate = finder.findRequiredViewAsType(source, R.id.solution_date, "field 'solutionDate'", TextView.class);
      target.files = finder.findRequiredViewAsType(source, R.id.files, "field 'files'", TextView.class);
      target.response = finder.findRequiredViewAsType(source, R.id.response, "field 'response'", TextView.class);
      target.virtualCampus = finder.findRequiredViewAsType(source, R.id.virtual_campus_link, "field 'virtualCampus'", TextView.class);
      target.solutionDateContainer = finder.findRequiredViewAsType(source, R.id.solution_date_container, "field 'solutionDateContainer'", LinearLayout.class);
      target.responseContainer = finder.findRequiredViewAsType(source, R.id.response_container, "field 'responseContainer'", LinearLayout.class);
      // The card is fetched as a support-library CardView to match the field type declared in the
      // activity.
      target.container = finder.findRequiredViewAsType(source, R.id.container_card, "field 'container'", CardView.class);
      target.declarationContainer = finder.findRequiredViewAsType(source, R.id.declaration_container, "field 'declarationContainer'", LinearLayout.class);
      target.declarationFileText = finder.findRequiredViewAsType(source, R.id.declaration, "field 'declarationFileText'", TextView.class);
    }

    @Override
    public void unbind() {
      RequirementDetailActivity target = this.target;
      // A second unbind throws here rather than silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // This list mirrors the constructor. A field bound there but not cleared here would keep its
      // view referenced from the activity after unbind.
      target.toolbar = null;
      target.progressBar = null;
      target.requirementRegistry = null;
      target.protocol = null;
      target.campus = null;
      target.requirementCategory = null;
      target.requirementTitle = null;
      target.situation = null;
      target.requirementDate = null;
      target.requirementFundamentalTxt = null;
      target.requirementFundamentalLabel = null;
      target.fundamentalTextContainer = null;
      target.requirementFundamentalSeparator = null;
      target.solutionDate = null;
      target.files = null;
      target.response = null;
      target.virtualCampus = null;
      target.solutionDateContainer = null;
      target.responseContainer = null;
      target.container = null;
      target.declarationContainer = null;
      target.declarationFileText = null;

      // Cleared last, so the guard above only trips once every field has been reset.
      this.target = null;
    }
  }
}
