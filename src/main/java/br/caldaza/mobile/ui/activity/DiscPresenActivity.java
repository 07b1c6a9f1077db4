/*
 * Shows the local asset page in a web view and passes it the session user's data through a
 * JavaScript bridge, in the same way as DiscOnlineActivity. onCreate builds infoString from five
 * session values, turns on JavaScript, sets a client that keeps the web view on the asset page,
 * loads it and registers a bridge whose getString returns infoString. Links to any other URL are
 * stopped and, if the user agrees, opened in an outside app.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;

public final class DiscPresenActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.webview_guide)
    WebView webviewGuide;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * The single URL that may load in place; onPageStarted compares every starting URL with it as
     * an exact string.
     */
    private final String guideUrl = "file:///android_asset/webaula.html";

    PresenJsBridge jsBridge;
    /**
     * Returned to the page by the bridge; it stays null until onCreate sets it.
     */
    String infoString;
    String userCode;
    String userName;
    String userEmail;
    String userIdText;
    String userRole;
    UserSession session;

    public DiscPresenActivity() {
    }

    @Override
    protected String getScreenName() {
        return "SAVA";
    }

    @Override
    protected int getLayoutId() {
        // The binder requires the toolbar, webview_guide and progress ids, so this layout must
        // contain all three.
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        session = SessionPreferences.getInstance(getApplication());
        userCode = session.getUserName();
        userName = session.getRegistration();
        userEmail = session.getCourseTypeName();
        userIdText = String.valueOf(session.getCourseTypeCode());
        userRole = session.getCourseModality();

        // Values joined by semicolons in this order, for example u1;42;Law;7;Online, with a null
        // value written as the text null.
        infoString = userCode + ";" + userName + ";" + userEmail + ";" + userIdText + ";" + userRole;
        Log.d("ANDROID FUNCTION HTML", infoString);

        jsBridge = new PresenJsBridge(this);

        PresenWebViewClient client = new PresenWebViewClient();
        webviewGuide.setWebViewClient(client);
        // Without JavaScript the page could not call the AndroidFunction bridge.
        webviewGuide.getSettings().setJavaScriptEnabled(true);

        // Both calls exist only from API 21, so devices below it keep the default mixed content
        // and cookie settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webviewGuide.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webviewGuide, true);
        }

        webviewGuide.loadUrl(guideUrl);
        // The page reaches this object as the global AndroidFunction, and each call to getString
        // returns infoString as it is at that moment.
        webviewGuide.addJavascriptInterface(new PresenJsBridge(this), "AndroidFunction");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webviewGuide.canGoBack()) {
            webviewGuide.goBack();
            return true;
        }
        // A Back press without web history is consumed; other keys go to the default handling
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up goes straight to onBackPressed and so does not step back through web history as
            // Back in onKeyDown does.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public class PresenWebViewClient extends WebViewClient {

        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            // Any URL other than the asset page is halted before it loads and offered to an
            // outside app instead.
            if(!url.equals(guideUrl)){
                view.stopLoading();
                // No has no listener; Yes hands the halted URL to an app that handles ACTION_VIEW.
                new CustomAlertDialog.Builder(DiscPresenActivity.this)
                        .setTitle(getString(R.string.custom_alert_title_attention))
                        .setMessage(getString(R.string.alert_msg_external_link))
                        .setFirstButton(getString(R.string.alert_btn_txt_no), null)
                        .setSecondButton(getString(R.string.alert_btn_txt_yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try{
                                    Intent discResourceIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(discResourceIntent);
                                }
                                catch (ActivityNotFoundException e){
                                    // Without an app for the URL, a toast explains the problem and
                                    // the activity keeps running.
                                    Toast.makeText(getApplicationContext(), getString(R.string.no_browser_app_installed_msg), Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }
                        })
                        .build()
                        .show();
            }
            else{
                // The spinner shows only for the asset page; the null check covers a binding
                // already cleared by unbind.
                super.onPageStarted(view, url, favicon);
                if(progressBar != null){
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // Hides the spinner as soon as the page is first drawn, which may be before loading
            // ends; this is called only from API 23.
            super.onPageCommitVisible(view, url);
            if(progressBar != null){
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides it again when loading ends, which also covers devices below API 23.
            super.onPageFinished(view, url);
            if(progressBar != null){
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public class PresenJsBridge{
        Context context;

        // Instantiate the interface and set the context
        PresenJsBridge(Context c) {
            context = c;
        }

        // Provide a function that js can call

        @JavascriptInterface
        public String getString() {
            return infoString;
        }
    }
}
