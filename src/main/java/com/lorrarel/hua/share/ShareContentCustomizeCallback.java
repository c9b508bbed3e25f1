package com.lorrarel.hua.share;

import cn.sharesdk.framework.Platform;

/** 自定义分享内容的回调 **/
public interface ShareContentCustomizeCallback {
	/**
	 * 执行分享方法，此处传入分享参数Platform和ShareParams如果回调方法里面需要做修改
	 * ，请直接修改这两个值就可以
	 * 
	 * @param platform
	 *            分享平台对象
	 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
