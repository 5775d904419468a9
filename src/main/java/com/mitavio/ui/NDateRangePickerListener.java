package com.mitavio.ui;

import java.util.Date;

/**
 * Told when the user picks a new range in an {@link NDateRangePicker}.
 */
public interface NDateRangePickerListener {

    void onDateRangeSelected(Date startDate, Date endDate);
}
