/*
 * Assigns GuideActivity's toolbar, WebView and progress bar fields through ButterKnife's Finder
 * when bind runs, and nulls them again on unbind. The unbinder holds the activity until unbind and
 * then drops it, which is how a repeated unbind is detected.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the toolbar, WebView and progress bar. There are no click handlers, so unbind only clears
 * fields.
 */
public final class GuideActivity$$ViewBinder implements ViewBinder<GuideActivity> {
  @Override
  public Unbinder bind(Finder finder, GuideActivity target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  private static final class InnerUnbinder implements Unbinder {
    /**
     * Holds the activity from construction until unbind; null means the bindings have already been
     * cleared.
     */
    private GuideActivity target;

    InnerUnbinder(GuideActivity target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the view is absent or of another type.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.webviewGuide = finder.findRequiredViewAsType(source, R.id.webview_guide, "field 'webviewGuide'", WebView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      GuideActivity target = this.target;
      // A second unbind call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After this runs, GuideActivity's page callbacks find progressBar null, which is why they
      // check it before use.
      target.toolbar = null;
      target.webviewGuide = null;
      target.progressBar = null;

      this.target = null;
    }
  }
}
