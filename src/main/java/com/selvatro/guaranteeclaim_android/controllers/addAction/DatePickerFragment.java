/*
 * Shows a date picker dialog seeded from an optional date string and passes the chosen date back
 * to the host activity. The arguments must hold "selected-date" and "option_type". The option type
 * is stored and returned unchanged with the date, so the activity knows which field the date
 * belongs to.
 */
package com.selvatro.guaranteeclaim_android.controllers.addAction;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.selvatro.guaranteeclaim_android.helpers.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private int optionType;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();

        Bundle args = getArguments();
        String selectedDate = args.getString("selected-date");
        optionType = args.getInt("option_type");
        // A null or empty date string leaves the picker on today's date.
        if (null != selectedDate && !selectedDate.equals("")) {
            c.setTime(DateHelper.covertStringToDate(selectedDate));
        }

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // The month is zero-based, as the picker supplies it. The format below writes it
        // one-based, so month 0, day 5 gives "-01-05".
        cal.set(year, month, day);
        // The host must be ActivityGuaranteeItem, because the cast on the next line fails for any
        // other activity.
        String dueDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

        ((ActivityGuaranteeItem) getActivity()).onDueDateSelected(dueDate, optionType);
        dismiss();
    }
}
