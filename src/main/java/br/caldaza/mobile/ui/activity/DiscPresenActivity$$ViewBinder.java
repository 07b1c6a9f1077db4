/*
 * Binds the toolbar, web view and progress bar of a DiscPresenActivity to its fields through
 * ButterKnife's Finder, and clears them on unbind. bind returns an unbinder that looks the views
 * up in its constructor and keeps the target, so unbind can null the same three fields.
 */
package br.caldaza.mobile.ui.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ProgressBar;

import br.caldaza.mobile.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscPresenActivity$$ViewBinder implements ViewBinder<DiscPresenActivity> {
  @Override public Unbinder bind(Finder finder, DiscPresenActivity target, Object source) {
    return new PresenViewUnbinder(target, finder, source);
  }

  private static final class PresenViewUnbinder implements Unbinder {
    private DiscPresenActivity target;

    PresenViewUnbinder(DiscPresenActivity target, Finder finder, Object source) {
      this.target = target;

      // Each lookup requires the view, and the quoted text names the field in the error raised
      // when the id is missing.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.webviewGuide = finder.findRequiredViewAsType(source, R.id.webview_guide, "field 'webviewGuide'", WebView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      DiscPresenActivity target = this.target;
      // A second unbind fails here, since the first one nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.webviewGuide = null;
      target.progressBar = null;

      this.target = null;
    }
  }
}
