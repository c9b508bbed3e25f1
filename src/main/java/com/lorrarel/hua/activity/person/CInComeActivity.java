/*
 * Shows a fixed web page of income tips in a WebView, with a title bar, a back button and a
 * progress dialog tied to page loading. onCreate sets the layout, reads the optional "back"
 * drawable id from the intent, then calls init, which wires the views and loads the page. The
 * WebViewClient shows the dialog when a page starts and dismisses it when the page finishes or
 * fails. JavaScript alert, confirm and prompt calls go to the inner chrome client. That client
 * uses one shared NDialog, created the first time it is needed.
 */
package com.lorrarel.hua.activity.person;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrarel.hua.activity.CFragmentBottomTab;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NDialog;
import com.lorrarel.hua.activity.helper.NLog;
import com.lorrarel.hua.application.NApplication;

public class CInComeActivity extends Activity {

    private ProgressDialog pDialog = null;
    private TextView titleView;
    /**
     * Drawable resource id for the WebView background, taken from the "back" intent extra; -1
     * means no extra was passed, and the default background stays.
     */
    private int back = -1;
    private NDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.income_webview_layout);
        NApplication.getInstance().addActivity(this);

        String url = "http://www.shop.example/appHtml/appProfitTips.html";

        String title = "收益小贴士";

        // Must run before init, because init reads back to choose the background.
        back = getIntent().getIntExtra("back", -1);

        init(title, url);
    }

    private void init(String title, final String url) {

        findViewById(R.id.income_webview_layout_back).setOnClickListener(
                new OnClickListener() {
                    // Starts CFragmentBottomTab with a plain intent and never calls finish, so
                    // this activity is not closed by this button.
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                CInComeActivity.this,
                                CFragmentBottomTab.class);
                        startActivity(intent);
                    }
                });

        titleView = (TextView) findViewById(R.id.income_webview_layout_title_text);
        titleView.setText(title);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("正在加载...");

        WebView webView = (WebView) findViewById(R.id.income_webview_webview);
        // The background is replaced only when an id was passed; with back = -1 both calls are
        // skipped.
        if (back != -1) {
            // WebView背景透明
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setBackgroundDrawable(this.getResources().getDrawable(back));
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // 启用缩放功能
        webView.getSettings().setBuiltInZoomControls(true);

        // 不显示内部的ScrollBar
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        webView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 设置alert弹出
        webView.setWebChromeClient(new MyWebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires for every page start, including links followed inside the view;
                // onPageFinished or onReceivedError dismisses the dialog again.
                pDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                 view.refreshDrawableState();
                // 加载完
                pDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pDialog.dismiss();
                Toast.makeText(CInComeActivity.this, "加载页面错误",
                        Toast.LENGTH_LONG).show();
            }

        });
         webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadUrl(url);

    }

    /**
     * Builds the shared dialog with the app name as its title and a left button with a null
     * listener; the chrome client calls this lazily while alertDialog is still null.
     */
    public void initAlertDlialog() {
        alertDialog = new NDialog(this);
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.enableLeftButton("确定", null);
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            if (alertDialog == null) {
                initAlertDlialog();
            }

            alertDialog.setMessage(message, R.dimen.txt14sp,
                    Gravity.CENTER_HORIZONTAL);
            alertDialog.show();
            // confirm runs right after show, so the script continues at once without waiting for
            // the user to close the dialog; returning true tells the WebView the alert was handled
            // here.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url,
                                        String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            if (alertDialog == null) {
                initAlertDlialog();
            }

            alertDialog.setMessage(message, R.dimen.txt12sp,
                    Gravity.CENTER_HORIZONTAL);
            alertDialog.show();
            // Every confirm is answered as accepted, whatever the user later taps; its message
            // uses 12sp, smaller than the 14sp used for alert and prompt.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            if (alertDialog == null) {
                initAlertDlialog();
            }

            alertDialog.setMessage(message, R.dimen.txt14sp,
                    Gravity.CENTER_HORIZONTAL);
            alertDialog.show();
            // The prompt is confirmed without any text typed by the user, and only its message is
            // shown, never defaultValue.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsTimeout() {
            // Only logs the timeout; the result comes from the superclass.
            NLog.logV("timeout");
            return super.onJsTimeout();
        }
    }
}
