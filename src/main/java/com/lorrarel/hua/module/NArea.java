/*
 * Adds no fields of its own; id and name come from NObject.
 */
package com.lorrarel.hua.module;

/**
 * 地区（省、市、区）基类，编号与名称来自地区数据的 id、name
 */
public class NArea extends NObject {

	private static final long serialVersionUID = 1L;
}
