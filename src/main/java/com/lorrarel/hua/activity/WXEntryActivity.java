/*
 * Empty activity subclass; all handling comes from its library superclass.
 */
package com.lorrarel.hua.activity;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**微信客户端回调activity示例*/
public class WXEntryActivity extends WechatHandlerActivity {

	public WXEntryActivity() {
		super();
	}

}
