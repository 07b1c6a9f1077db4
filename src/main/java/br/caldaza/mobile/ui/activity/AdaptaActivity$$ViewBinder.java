/*
 * Fills the three view fields of AdaptaActivity from a view source and clears them again. bind
 * hands the work to ViewUnbinder, whose constructor looks up the toolbar, web view and progress
 * bar by id and assigns them straight into the activity's package-visible fields. unbind nulls
 * those fields and may run only once.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdaptaActivity$$ViewBinder implements ViewBinder<AdaptaActivity>
{
  @Override public Unbinder bind(Finder finder, AdaptaActivity target, Object source)
  {
    return new ViewUnbinder(target, finder, source);
  }

  private static final class ViewUnbinder implements Unbinder
  {
    private AdaptaActivity target;

    ViewUnbinder(final AdaptaActivity target, Finder finder, Object source)
    {
      this.target = target;

      // Each lookup is required, and the description string names the field in the error raised
      // when the id is missing or the view has another type.
      target.toolbar = finder.findRequiredViewAsType(source, br.caldaza.mobile.R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.webviewGuide = finder.findRequiredViewAsType(source, br.caldaza.mobile.R.id.webview_guide, "field 'webviewGuide'", WebView.class);
      target.progressBar = finder.findRequiredViewAsType(source, br.caldaza.mobile.R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override public void unbind()
    {
      AdaptaActivity target = this.target;

      // The target reference doubles as the bound flag, so a second unbind throws instead of
      // passing silently.
      if (target == null)
      {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.toolbar = null;
      target.webviewGuide = null;
      target.progressBar = null;
      this.target = null;
    }
  }
}
