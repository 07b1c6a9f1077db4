/*
 * Shows a bundled academic calendar page in a web view and keeps navigation on that page. onCreate
 * sets the toolbar with an up arrow, reads the session, installs CalendarWebViewClient, enables
 * JavaScript and the app cache, and loads the asset page. CalendarWebViewClient lets only the
 * calendar URL load. Any other URL is stopped and offered to an external app through a dialog, and
 * the client shows the progress bar while the page loads. Back keys are not overridden, so neither
 * the hardware key nor the up arrow walks the web view's history.
 */
package br.caldaza.mobile.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.caldaza.mobile.R;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;
import br.caldaza.mobile.ui.dialog.CustomAlertDialog;

import butterknife.BindView;

public final class CalendarActivity extends BaseActivity
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview_guide)
    WebView webviewGuide;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    UserSession session;

    private final String calendarUrl = "file:///android_asset/calendario.html";

    @Override
    protected String getScreenName()
    {
        return "Calendário acadêmico";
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

        CalendarWebViewClient webViewClient = new CalendarWebViewClient();

        webviewGuide.setWebViewClient(webViewClient);
        webviewGuide.getSettings().setJavaScriptEnabled(true);
        webviewGuide.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webviewGuide.getSettings().setSupportMultipleWindows(false);
        // The HTML5 application cache is enabled, and unlike the guide screen nothing is cleared
        // before loading.
        webviewGuide.getSettings().setAppCacheEnabled(true);
        webviewGuide.loadUrl(calendarUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Matches the URL exactly against calendarUrl, so any other URL, including the same file with
     * a query or fragment, is stopped and offered to an external app.
     */
    public class CalendarWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            if (!url.equals(calendarUrl))
            {
                view.stopLoading();

                new CustomAlertDialog.Builder(CalendarActivity.this)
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

            // Either this callback or onPageFinished hides the bar, whichever arrives first.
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
