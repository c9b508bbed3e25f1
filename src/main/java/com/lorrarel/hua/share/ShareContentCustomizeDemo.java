/*
 * Share callback whose onShare leaves the platform and share parameters unmodified.
 */
package com.lorrarel.hua.share;

import cn.sharesdk.framework.Platform;

/** 演示内容的自定义分享回调 **/
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
	
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}
}
