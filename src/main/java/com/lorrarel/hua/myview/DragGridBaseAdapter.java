package com.lorrarel.hua.myview;

/**
 * Implemented by grid adapters whose items can be reordered and hidden by position.
 */
public interface DragGridBaseAdapter {
	/**
	 * 
	 * reorderItems:根据初始位置和移动位置排序<BR>
	 * 
	 * @param oldPosition
	 * @param newPosition
	 */
	public void reorderItems(int oldPosition, int newPosition);

	/**
	 * 
	 * setHideItem:設置雖藏item<BR>
	 * 
	 * @param hidePosition
	 */
	public void setHideItem(int hidePosition);
}
