package com.torlanex.jgimaiqu.whell;

/**
 * Numeric Wheel adapter.
 */
public interface WheelAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index
	 * 
	 * @return the wheel item text
	 */
	public String getItem(int index);

	/**
	 * 得到最大的长度
	 * 
	 * @return the maximum length of items text
	 */

	public int getMaximumLength();

}
