/*
 * Builds a modal popup with an optional title, an editable text field and up to two buttons, and
 * fades the host activity while it is up. The constructor fills or hides each part, wires the
 * buttons to caller-supplied listeners and creates the focusable window, and showPopupAtLocation
 * then displays it. Button clicks only forward to the listeners, so the caller reads getEditText
 * and calls closePopupWindow itself. The dismiss listener and closePopupWindow both set the host
 * window's alpha back to 1.0.
 */
package com.valrero.waimaotong.customview.pupopwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.system.SystemConfigUtil;

public class PopupWindowMenu {
    Activity _context;
    PopupWindow _popupWindow;
    private TextView tv_view_title;
    private EditText edit_text;
    private Button btn_view_left;
    private Button btn_view_right;
    OnClickButtomButLeftListener clickButtomButLeftListener;
    OnClickButtomButRightListener clickButtomButRightListener;
    public interface OnClickButtomButLeftListener{
        public void OnClickButtomButLeft();
    }
    public interface OnClickButtomButRightListener{
        public void OnClickButtomButRight();
    }
    /**
     * A null or empty title, lefttext or righttext hides that view with GONE rather than showing
     * it blank; a null or empty content leaves the field with whatever text the layout defines.
     */
    public  PopupWindowMenu(Activity context,String title,String lefttext,String righttext,String content){
        _context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_edit_dialog,null);
        tv_view_title = (TextView)contentView.findViewById(R.id.tv_view_title);
        edit_text = (EditText)contentView.findViewById(R.id.edit_text);
        btn_view_left = (Button)contentView.findViewById(R.id.btn_view_left);
        btn_view_right = (Button)contentView.findViewById(R.id.btn_view_right);
        if(content!=null&&!"".equals(content))
            edit_text.setText(content);
        if(title!=null&&!"".equals(title)) {
            tv_view_title.setText(title);
        }else{
            tv_view_title.setVisibility(View.GONE);
        }
        if(lefttext!=null&&!"".equals(lefttext)) {
            btn_view_left.setText(lefttext);
        }else{
            btn_view_left.setVisibility(View.GONE);
        }
        if(righttext!=null&&!"".equals(righttext)) {
            btn_view_right.setText(righttext);
        }else{
            btn_view_right.setVisibility(View.GONE);
        }
        btn_view_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after construction
                // still takes effect; with none set the click does nothing and the popup stays
                // open.
                if(clickButtomButLeftListener!=null)
                    clickButtomButLeftListener.OnClickButtomButLeft();
            }
        });
        btn_view_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickButtomButRightListener!=null)
                    clickButtomButRightListener.OnClickButtomButRight();
            }
        });
        // Width is the screen width minus 100 pixels, e.g. 1080 gives 980; height wraps the
        // content, and the final true makes the window focusable so the EditText can take keyboard
        // input.
        _popupWindow = new PopupWindow(contentView, SystemConfigUtil.screen_w-100, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager manager = context.getWindowManager();
        manager.getDefaultDisplay();
        // 获取LayoutParams设置透明度
        WindowManager.LayoutParams param = _context.getWindow()
                .getAttributes();
        // Alpha 0.7 on the host window fades the activity behind the popup until it is set back to
        // 1.0.
        param.alpha = 0.7f;
        _context.getWindow().setAttributes(param);
        _context.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        _popupWindow.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        _popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                return false;
            }
        });
        _popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                // Runs however the popup is dismissed, including from closePopupWindow, which
                // dismisses before clearing the field, so the check passes and the alpha is
                // restored here too.
                if (_popupWindow!=null){
                    _popupWindow.dismiss();
                    WindowManager.LayoutParams param = _context.getWindow().getAttributes();
                    param.alpha = 1.0f;
                    _context.getWindow().setAttributes(param);
                }
            }
        });
        _popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selecter_bk1));
    }
    /**
     * Strips leading and trailing whitespace, e.g. "  hello " gives "hello"; whitespace-only input
     * gives an empty string.
     */
    public String getEditText(){
        String edit_content = edit_text.getText().toString();
        if(edit_content!=null)
            edit_content =(edit_content.trim());
        return  edit_content;
    }
    /**
     * Does nothing unless the popup is showing; afterwards the window reference is null, so
     * showing the dialog again needs a new PopupWindowMenu.
     */
    public void closePopupWindow(){
        if(_popupWindow!=null&&_popupWindow.isShowing()) {
            _popupWindow.dismiss();
            _popupWindow=null;
            WindowManager.LayoutParams param = _context.getWindow().getAttributes();
            param.alpha = 1.0f;
            _context.getWindow().setAttributes(param);
        }
    }
    public void showPopupAtLocation(View view){
        // Centers the popup in the window holding the given view, shifted up by 200 pixels.
        _popupWindow.showAtLocation(view, Gravity.CENTER, 0, -200);
    };
    public void setOnClickButtomButLeftListener( OnClickButtomButLeftListener buttomButLeft){
        clickButtomButLeftListener = buttomButLeft;
    }
    public void setOnClickButtomButRightListener( OnClickButtomButRightListener buttomButRight){
        clickButtomButRightListener = buttomButRight;
    }
}
