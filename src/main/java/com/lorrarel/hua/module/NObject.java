/*
 * Shared base for the data objects: public id and name fields, also reachable through getters and
 * setters, both null unless the two-argument constructor or a setter fills them.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;

/**
 * 数据对象基类：编号与名称
 */
public class NObject implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id = null;// 编号
	public String name = null;// 名称

	public NObject() {
	}

	public NObject(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
