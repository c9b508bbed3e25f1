/*
 * One answer option of an ad question: NObject's id and name plus the option code and its display
 * text, both null until set.
 */
package com.lorrarel.hua.module.cadv;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

/**
 * 广告问题的一个选项
 */
public class CAdvQustion extends NObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String keyCode = null;// 选项代码，回答时提交
	private String keyWords = null;// 选项文字

	public String getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}
}
