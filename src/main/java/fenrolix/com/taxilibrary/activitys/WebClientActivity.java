/*
 * Shows a web page, inline HTML or a bundled asset inside a WebView built in code, and lets that
 * page call back into the activity. onCreate runs initWebView (creates the view and its client),
 * then loadContent (starts the load, reads the bind-card flag and styles the progress bar), then
 * setupWebClient (exposes this activity to page scripts as "login"). Page start and finish events
 * become handler messages that show or hide the progress bar and take the WebView out of the
 * content frame or put it back. A payment success reported by the page posts one of two refresh
 * events, chosen by the bind-card flag, and closes the screen.
 */
package fenrolix.com.taxilibrary.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

@PageTrack
public class WebClientActivity extends BaseActivity {

    private SmoothProgressBar progressBar;

    private WebView webView;
    private FrameLayout contentLayout;
    /**
     * Read from EXTRAS_IS_BIND_CARD in loadContent; it decides which event paySuccess posts.
     */
    private boolean isBindCard;

    private void setupWebClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        // Page JavaScript reaches the @JavascriptInterface methods below through the global object
        // named login, for example login.paySuccess().
        webView.addJavascriptInterface(this, "login");
    }

    /**
     * Called from page script: posts REFRESH_UI_BANK_CHANGE when the screen was opened for card
     * binding, otherwise the recharge-success event, and then closes the activity.
     */
    @JavascriptInterface
    public void paySuccess() {
        if (isBindCard) {
            EventNotifier.getInstance().notifyChange("REFRESH_UI_BANK_CHANGE");
        } else {
            EventNotifier.getInstance().notifyChange("REFRESH_UI_MONEY_RECHARGE_CALLBACK_SUCCESS");
        }
        finish();
    }

    /**
     * Opens the dialer with the number filled in but places no call; a script passing "12345"
     * produces the URI tel:12345.
     */
    @JavascriptInterface
    public void startFunction(String paramInt) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + paramInt));
        startActivity(intent);
    }

    private void initWebView() {
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(title))
                actionBar.setTitle("Client");
            else
                actionBar.setTitle(title);

            // Created in code rather than taken from the layout, so it has to be added to
            // fl_web_content by hand below.
            webView = new WebView(this);

        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF -8");

        contentLayout = (FrameLayout) findViewById(AppResources.Id.fl_web_content);
        contentLayout.addView(webView);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Posted rather than handled inline, so the view changes run in handleMessage on
                // the main thread the handler was created on.
                handler.sendEmptyMessage(MSG_CONTENT_READY);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the progress bar; handleMessage also clears the content frame until the
                // page finishes.
                handler.sendEmptyMessage(MSG_LOADING);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView and reported as handled, so
                // links never open an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();    //证书校验失败时不加载页面
            }
        });
    }

    /**
     * Picks the source in this order: the URL extra, then the html extra, then the bundled
     * test.html asset when both are empty.
     */
    private void loadContent() {
        Intent intent = getIntent();
        if (intent != null) {
            String weburl = intent.getStringExtra("URL");
            Logger.d(TAG, "weburl: " + weburl);
            if (!TextUtils.isEmpty(weburl)) {
                webView.loadUrl(weburl);

            } else {
                String html = getIntent().getStringExtra("html");

                if (!TextUtils.isEmpty(html)) {
                    // With a null encoding the string is taken as plain, not base64, data; the
                    // charset in the MIME type tells the page how to read it.
                    webView.loadData(html, "text/html; charset=UTF-8", null);
                } else {
                    webView.loadUrl("file:///android_asset/test.html");
                }
            }
        }
        // Read after the load has started; only paySuccess uses it, once the page reports success.
        isBindCard = getIntent().getBooleanExtra("EXTRAS_IS_BIND_CARD", false);

        progressBar = (SmoothProgressBar) findViewById(AppResources.Id.spb_web);

        progressBar.setSmoothProgressDrawableSpeed(1.0F);
        progressBar.setSmoothProgressDrawableProgressiveStartSpeed(1.0F);
        progressBar.setSmoothProgressDrawableProgressiveStopSpeed(1.0F);
        progressBar.setSmoothProgressDrawableSectionsCount(5);
        // Separator length and stroke width are both 4dp, converted to pixels for the screen
        // density.
        progressBar.setSmoothProgressDrawableSeparatorLength(NetworkUtils.dp2px(getApplicationContext(), 4.0F));
        progressBar.setSmoothProgressDrawableStrokeWidth(NetworkUtils.dp2px(getApplicationContext(), 4.0F));
        progressBar.setSmoothProgressDrawableInterpolator(new AccelerateInterpolator());
        progressBar.setSmoothProgressDrawableColor(Color.BLACK);
    }

    /**
     * Message codes for handler; any other what value, such as MSG_RESERVED, only clears the
     * content frame.
     */
    private final int MSG_CONTENT_READY = 161;
    private final int MSG_RESERVED = 162;
    private final int MSG_LOADING = 163;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, so the frame stays empty while a page loads and the WebView
            // is added back only when loading finishes.
            contentLayout.removeAllViews();
            switch (msg.what) {
                case MSG_CONTENT_READY:
                    progressBar.setVisibility(View.GONE);
                    contentLayout.addView(webView);
                    break;
                case MSG_LOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWebView must run first, because loadContent and setupWebClient both work on the
        // WebView it creates.
        initWebView();
        loadContent();
        setupWebClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; the activity closes only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
