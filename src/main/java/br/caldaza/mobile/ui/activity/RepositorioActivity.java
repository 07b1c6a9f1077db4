/*
 * Shows the virtual library guide, a local HTML asset, in a WebView with JavaScript enabled, and
 * passes the signed-in user's session data to that page. onCreate reads the session and joins its
 * fields into userInfo. It then exposes a JsBridge under the name "AndroidFunction", whose
 * getString hands that string to the page's script. GuideWebViewClient keeps the WebView on the
 * guide URL: any other navigation is stopped and offered to an external app, and the progress bar
 * follows loading of the guide itself. The back key steps back through the WebView's history when
 * it has any.
 */
package br.caldaza.mobile.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;

public final class RepositorioActivity extends BaseActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.progress) ProgressBar progressBar;
  @BindView(R.id.webview_guide) WebView webviewGuide;

  private final String guideUrl = "file:///android_asset/repositorio.html";
  String userInfo;
  UserSession session;
  String userName;
  String registration;
  String courseTypeName;
  String courseTypeCode;
  String courseModality;
  String cpf;

  JsBridge jsBridge;

  @Override protected String getScreenName() {
    return "Biblioteca Virtual";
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

    session = SessionPreferences.getInstance(getApplication());

    //Get User Session Information:
    userName = session.getUserName();
    registration = session.getRegistration();
    courseTypeName = session.getCourseTypeName();
    courseTypeCode = String.valueOf(session.getCourseTypeCode());
    courseModality = session.getCourseModality();
    cpf = session.getUserCpf();

    // Joined with semicolons in a fixed order the page must split on:
    // name;registration;courseTypeName;courseTypeCode;courseModality;cpf. For example, a course
    // type code 3 arrives as "3", and a null getter result is written as the text "null".
    userInfo = userName + ";" + registration + ";" + courseTypeName + ";" + courseTypeCode + ";" + courseModality + ";" + cpf; //User info Variable

    //Ponte entre o JS do HTML e o Java
    jsBridge = new JsBridge(this);

    //Configuração da WebView
    GuideWebViewClient guideWebViewClient = new GuideWebViewClient();
    webviewGuide.setWebViewClient(guideWebViewClient);
    webviewGuide.getSettings().setJavaScriptEnabled(true);

    //Permite conteúdo misto e cookies de terceiros a partir do Android L
    if (Build.VERSION.SDK_INT >= 21) {
      webviewGuide.getSettings().setMixedContentMode(0);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webviewGuide, true);
    }

    //Carrega o guia da biblioteca virtual e expõe o JsBridge ao JS como "AndroidFunction"
    webviewGuide.loadUrl(guideUrl);
    webviewGuide.addJavascriptInterface(new JsBridge(this), "AndroidFunction");
  }

  public class JsBridge {

    Context context;

    JsBridge(Context _context){
      context = _context;
    }

    /**
     * Annotated so the page's script can call it. Returns userInfo as built in onCreate.
     */
    @JavascriptInterface
    public String getString(){
      return userInfo;
    }
  }

  /**
   * Back moves the WebView through its history while it can go back, and other keys get the
   * default handling. A back press with no history is reported as consumed and does not reach
   * super.onKeyDown.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webviewGuide.canGoBack()) {
      webviewGuide.goBack();
      return true;
    }
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId() == android.R.id.home) onBackPressed();
    return super.onOptionsItemSelected(item);
  }

  public class GuideWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

      // The URL must match the asset exactly. Any other address, including links clicked inside
      // the guide, is stopped, and the user is asked whether to open it in an external app through
      // ACTION_VIEW. If no app can handle it, a toast is shown instead.
      if (!url.equals(guideUrl)) {

        view.stopLoading();

        new CustomAlertDialog.Builder(RepositorioActivity.this)
          .setTitle(getString(R.string.custom_alert_title_attention))
          .setMessage(getString(R.string.alert_msg_external_link))
          .setFirstButton(getString(R.string.alert_btn_txt_no), null)
          .setSecondButton(getString(R.string.alert_btn_txt_yes), new View.OnClickListener() {
            @Override public void onClick(View v) {
              try {
                Intent runBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(runBrowser);
              } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(),
                  getString(R.string.no_browser_app_installed_msg),
                  Toast.LENGTH_LONG).show();

                e.printStackTrace();
              }
            }
          }).build()
          .show();

      } else {

        super.onPageStarted(view, url, favicon);

        // The null check covers progressBar having been set to null by unbind.
        if (progressBar != null) {
          progressBar.setVisibility(View.VISIBLE);
        }
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      if (progressBar != null) {
        progressBar.setVisibility(View.GONE);
      }
    }

    /**
     * The bar is hidden both here and in onPageFinished, whichever runs first, and the second call
     * changes nothing.
     */
    @Override public void onPageCommitVisible(WebView view, String url) {
      super.onPageCommitVisible(view, url);

      if (progressBar != null) {
        progressBar.setVisibility(View.GONE);
      }
    }
  }
}
