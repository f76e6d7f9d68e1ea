package com.valrero.waimaotong.module.module_task.common.Calendar.manager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the collapsing calendar: the selected day, whether a month or one week is shown, and
 * which month or week (weeks start on Monday). Days outside min..max cannot be selected or paged
 * to. State changes are reported as "2" (month) and "3" (week), the codes the task list uses.
 */
public class CalendarManager {

    public enum State {
        MONTH, WEEK
    }

    public interface OnMonthChangeListener {
        void monthChange(String month, LocalDate mSelected);
    }

    public interface OnStateChangedLisenter {
        void onStateChanged(String state);
    }

    private final LocalDate today = LocalDate.now();
    private final LocalDate minDate;
    private final LocalDate maxDate;
    private LocalDate selected;
    /** First day of the shown month (MONTH) or the shown week's Monday (WEEK). */
    private LocalDate active;
    private State state;
    private OnMonthChangeListener monthChangeListener;
    private OnStateChangedLisenter changeLisenter;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        this.selected = selected;
        this.state = state;
        this.minDate = minDate;
        this.maxDate = maxDate;
        active = startOf(selected);
    }

    public LocalDate getToday() {
        return today;
    }

    public LocalDate getSelectedDay() {
        return selected;
    }

    public State getState() {
        return state;
    }

    /** The shown month, e.g. "2024年5月"; in week mode the month of the selected day when it is in the week. */
    public String getHeaderText() {
        LocalDate day = active;
        if (state == State.WEEK) {
            day = isInView(selected) ? selected : active;
        }
        return day.toString("yyyy年M月");
    }

    public void setMonthChangeListener(OnMonthChangeListener monthChangeListener) {
        this.monthChangeListener = monthChangeListener;
    }

    public void setChangeLisenter(OnStateChangedLisenter changeLisenter) {
        this.changeLisenter = changeLisenter;
    }

    /** Selects the day and pages to it; false when it is out of range or already selected. */
    public boolean selectDay(LocalDate day) {
        if (day.isBefore(minDate) || day.isAfter(maxDate) || day.equals(selected)) {
            return false;
        }
        String header = getHeaderText();
        selected = day;
        if (!isInView(day)) {
            active = startOf(day);
        }
        notifyMonth(header);
        return true;
    }

    /** Switches between month and week; the week is the selected day's when it is shown, else the month's first. */
    public void toggleView() {
        LocalDate shown = isInView(selected) ? selected : active;
        state = state == State.MONTH ? State.WEEK : State.MONTH;
        active = startOf(shown);
        if (changeLisenter != null) {
            changeLisenter.onStateChanged(state == State.MONTH ? "2" : "3");
        }
    }

    /** Pages one month or week on (or back); false at the end of the range. */
    public boolean page(boolean forward) {
        LocalDate next;
        if (state == State.MONTH) {
            next = forward ? active.plusMonths(1) : active.minusMonths(1);
        } else {
            next = forward ? active.plusWeeks(1) : active.minusWeeks(1);
        }
        if (next.isAfter(maxDate) || endOf(next).isBefore(minDate)) {
            return false;
        }
        String header = getHeaderText();
        active = next;
        notifyMonth(header);
        return true;
    }

    /** The rows to draw: every Monday-to-Sunday week touching the month, or the one week. */
    public List<List<LocalDate>> getWeeks() {
        List<List<LocalDate>> weeks = new ArrayList<>();
        LocalDate monday = active.withDayOfWeek(DateTimeConstants.MONDAY);
        LocalDate last = endOf(active);
        while (!monday.isAfter(last)) {
            List<LocalDate> week = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                week.add(monday.plusDays(i));
            }
            weeks.add(week);
            monday = monday.plusWeeks(1);
        }
        return weeks;
    }

    /** Whether the day is in the shown month (days of the neighbouring months are drawn greyed). */
    public boolean isInView(LocalDate day) {
        return !day.isBefore(active) && !day.isAfter(endOf(active));
    }

    private LocalDate startOf(LocalDate day) {
        return state == State.MONTH ? day.withDayOfMonth(1) : day.withDayOfWeek(DateTimeConstants.MONDAY);
    }

    private LocalDate endOf(LocalDate start) {
        return state == State.MONTH ? start.dayOfMonth().withMaximumValue() : start.plusDays(6);
    }

    private void notifyMonth(String oldHeader) {
        if (monthChangeListener != null && !oldHeader.equals(getHeaderText())) {
            monthChangeListener.monthChange(getHeaderText(), selected);
        }
    }
}
