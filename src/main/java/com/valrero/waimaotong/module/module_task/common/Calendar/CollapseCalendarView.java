/*
 * Builds the calendar grid from a CalendarManager, which owns the selected day, the mode and the
 * shown period; the view only draws what the manager reports and forwards taps, flings and fold
 * requests to it. init must be called first, since the other public methods and the touch handlers
 * read the manager. Each change that succeeds (a day tap, a page fling, new data, the holiday
 * flag) rebuilds all rows in populateLayout, while folding runs an animation around the manager's
 * toggleView so the kept week stays in place.
 */
package com.valrero.waimaotong.module.module_task.common.Calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrero.waimaotong.module.module_task.common.Calendar.manager.CalendarManager;
import com.valrero.waimaotong.module.module_task.common.Calendar.models.AbstractViewHolder;
import com.valrero.waimaotong.module.module_task.common.Calendar.models.StubViewHolder;
import com.valrero.waimaotong.module.module_task.common.Util;

import org.joda.time.LocalDate;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Month calendar that folds into one week: the bar below the days folds and unfolds it, a
 * sideways fling pages months (or weeks), a tap selects a day. Days with an entry in the array
 * data ("yyyy-MM-dd" -> {type, list}) get a dot when the entry has a list, and with showChinaDay
 * the entry's type (休 rest day / 班 work day).
 */
public class CollapseCalendarView extends LinearLayout {

    /**
     * Called after the grid has been redrawn for a tapped day, including a tap on the day already
     * selected.
     */
    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }

    /**
     * Monday first, matching the Monday-to-Sunday rows the manager returns; reordering one without
     * the other misaligns the columns.
     */
    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};
    private static final int BLUE = Color.parseColor("#197ade");

    private CalendarManager manager;
    private OnDateSelect dateSelectListener;
    private boolean showChinaDay;
    private JSONObject arrayData = new JSONObject();
    private final LinearLayout weeksLayout;
    private final TextView toggleBar;
    private final int rowHeight;
    private final GestureDetector gestureDetector;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        rowHeight = Util.dip2px(context, 44);
        LinearLayout header = new LinearLayout(context);
        for (String day : WEEK_DAYS) {
            TextView tv = cell(day);
            tv.setTextColor(Color.GRAY);
            header.addView(tv);
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(context, 28)));
        weeksLayout = new LinearLayout(context);
        weeksLayout.setOrientation(VERTICAL);
        addView(weeksLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleBar = cell("");
        toggleBar.setTextColor(Color.GRAY);
        toggleBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animateToggle();
            }
        });
        addView(toggleBar, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(context, 24)));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Ignores flings before init, flings without a start event and mostly vertical
                // ones, so vertical scrolling is left alone.
                if (manager == null || e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative velocity) pages forward; rows are rebuilt only when
                // the manager actually moved, not at the end of the range.
                if (manager.page(velocityX < 0)) {
                    populateLayout();
                }
                return true;
            }
        });
    }

    public void setDateSelectListener(OnDateSelect dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public void showChinaDay(boolean show) {
        showChinaDay = show;
        if (manager != null) {
            populateLayout();
        }
    }

    public void setArrayData(JSONObject data) {
        // Null becomes an empty object so dayText can always look entries up.
        arrayData = data == null ? new JSONObject() : data;
        if (manager != null) {
            populateLayout();
        }
    }

    public void init(CalendarManager manager) {
        this.manager = manager;
        populateLayout();
    }

    public void monthToWeek() {
        // Only switches the manager's mode; nothing is redrawn here, so call populateLayout
        // afterwards.
        if (manager.getState() == CalendarManager.State.MONTH) {
            manager.toggleView();
        }
    }

    public void weekToMonth() {
        if (manager.getState() == CalendarManager.State.WEEK) {
            manager.toggleView();
        }
    }

    /** Redraws the rows of the shown month or week from the manager. */
    public void populateLayout() {
        // Rows and their click listeners are recreated on every call, so views from an earlier
        // call must not be kept.
        weeksLayout.removeAllViews();
        LocalDate today = manager.getToday();
        boolean month = manager.getState() == CalendarManager.State.MONTH;
        for (List<LocalDate> week : manager.getWeeks()) {
            LinearLayout row = new LinearLayout(getContext());
            for (final LocalDate day : week) {
                TextView tv = cell(dayText(day));
                if (day.equals(manager.getSelectedDay())) {
                    tv.setBackgroundColor(BLUE);
                    tv.setTextColor(Color.WHITE);
                } else {
                    // Only month mode greys the days of neighbouring months; in week mode every
                    // day is drawn normally, and today is blue unless it is selected.
                    tv.setTextColor(month && !manager.isInView(day) ? Color.LTGRAY : day.equals(today) ? BLUE : Color.DKGRAY);
                }
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDay(day);
                    }
                });
                row.addView(tv);
            }
            weeksLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
        toggleBar.setText(month ? "︿" : "﹀");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event goes to the detector, but its result is ignored and interception is left to
        // the default, so taps still reach the day cells while flings are noticed on the way
        // through.
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    private void selectDay(LocalDate day) {
        // The manager refuses out-of-range days and the already selected one; the second check
        // still redraws and notifies for a repeat tap. A tap on a greyed day of the next month
        // makes the manager page to that month, so the redraw shows it.
        if (manager.selectDay(day) || day.equals(manager.getSelectedDay())) {
            populateLayout();
            if (dateSelectListener != null) {
                dateSelectListener.onDateSelected(day);
            }
        }
    }

    private String dayText(LocalDate day) {
        String text = String.valueOf(day.getDayOfMonth());
        // Only the presence of type and list is checked. For day 3 with both keys and showChinaDay
        // on, the cell shows 3, the type text and a dot on three lines; an empty list still gets
        // the dot.
        JSONObject entry = arrayData.optJSONObject(day.toString("yyyy-MM-dd"));
        if (entry != null) {
            if (showChinaDay && entry.has("type")) {
                text += "\n" + entry.optString("type");
            }
            if (entry.has("list")) {
                text += "\n•";
            }
        }
        return text;
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        // Zero width with weight 1 shares the row equally among its seven cells.
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tv;
    }

    /**
     * Folds the month into the week that stays (the selected day's, else the first) or unfolds
     * it: the other rows shrink or grow, then the state switches (reported to the manager's
     * listener).
     */
    private void animateToggle() {
        final boolean expand = manager.getState() == CalendarManager.State.WEEK;
        // The row that stays put: the selected day when the manager shows it, otherwise the first
        // drawn day.
        LocalDate keep = manager.isInView(manager.getSelectedDay()) ? manager.getSelectedDay() : manager.getWeeks().get(0).get(0);
        // Unfolding switches to month mode and redraws first, so every month row exists; the
        // RowHolder constructor then collapses the other rows to zero height before they grow.
        // Folding animates the existing month rows and switches mode only at the end.
        if (expand) {
            manager.toggleView();
            populateLayout();
        }
        final List<AbstractViewHolder> holders = new ArrayList<>();
        List<List<LocalDate>> weeks = manager.getWeeks();
        for (int i = 0; i < weeks.size(); i++) {
            // Child i is week i because populateLayout adds one row per week in getWeeks order.
            View row = weeksLayout.getChildAt(i);
            holders.add(weeks.get(i).contains(keep) ? new StubViewHolder() : new RowHolder(row, expand));
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (AbstractViewHolder holder : holders) {
                    holder.animate(animation.getAnimatedFraction());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (AbstractViewHolder holder : holders) {
                    holder.onFinish(expand);
                }
                // After folding, the redraw replaces the month rows with the single week.
                if (!expand) {
                    manager.toggleView();
                    populateLayout();
                }
            }
        });
        animator.start();
    }

    /** A row that shrinks away (folding) or grows in (unfolding). */
    private class RowHolder extends AbstractViewHolder {
        private final View row;
        private final boolean expand;

        RowHolder(View row, boolean expand) {
            this.row = row;
            this.expand = expand;
            if (expand) {
                setHeight(0);
            }
        }

        @Override
        protected void onAnimate(float interpolatedTime) {
            // Height follows the fraction linearly: with rowHeight 132 px (44 dp at density 3) and
            // fraction 0.25, a folding row is 99 px and an unfolding row 33 px.
            setHeight((int) (rowHeight * (expand ? interpolatedTime : 1 - interpolatedTime)));
        }

        @Override
        public void onFinish(boolean expand) {
            // Restores full height in either direction; a folded row is then dropped by the redraw
            // anyway.
            setHeight(rowHeight);
        }

        private void setHeight(int height) {
            row.getLayoutParams().height = height;
            row.requestLayout();
        }
    }
}
