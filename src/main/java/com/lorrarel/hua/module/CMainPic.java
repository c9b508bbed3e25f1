/*
 * Holds one home-page carousel entry as three strings; type has a setter but no getter, so only
 * img and param can be read back.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class CMainPic extends NObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String img = null;// 图片地址
	private String type = null;// 类型
	private String param = null;// 点击后打开的商品详情地址

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
