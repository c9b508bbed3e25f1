/*
 * Shows the page named by the intent's "url" extra in a WebView, with "title" as the heading and
 * an optional background resource from "back". A progress dialog covers each page load and is
 * dismissed when the load finishes or fails. Script alerts and prompts are shown in one shared
 * NDialog. Script confirms get a two-button dialog of their own that returns the user's choice.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrarel.hua.activity.helper.NDialog;
import com.lorrarel.hua.activity.helper.NLog;

public class CWebView extends Activity {

	private ProgressDialog pDialog = null;
	/**
	 * -1 means the intent carried no background resource.
	 */
	private int back = -1;
	private TextView titleText;
	private NDialog alertDialog = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		String url = getIntent().getStringExtra("url");
		String title=getIntent().getStringExtra("title");
		back = getIntent().getIntExtra("back", -1);
		init(title,url);
	}
	
	private void init(String title,String url){
		findViewById(R.id.web_view_layout_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText=(TextView) findViewById(R.id.web_view_layout_title_text);
		titleText.setText(title);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("正在加载...");
		WebView webView = (WebView)findViewById(R.id.city_wide_product_wv_webview);
		if(back!=-1){
			// The WebView is made transparent so the drawable set next shows through.
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setBackgroundDrawable(getResources().getDrawable(back));
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		webView.setWebChromeClient(new MyWebChromeClient());
		// Each page start shows the dialog again, so redirects and links show progress too.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.refreshDrawableState();
				pDialog.dismiss();
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The dialog is dismissed here as well, so a failed load does not leave it
				// showing.
				pDialog.dismiss();
				Toast.makeText(CWebView.this, "加载页面错误", Toast.LENGTH_LONG).show();
			}
		});
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.loadUrl(url);
	}
	
	/**
	 * A single button with no listener, so pressing it only closes the dialog.
	 */
	public void initAlertDlialog(){
		alertDialog = new NDialog(this);
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.enableLeftButton("确定", null);
	}

	/**
	 * A page's confirm() in a dialog of its own, so the script gets the user's answer: 确定
	 * confirms, 取消 or the back key cancels.
	 */
	public static boolean confirm(Activity activity, String message, final JsResult result) {
		NDialog confirmDialog = new NDialog(activity);
		confirmDialog.setTitle(activity.getResources().getString(R.string.app_name));
		confirmDialog.enableLeftButton("确定", new NDialog.OnClickListener() {
			public void onClick(View v, int button) {
				result.confirm();
			}
		});
		confirmDialog.enableRightButton("取消", new NDialog.OnClickListener() {
			public void onClick(View v, int button) {
				result.cancel();
			}
		});
		confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				result.cancel();
			}
		});
		confirmDialog.setMessage(message, R.dimen.txt12sp, 1);
		confirmDialog.show();
		// Returning true tells the WebView the confirm is handled, and the script waits until the
		// dialog resolves result.
		return true;
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
			// Created on first use and then reused for every later alert and prompt.
			if(alertDialog == null) initAlertDlialog() ;
			alertDialog.setMessage(message, R.dimen.txt14sp, 1);
			alertDialog.show();
			// The result is confirmed right after the dialog shows, so the script goes on without
			// waiting for the user.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url,
				String message, JsResult result) {
			// Left to the default handling.
			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,final JsResult result) {
			return confirm(CWebView.this, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			if(alertDialog == null) initAlertDlialog() ;
			alertDialog.setMessage(message, R.dimen.txt14sp, 1);
			alertDialog.show();
			// Confirmed without passing any text, and defaultValue is not used.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsTimeout() {
			// Logs the timeout, then keeps the default behaviour.
			NLog.logV("timeout");
			return super.onJsTimeout();
		}

	}
	
}
