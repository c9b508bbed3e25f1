/*
 * Wraps two string flags and one nested CAdvQustion object behind plain get/set pairs that store
 * whatever they are given.
 */
package com.lorrarel.hua.module.cadv;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

/**
 * 
 * 广告问题列表
 */
public class CAdvList extends NObject implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String is_login;
	private String isNew;
	/**
	 * Java serialization of this object requires the runtime class held here to be Serializable,
	 * otherwise NotSerializableException is thrown.
	 */
	private CAdvQustion  cadvquestion;
	
	public String getIs_login() {
		return is_login;
	}
	public void setIs_login(String is_login) {
		this.is_login = is_login;
	}
	
	public String getIsNew() {
		return isNew;
	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	public CAdvQustion getCadvquestion() {
		return cadvquestion;
	}
	public void setCadvquestion(CAdvQustion cadvquestion) {
		this.cadvquestion = cadvquestion;
	}
	
	
	 
}
