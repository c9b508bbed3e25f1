/*
 * A province-level area that holds its cities in a SafeList which starts empty rather than null.
 */
package com.lorrarel.hua.module;

public class NAreaProvince extends NArea {
	private SafeList<NAreaSubCity> citys = new SafeList<NAreaSubCity>();
	public SafeList<NAreaSubCity> getCitys() {
		return citys;
	}

	public void setCitys(SafeList<NAreaSubCity> citys) {
		this.citys = citys;
	}
}
