/*
 * City entry: NObject's id and name plus a letter-group prefix; the two-argument constructor fills
 * id and name and leaves prefix null until setPrefix is called.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;

/**
 * 城市信息
 */
public class NCityInfo extends NObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 城市列表中的字母分组，列表依赖它非空
	 */
	private String prefix = null;

	public NCityInfo() {
	}

	public NCityInfo(String id, String name) {
		super(id, name);
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
