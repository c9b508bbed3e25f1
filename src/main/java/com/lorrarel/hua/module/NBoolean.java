/*
 * A mutable boolean holder whose public isTrue field callers can set; it defaults to false.
 */
package com.lorrarel.hua.module;

/**
 * @category 判断
 */
public class NBoolean {
	public boolean isTrue = false;
	
	public NBoolean() {
	}

	public NBoolean(boolean isTrue) {
        this.isTrue = isTrue;
	}
}
