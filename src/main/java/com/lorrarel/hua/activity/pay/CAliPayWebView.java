/*
 * Builds a payment page address from the order and payment ids passed in the Intent and the
 * "unique" value kept in the "users" preferences, then shows that page in a WebView. onCreate
 * assembles the address, passes it through NHttpUtil.getEncodeTime and hands the result to init,
 * which wires the back button, a loading dialog, an optional background drawable and the WebView
 * clients. The page callbacks show the progress dialog when a page starts and dismiss it when the
 * page finishes or fails. MyWebChromeClient shows JavaScript alert and prompt messages in one
 * shared NDialog and passes confirm calls to CWebView.confirm.
 */
package com.lorrarel.hua.activity.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrarel.hua.activity.CWebView;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NDialog;
import com.lorrarel.hua.activity.helper.NLog;
import com.lorrarel.hua.httputil.NHttpUtil;

public class CAliPayWebView extends Activity {
	private TextView titleView;
	private ProgressDialog pDialog = null;
	private NHttpUtil httpUtil;
	private SharedPreferences sharedPreferences;
	/**
	 * Drawable resource id taken from the "back" Intent extra; -1 means none was passed and the
	 * WebView keeps its default background.
	 */
	private int back = -1;
	/**
	 * Created lazily by initAlertDlialog on the first alert or prompt and reused after that, so
	 * each later message replaces the text in the same dialog.
	 */
	private NDialog alertDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_alipay_layout);
		httpUtil = NHttpUtil.open();
		String orderid = getIntent().getStringExtra("orderid");
		String payment_id = getIntent().getStringExtra("payment_id");
		sharedPreferences = getSharedPreferences("users", MODE_PRIVATE);  
		// A missing extra or preference is concatenated into the query string as the text "null".
		String unique = sharedPreferences.getString("unique", null);
		String url = "http://www.mall.example/index.php?act=apppayment&payment_id="+payment_id+"&order_id="+orderid+"&unique="+unique;
		this.back = getIntent().getIntExtra("back", -1);
		init(NHttpUtil.getEncodeTime(url));
	}
	private void init(String url) {
		findViewById(R.id.web_view_alipay_layout_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// The dialog must exist before loadUrl runs, because onPageStarted calls show on it.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("正在加载...");
		
		WebView webView = (WebView) findViewById(R.id.alipay_city_wide_product_wv_webview);
		if(this.back != -1){
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setBackgroundDrawable(getResources().getDrawable(this.back));
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true); //设置支持缩放  
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new WebViewClient(){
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
				// Dismissing here as well keeps a failed load from leaving the loading dialog on
				// screen.
				pDialog.dismiss();
				Toast.makeText(CAliPayWebView.this, "加载页面错误", Toast.LENGTH_LONG).show();
			}
		});
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.loadUrl(url);
	}
	/**
	 * The dialog gets the app name as its title and one left button with a null listener.
	 */
	public void initAlertDlialog(){
		alertDialog = new NDialog(this);
		alertDialog.setTitle(this.getResources().getString(R.string.app_name));
		alertDialog.enableLeftButton("确定",null);
	}
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			if(alertDialog == null){
				initAlertDlialog();
			}
			alertDialog.setMessage(message,R.dimen.txt14sp,Gravity.CENTER_HORIZONTAL);
			alertDialog.show();
			// The alert is confirmed at once, before the user closes the dialog, so the script
			// does not wait. Returning true tells the WebView the alert was handled here.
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
				final JsResult result) {
			//确认框: 用户点确定才确认, 点取消或返回键即取消
			return CWebView.confirm(CAliPayWebView.this, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			if(alertDialog == null){
				initAlertDlialog();
			}
			alertDialog.setMessage(message,R.dimen.txt14sp,Gravity.CENTER_HORIZONTAL);
			alertDialog.show();
			// The prompt is only displayed: confirm() without a value completes it at once, so no
			// input is collected and defaultValue is not used.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsTimeout() {
			NLog.logV("timeout");
			return super.onJsTimeout();
		}
	}
}
