package com.valrero.waimaotong.customview.wheelview;

/**
 * Wheel scrolled listener interface.
 */
public interface MyOnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel MyWheelView instance
	 */
	void onScrollingStarted(MyWheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel MyWheelView instance
	 */
	void onScrollingFinished(MyWheelView wheel);
}
