/*
 * GuideWebViewClient compares every page start with guideUrl. A page that matches shows the
 * progress bar, and anything else is halted and offered to an external app through a yes/no
 * dialog. The bar is hidden whenever any page finishes.
 */
package br.caldaza.mobile.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;

/**
 * Shows the bundled student guide page ("Manual do Aluno") in a WebView. Any other URL is stopped
 * and offered to an external browser; Back walks the page history first.
 */
public final class GuideActivity extends BaseActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.progress) ProgressBar progressBar;
  @BindView(R.id.webview_guide) WebView webviewGuide;

  /**
   * onPageStarted compares against this string exactly, so the same page with an anchor or query
   * appended counts as an external link.
   */
  private final String guideUrl = "file:///android_asset/guia.html";

  @Override protected String getScreenName() {
    return "Manual do Aluno";
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_guide;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setSupportActionBar(toolbar);
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
    }
    webviewGuide.setWebViewClient(new GuideWebViewClient());
    // History and cache are cleared before the first load, so Back only walks pages opened on this
    // screen.
    webviewGuide.clearHistory();
    webviewGuide.clearCache(true);
    webviewGuide.loadUrl(guideUrl);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed only when the WebView has an earlier page; otherwise the activity's default
    // Back handling runs.
    if (keyCode == KeyEvent.KEYCODE_BACK && webviewGuide.canGoBack()) {
      webviewGuide.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Up calls onBackPressed directly, so it skips onKeyDown's WebView history step. super is
    // still called afterwards and its result returned.
    if (item.getItemId() == android.R.id.home) onBackPressed();
    return super.onOptionsItemSelected(item);
  }

  public class GuideWebViewClient extends WebViewClient {

    @Override public void onPageStarted(WebView view, final String url, Bitmap favicon) {
      if (!url.equals(guideUrl)) {
        // Loading is stopped before the dialog appears, so the external page does not continue
        // loading in the WebView while the user decides.
        view.stopLoading();
        new CustomAlertDialog.Builder(GuideActivity.this)
          .setTitle(getString(R.string.custom_alert_title_attention))
          .setMessage(getString(R.string.alert_msg_external_link))
          .setFirstButton(getString(R.string.alert_btn_txt_no), null)
          .setSecondButton(getString(R.string.alert_btn_txt_yes), new View.OnClickListener() {
            @Override public void onClick(View v) {
              try {
                // The captured url goes to any app that handles ACTION_VIEW. If no app can, a long
                // toast is shown and the exception goes no further.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
              } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_browser_app_installed_msg),
                  Toast.LENGTH_LONG).show();
              }
            }
          }).build()
          .show();
      } else {
        super.onPageStarted(view, url, favicon);
        // progressBar is null once the bindings are cleared, so a late page event must not touch
        // it.
        if (progressBar != null) {
          progressBar.setVisibility(View.VISIBLE);
        }
      }
    }

    @Override public void onPageFinished(WebView view, String url) {
      // Runs for every finished URL, not only the guide, so any finish hides the bar.
      super.onPageFinished(view, url);
      if (progressBar != null) {
        progressBar.setVisibility(View.GONE);
      }
    }
  }
}
