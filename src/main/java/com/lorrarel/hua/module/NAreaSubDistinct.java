/*
 * Leaf district area that adds nothing to NArea and ends the province-city-district chain.
 */
package com.lorrarel.hua.module;

public class NAreaSubDistinct extends NArea {
}
