/*
 * Shows a bundled HTML guide in a web view and hands the page the signed-in user's registration
 * through a JavaScript bridge. onCreate reads the registration from the session into userId and
 * installs GuideWebViewClient. It then clears the web view's history and cache, loads the asset
 * page and registers the bridge as AndroidFunction. GuideWebViewClient stops navigation to any
 * other URL, offers to open it in an external app, and shows or hides the progress bar. The
 * hardware back key walks the web view's history, while the toolbar's up arrow calls
 * onBackPressed.
 */
package br.caldaza.mobile.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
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

public final class AdaptaActivity extends BaseActivity
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview_guide)
    WebView webviewGuide;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    UserSession session;
    JavascriptBridge jsBridge;
    String userId;

    private final String guideUrl = "file:///android_asset/adapta.html";

    public class JavascriptBridge
    {
        Context context;
        JavascriptBridge(Context c)
        {
            context = c;
        }

        @JavascriptInterface
        public String getString()
        {
            return userId;
        }
    }

    @Override
    protected String getScreenName()
    {
        return "Adapta";
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        session = SessionPreferences.getInstance(getApplication());
        // userId is read once here and not reassigned, so the bridge returns this value for as
        // long as the screen is open.
        userId = session.getRegistration();

        jsBridge = new JavascriptBridge(this);

        GuideWebViewClient webViewClient = new GuideWebViewClient();

        webviewGuide.setWebViewClient(webViewClient);
        webviewGuide.getSettings().setJavaScriptEnabled(true);
        webviewGuide.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webviewGuide.getSettings().setSupportMultipleWindows(false);

        // History, cache (disk files included, per the true flag) and memory are cleared before
        // each load, so the guide starts fresh from the asset.
        webviewGuide.clearHistory();
        webviewGuide.clearCache(true);
        webviewGuide.freeMemory();

        webviewGuide.loadUrl(guideUrl);
        // Script in the page reaches the bridge as AndroidFunction.getString().
        webviewGuide.addJavascriptInterface(new JavascriptBridge(this), "AndroidFunction");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is always consumed; it only navigates inside the web view
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if (webviewGuide.canGoBack())
            {
                webviewGuide.goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up calls onBackPressed directly, so unlike the hardware back key it does not go through
        // onKeyDown and the web history.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public class GuideWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            if (!url.equals(guideUrl))
            {
                // Loading stops first, so the external page does not open in place while the
                // dialog is up.
                view.stopLoading();

                new CustomAlertDialog.Builder(AdaptaActivity.this)
                        .setTitle(getString(R.string.custom_alert_title_attention))
                        .setMessage(getString(R.string.alert_msg_external_link))
                        .setFirstButton(getString(R.string.alert_btn_txt_no), null)
                        .setSecondButton(getString(R.string.alert_btn_txt_yes), new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                try
                                {
                                    // ACTION_VIEW with the parsed URL lets the system choose a
                                    // handler; when there is none, startActivity throws
                                    // ActivityNotFoundException and a toast is shown instead.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);
                                } catch (ActivityNotFoundException e)
                                {
                                    Toast.makeText(getApplicationContext(), getString(R.string.no_browser_app_installed_msg), Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }
                        })
                        .build().show();
            } else
            {
                super.onPageStarted(view, url, favicon);

                // progressBar is null once the bindings are cleared, so each callback checks it.
                if (progressBar != null)
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url)
        {
            super.onPageCommitVisible(view, url);

            // Either this callback or onPageFinished hides the bar, whichever arrives first; the
            // second call just sets GONE again.
            if (progressBar != null)
            {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            if (progressBar != null)
            {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
