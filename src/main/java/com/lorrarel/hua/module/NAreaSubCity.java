/*
 * A city-level area that holds its districts in a SafeList; the list starts empty, and
 * setDistincts replaces the whole list.
 */
package com.lorrarel.hua.module;

public class NAreaSubCity extends NArea {
	private SafeList<NAreaSubDistinct> distincts = new SafeList<NAreaSubDistinct>();

	public SafeList<NAreaSubDistinct> getDistincts() {
		return distincts;
	}

	public void setDistincts(SafeList<NAreaSubDistinct> distincts) {
		this.distincts = distincts;
	}
}
