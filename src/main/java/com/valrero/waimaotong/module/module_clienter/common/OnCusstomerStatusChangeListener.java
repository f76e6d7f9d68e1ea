/*
 * Declares one callback, onAddressChange, which receives the CustomerStatusResult chosen in a
 * status picker.
 */
package com.valrero.waimaotong.module.module_clienter.common;

import com.valrero.waimaotong.module.module_clienter.bean.CustomerStatusResult;

/**
 *   客户状态选择回调
 */
public interface OnCusstomerStatusChangeListener {
    public void onAddressChange(CustomerStatusResult customerStatusEntity);
}
