package mobi.brisatia.mobile.view;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date as "yyyy-MM-dd".
 */
public class DateTimePicker {
    public static final String PATTERN = "yyyy-MM-dd";

    /**
     * Opens a date picker at the given date (today when it is empty or not a date) and passes the
     * chosen one to the listener.
     */
    public static void setDate(Context context, String date, final OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            try {
                calendar.setTime(new SimpleDateFormat(PATTERN, Locale.US).parse(date));
            } catch (ParseException e) {
                // not a date: start at today
            }
        }
        new DatePickerDialog(context, (view, year, month, day) -> listener.OnDateSet(
                String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface OnDateSetListener {
        void OnDateSet(String date);
    }
}
