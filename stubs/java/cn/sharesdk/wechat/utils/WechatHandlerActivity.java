// Stand-in for ShareSDK's WeChat callback Activity: a plain Activity, no WeChat handling.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

	public WechatHandlerActivity() {
		super();
	}
}
