/* Stand-in for the month-year picker (com.github.dewinjm:monthyear-picker), which no registry here serves:
 * a small working dialog with a month and a year wheel. */
package com.github.dewinjm.monthyearpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The overload taking minDate and maxDate keeps only their years, so with dates in March 2020 and
 * June 2024 every month of 2020 through 2024 can be picked, whereas the library's picker also
 * holds back the months outside the range.
 */
public class MonthYearPickerDialogFragment extends DialogFragment {
    private int month;
    private int year;
    private int minYear = 1900;
    private int maxYear = 2100;
    private String title;
    private MonthYearPickerDialog.OnDateSetListener listener;

    public static MonthYearPickerDialogFragment getInstance(int month, int year, String title, MonthFormat format) {
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.month = month;
        fragment.year = year;
        fragment.title = title;
        return fragment;
    }

    public static MonthYearPickerDialogFragment getInstance(int month, int year, long minDate, long maxDate,
                                                            String title, MonthFormat format) {
        MonthYearPickerDialogFragment fragment = getInstance(month, year, title, format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(minDate);
        fragment.minYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(maxDate);
        fragment.maxYear = calendar.get(Calendar.YEAR);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NumberPicker monthPicker = new NumberPicker(getActivity());
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(new DateFormatSymbols().getMonths());
        monthPicker.setValue(month);
        final NumberPicker yearPicker = new NumberPicker(getActivity());
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(Math.max(minYear, Math.min(maxYear, year)));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (listener != null) {
                        listener.onDateSet(yearPicker.getValue(), monthPicker.getValue());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
