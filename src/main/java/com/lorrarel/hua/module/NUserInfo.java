/*
 * Holds a user's profile, balances and location, filled from a server JSON reply whose "result"
 * object carries the member fields. initJSONStr and initFromJSON read the same keys in the same
 * order. The balances are stored as decimal text, which minusMoney and minusPoint parse, adjust
 * and write back. The location starts as an unset LocationInfo, so isLocSuccess reports false
 * until coordinates are stored.
 */
package com.lorrarel.hua.module;

import org.json.JSONException;
import org.json.JSONObject;

public class NUserInfo {
	private String  poto = null;
	private String  id = null;
	private String  pid = null;
	private String  userName = null;
	private String  trueName = null;
	private String  password = null;
	private String  mobile = null;
	/**
	 * Defaults to "0" so minusMoney can parse it even before any JSON has been loaded.
	 */
	private String  money = "0";
	/**
	 * Starts as a LocationInfo with both coordinates at 1000, which is why isLocSuccess is false
	 * at first.
	 */
	private LocationInfo locationInfo = new LocationInfo();
	private NCityInfo cityInfo = null;
	private String  freezeMoney = "0";
	private String  point = "0";
	private String  aidous = "0";
	private String  address  = "0";
	private boolean isSeller = false;
	private String unique = null;
	
	public LocationInfo getLocationInfo() {
		return locationInfo;
	}
	
	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPoto() {
		return poto;
	}

	public void setPoto(String poto) {
		this.poto = poto;
	}
	
	/**
	 * @category 从json字符串中解析用户数据
	 * @param json
	 * @return 状态
	 */
	public String initJSONStr(String json){
		String jsonstr = null;
		try {
			// If "result" is missing or is not an object, getJSONObject throws before jsonstr is
			// assigned, and null is returned.
			JSONObject root = new JSONObject(json);
			JSONObject resultObj = root.getJSONObject("result");
			jsonstr = root.getString("result");
			if(!"error".equals(jsonstr)){
				// A missing key throws partway through, so fields set before it keep their new
				// values while the rest keep their old ones.
				setId(resultObj.getString("member_id"));
				setUserName(resultObj.getString("member_name"));
				setTrueName(resultObj.getString("member_truename"));
				setAidous(resultObj.getString("member_aidous"));
				setMobile(resultObj.getString("daili_phone"));
				setMoney(resultObj.getString("available_predeposit"));
				setAddress(resultObj.getString("daili_addr"));
				setPoint(resultObj.getString("member_points"));
				setFreezeMoney(resultObj.getString("freeze_predeposit"));
				setUnique(resultObj.getString("unique"));
				// Read in its own try block so that a missing seller flag neither aborts the load
				// nor changes the return value; the seller state then stays as it was.
				try {
					setSeller(resultObj.getString("is_off_seller").equals("1"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
	
	public boolean initFromJSON(String json) {
		// Null or empty input returns false without touching any field.
		if (json == null || json.length() <= 0) {
			return false;
		}
    	try {
			// Reads the same keys as initJSONStr; any missing key returns false, but the setters
			// that already ran keep their new values.
			JSONObject resultObj = new JSONObject(json).getJSONObject("result");
			setId(resultObj.getString("member_id"));
			setUserName(resultObj.getString("member_name"));
			setTrueName(resultObj.getString("member_truename"));
			setAidous(resultObj.getString("member_aidous"));
			setMobile(resultObj.getString("daili_phone"));
			setMoney(resultObj.getString("available_predeposit"));
			setAddress(resultObj.getString("daili_addr"));
			setPoint(resultObj.getString("member_points"));
			setFreezeMoney(resultObj.getString("freeze_predeposit"));
			setUnique(resultObj.getString("unique"));
			try {
				setSeller(resultObj.getString("is_off_seller").equals("1"));
			} catch (Exception e) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean isLocSuccess() {
		// Counts as located when either coordinate differs from the 1000 marker.
		return (locationInfo.getLatitude() != 1000 || locationInfo.getLongitude() != 1000);
	}
	
	public  NCityInfo getCityInfo() {
		return cityInfo;
	}
	
	public void setCityInfo(NCityInfo cityInfo) {
		this.cityInfo = cityInfo;
	}
	
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFreezeMoney() {
		return freezeMoney;
	}

	public void setFreezeMoney(String freezeMoney) {
		this.freezeMoney = freezeMoney;
	}
	
	/**
	 * Parses both strings, subtracts, and stores Float.toString of the result; for example, "10"
	 * minus "3" gives "7.0", and non-numeric text throws.
	 */
	public void minusMoney(String num) {
		Float m = Float.valueOf(money) - Float.valueOf(num);
		setMoney(m.toString());
	}
	
	/**
	 * Decrements by one and stores the result as float text, so "5" becomes "4.0".
	 */
	public void minusPoint() {
		Float n = Float.valueOf(point) - 1;
		setPoint(n.toString());
	}

	public String getAidous() {
		return aidous;
	}

	public void setAidous(String aidous) {
		this.aidous = aidous;
	}

	public boolean isSeller() {
		return isSeller;
	}

	public void setSeller(boolean isSeller) {
		this.isSeller = isSeller;
	}

	public String getUnique() {
		return unique;
	}

	public void setUnique(String unique) {
		this.unique = unique;
	}
}
