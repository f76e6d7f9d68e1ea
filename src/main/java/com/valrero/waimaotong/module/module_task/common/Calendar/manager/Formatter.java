package com.valrero.waimaotong.module.module_task.common.Calendar.manager;

import org.joda.time.LocalDate;

/**
 * Single-method interface, so a lambda or anonymous class can implement it. LocalDate carries no
 * time of day or zone.
 */
public interface Formatter  {
    /**
     * Get the header text for an item.
     *
     * @param itemPosition The item position.
     * @param item The item.
     * @param startEpoch The starting date.
     * @param endEpoch The ending date.
     * @return A formatted string.
     */
    String getHeaderText(int itemPosition, LocalDate item, LocalDate startEpoch, LocalDate endEpoch);
}
