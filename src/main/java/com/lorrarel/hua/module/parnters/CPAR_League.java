/*
 * Holds one alliance application record: ids for the league, store and application, the applicant
 * and the party applied to, and the league's contact details and state. All are strings behind
 * plain get/set pairs.
 */
package com.lorrarel.hua.module.parnters;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

/**
 * 
 * 申请联盟基本消息
 *
 */
public class CPAR_League extends NObject implements Serializable {

	/**
	 * Fixed at 1L so serialized records stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String league_id;
	private String store_id;
	/**
	 * apply_id and store_id share names with fields of CPAR_List; this class holds them as
	 * unchecked strings and enforces no link between the two.
	 */
	private String apply_id;
	private String buyer_name;  //申请人
	private String seller_name;//被申请人
	private String league_name;//联盟名称
	private String league_mail;//联盟邮箱
	private String league_tel; //联盟联系电话
	private String league_address;//联盟地址
	/**
	 * The state is free text; the class defines no allowed values and performs no transitions, so
	 * any string, including null, is accepted.
	 */
	private String league_state;//联盟状态
	
	
	public String getLeague_id() {
		return league_id;
	}
	public void setLeague_id(String league_id) {
		this.league_id = league_id;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getApply_id() {
		return apply_id;
	}
	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}
	public String getBuyer_name() {
		return buyer_name;
	}
	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}
	public String getSeller_name() {
		return seller_name;
	}
	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}
	public String getLeague_name() {
		return league_name;
	}
	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}
	public String getLeague_mail() {
		return league_mail;
	}
	public void setLeague_mail(String league_mail) {
		this.league_mail = league_mail;
	}
	public String getLeague_tel() {
		return league_tel;
	}
	public void setLeague_tel(String league_tel) {
		this.league_tel = league_tel;
	}
	public String getLeague_address() {
		return league_address;
	}
	public void setLeague_address(String league_address) {
		this.league_address = league_address;
	}
	public String getLeague_state() {
		return league_state;
	}
	public void setLeague_state(String league_state) {
		this.league_state = league_state;
	}
	

}
