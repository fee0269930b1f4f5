/*
 * Converts between millisecond timestamps and text, for times of day and for dates that use the
 * month names from monthName. Every method reuses the one static Calendar: each first sets it from
 * its input and then reads fields, so results do not depend on earlier calls, but calls from
 * several threads at once would overwrite each other's state.
 */
package app.eldaza.reminder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public final class TimeFormatter {
    /**
     * A single shared instance for calling parseTimeOfDay, the only non-static method.
     */
    public static final TimeFormatter instance = new TimeFormatter();
    public static final Calendar calendar;

    /**
     * The hour and minute come from the string and the date from now, with seconds and millis zero.
     * "05:30" parsed at 10:15:42.120 gives today 05:30:00.000, even if that time has passed.
     */
    public final long parseTimeOfDay(String hourMinute) {
        // The string is split on every ':'; parts past the second are ignored, a missing minute
        // throws IndexOutOfBoundsException, and non-digits throw NumberFormatException.
        List split = kotlin.text.StringsKt.split(hourMinute, new String[]{":"}, false, 0);
        int parsedHour = Integer.parseInt((String) split.get(0));
        int parsedMinute = Integer.parseInt((String) split.get(1));

        Calendar calendar = TimeFormatter.calendar;
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The calendar is lenient by default, so "25:00" rolls over to 01:00 the next day rather
        // than failing.
        calendar.set(Calendar.HOUR_OF_DAY, parsedHour);
        calendar.set(Calendar.MINUTE, parsedMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Gives 24-hour time, with both fields zero-padded and joined by a dot: 9:05 gives "09.05",
     * and 14:30 gives "14.30".
     */
    public static final String format(final long timeMillis) {
        Calendar calendar = TimeFormatter.calendar;
        calendar.setTimeInMillis(timeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        int minute = calendar.get(Calendar.MINUTE);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        return hourStr + "." + minuteStr;
    }

    public static final String formatDateTime(final long timeMillis) {
        Calendar calendar = TimeFormatter.calendar;
        calendar.setTimeInMillis(timeMillis);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        String monthStr = monthName(calendar.get(Calendar.MONTH), false);
        String yearStr = String.valueOf(calendar.get(Calendar.YEAR));

        // The hour is not padded while minute and second are, so a time of 7:04:09 on day 3 ends
        // in " 7:04:09", with the day written as "03".
        String hourStr = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));

        int minute = calendar.get(Calendar.MINUTE);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);

        int sec = calendar.get(Calendar.SECOND);
        String secStr = sec < 10 ? "0" + sec : String.valueOf(sec);
        return dayStr + " " + monthStr + " " + yearStr + " " + hourStr + ":" + minuteStr + ":" + secStr;
    }

    /**
     * index is the zero-based Calendar month constant; May returns the same name in both forms,
     * and any value outside 0..11 returns a fixed fallback word.
     */
    public static final String monthName(int index, boolean shortNam) {
        switch (index) {
            case Calendar.JANUARY:
                return shortNam ? "Jan" : "Januari";
            case Calendar.FEBRUARY:
                return shortNam ? "Feb" : "Februari";
            case Calendar.MARCH:
                return shortNam ? "Mar" : "Maret";
            case Calendar.APRIL:
                return shortNam ? "Apr" : "April";
            case Calendar.MAY:
                return "Mei";
            case Calendar.JUNE:
                return shortNam ? "Jun" : "Juni";
            case Calendar.JULY:
                return shortNam ? "Jul" : "Juli";
            case Calendar.AUGUST:
                return shortNam ? "Agu" : "Agustus";
            case Calendar.SEPTEMBER:
                return shortNam ? "Sep" : "September";
            case Calendar.OCTOBER:
                return shortNam ? "Okt" : "Oktober";
            case Calendar.NOVEMBER:
                return shortNam ? "Nov" : "November";
            case Calendar.DECEMBER:
                return shortNam ? "Des" : "Desember";
        }
        return "Bulan";
    }

    static {
        new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        new SimpleDateFormat("dd MMM yyyy HH:mm");
        new SimpleDateFormat("HH:mm");
        // Created once at class load with the default time zone and locale, so all output follows
        // the zone that was active then.
        calendar = Calendar.getInstance();
    }
}
