package com.valrero.waimaotong.customview.flowlayout;

/**
 * Implemented by a {@link FlowTagLayout} adapter to mark the tags that start out selected.
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
