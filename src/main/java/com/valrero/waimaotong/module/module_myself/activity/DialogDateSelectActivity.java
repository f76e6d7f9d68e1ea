/*
 * Presents a year and month picker as an activity. It reads a "date" extra of the form year-month,
 * sets two cyclic wheels to it (years counted from 1970 up to the current year, months 1 to 12),
 * and on confirm writes the chosen value back as "year-MM" with a zero-padded month. The result
 * goes into the launching intent under result code 1001. Cancel, or a tap on the view with id iv,
 * closes the screen with the bottom slide animation.
 */
package com.valrero.waimaotong.module.module_myself.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.customevent.NoDoubleClickListener;
import com.valrero.waimaotong.customview.sponnerwheel.AbstractWheel;
import com.valrero.waimaotong.customview.sponnerwheel.OnWheelChangedListener;
import com.valrero.waimaotong.customview.sponnerwheel.WheelVerticalView;
import com.valrero.waimaotong.customview.sponnerwheel.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
* Description: 日期选择器
*/

public class DialogDateSelectActivity extends Activity {
    /**
     * Wheel index 0 stands for 1970, so the index equals the year minus 1970.
     */
    private WheelVerticalView year ;
    private WheelVerticalView month;
    private boolean scrolling = false;
    /**
     * Set by the wheel change listeners; notifyDay is the only reader.
     */
    int year_i,month_i;
    private TextView txt_cance;
    private TextView txt_confirm;
    private MyOnClink myOnClink = new MyOnClink();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_date_select);
        txt_cance = (TextView) findViewById(R.id.tv_cance);
        txt_confirm = (TextView) findViewById(R.id.tv_confirm);
        initview();
        setListenter();

    }

    private void setListenter() {
        findViewById(R.id.iv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                close();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    public void initview() {
        // The code needs extras with a "date" string that has at least two dash-separated numeric
        // parts. Otherwise a null extra, an array index error or a NumberFormatException stops the
        // screen.
        String str[] = getIntent().getExtras().getString("date").split("-");
        int yea = Integer.parseInt(str[0]);
        String mon = str[1];
        // A leading zero is dropped from the month text, so "07" becomes "7" and then the number
        // 7.
        if ('0' == mon.charAt(0))
            mon = mon.substring(1);
        int mm = Integer.parseInt(mon);
        //取消
        txt_cance.setOnClickListener(myOnClink);
        //确定
        txt_confirm.setOnClickListener(myOnClink);


        Calendar c = Calendar.getInstance();
        year = (WheelVerticalView) findViewById(R.id.wvv_year);
        year.setSelectionDivider(getResources().getDrawable(R.drawable.aaa));
        year.setViewAdapter(new NumericWheelAdapter(this, 1970, c.get(Calendar.YEAR)));
        year.setCyclic(true);
        year.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel wheel, int oldValue,
                                  int newValue) {
                // The wheel index is turned back into a year, so index 0 gives 1970.
                year_i = newValue + 1970;
                notifyDay();
            }

        });
        month = (WheelVerticalView) findViewById(R.id.wvv_month);
        month.setSelectionDivider(getResources().getDrawable(R.drawable.aaa));
        month.setViewAdapter(new NumericWheelAdapter(this, 1, 12));
        month.setCyclic(true);
        month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue,
                                  int newValue) {
                // The wheel index is zero-based, so index 0 gives month 1.
                month_i = newValue + 1;
                notifyDay();
            }

        });
        // Setting the selection after the listeners are attached lets any change notification the
        // wheel sends fill in year_i and month_i.
        year.setCurrentItem(yea-1970);
        month.setCurrentItem(mm-1);
    }

    private void notifyDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year_i);
        c.set(Calendar.MONTH, month_i - 1);
    }

    private void close() {
        DialogDateSelectActivity.this.finish();
        // Called after finish so that this exit uses the bottom slide animation.
        overridePendingTransition(R.animator.bottom_in, R.animator.bottom_out);
    }


    class MyOnClink extends NoDoubleClickListener{

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cance:
                    close();
                    break;
                case R.id.tv_confirm://确定
                    // The result is read straight from the wheel indices, not from year_i and
                    // month_i.
                    int yea = year.getCurrentItem()+1970;

                    String s = (month.getCurrentItem()+1)+"";
                    // Pads single-digit months to two characters. For example, index 2 gives "3",
                    // which becomes "03", while index 10 gives "11", which stays as it is.
                    s = (s.length()<2)?("0"+(month.getCurrentItem()+1)):(""+(month.getCurrentItem()+1));
                    Bundle data = new Bundle();
                    data.putString("date",yea+"-"+s);
                    // The value goes back into the launching intent's extras, replacing its "date"
                    // entry, with result code 1001.
                    setResult(1001, getIntent().putExtras(data));
                    close();
                    break;
            }

        }
    }

}
