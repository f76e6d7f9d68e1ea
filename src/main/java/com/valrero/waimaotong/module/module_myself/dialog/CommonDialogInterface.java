/*
 * Callback that a dialog button uses to report the pressed view, its index and the dialog it
 * belongs to.
 */
package com.valrero.waimaotong.module.module_myself.dialog;

import android.app.Dialog;
import android.view.View;

public interface CommonDialogInterface {
    /** 按钮监听接口 */
    public abstract void onButtonClick(View tag, View v, int which, Dialog dialog);

}
