package com.valrero.waimaotong.customview.sponnerwheel;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel AbstractWheelView instance
	 */
	void onScrollingStarted(AbstractWheel wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel AbstractWheelView instance
	 */
	void onScrollingFinished(AbstractWheel wheel);
}
