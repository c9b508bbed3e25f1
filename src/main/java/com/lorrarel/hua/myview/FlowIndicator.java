/*
 * Indicator contract: bound to a ViewFlow, told of view switches and scroll offsets.
 */
package com.lorrarel.hua.myview;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	
	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);

}
