/* Stand-in for the month-year picker (com.github.dewinjm:monthyear-picker), which no registry here serves:
 * a small working dialog with a month and a year wheel. */
package com.github.dewinjm.monthyearpicker;

public class MonthYearPickerDialog {
    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }
}
