/*
 * Converts between a JSON object and SolveLorCalendarResponse.Gregorian using Moshi. Four keys are
 * plain strings sharing one adapter; designation, month and weekday are nested objects handed to
 * their own adapters, fetched once in the constructor. fromJson switches on each key's index in
 * the options table, rejects JSON null for every known key, and clears one mask bit per key read.
 * It then passes the seven values and the mask to a cached reflective constructor. toJson writes
 * all seven keys back in table order.
 */
package com.fenmerix.sholattime.data.repository.solvelor.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

/**
 * Reads and writes SolveLorCalendarResponse.Gregorian as a JSON object of seven keys. Unknown keys
 * are skipped. Nested objects go to their own adapters.
 */
public final class SolveLorCalendarResponse_GregorianJsonAdapter extends JsonAdapter<SolveLorCalendarResponse.Gregorian> {
    /**
     * Looked up on the first parse that reaches construction and reused afterwards. It is volatile
     * so other threads see the cached value.
     */
    private volatile Constructor<SolveLorCalendarResponse.Gregorian> constructorRef;
    private final JsonAdapter<SolveLorCalendarResponse.Designation> designationAdapter;
    private final JsonAdapter<SolveLorCalendarResponse.Month> monthAdapter;
    /**
     * Index order: date 0, day 1, designation 2, format 3, month 4, weekday 5, year 6. Each case
     * below clears the bit at that same position.
     */
    private final JsonReader.Options options;
    /**
     * Shared by date, day, format and year.
     */
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<SolveLorCalendarResponse.Weekday> weekdayAdapter;

    public SolveLorCalendarResponse_GregorianJsonAdapter(Moshi moshi) {
        JsonReader.Options options = JsonReader.Options.of("date", "day", "designation", "format", "month", "weekday", "year");
        this.options = options;
        EmptySet emptySet = EmptySet.INSTANCE;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, emptySet, "date");
        this.stringAdapter = stringAdapter;
        JsonAdapter<SolveLorCalendarResponse.Designation> designationAdapter = moshi.adapter(SolveLorCalendarResponse.Designation.class, emptySet, "designation");
        this.designationAdapter = designationAdapter;
        JsonAdapter<SolveLorCalendarResponse.Month> monthAdapter = moshi.adapter(SolveLorCalendarResponse.Month.class, emptySet, "month");
        this.monthAdapter = monthAdapter;
        JsonAdapter<SolveLorCalendarResponse.Weekday> weekdayAdapter = moshi.adapter(SolveLorCalendarResponse.Weekday.class, emptySet, "weekday");
        this.weekdayAdapter = weekdayAdapter;
    }

    @Override
    public SolveLorCalendarResponse.Gregorian fromJson(JsonReader reader) {
        try {
            reader.beginObject();
            // Each property read clears its bit; the synthetic constructor uses the mask for defaults.
            int i = -1;
            String date = null;
            String day = null;
            SolveLorCalendarResponse.Designation designation = null;
            String format = null;
            SolveLorCalendarResponse.Month month = null;
            SolveLorCalendarResponse.Weekday weekday = null;
            String year = null;
            while (reader.hasNext()) {
                // -1 means a key outside the table; indices 0 to 6 follow the order of the options
                // table.
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        // Both the name and the value of an unknown key must be consumed to keep
                        // the reader aligned on the next key.
                        reader.skipValue();
                        break;
                    case 0:
                        date = this.stringAdapter.fromJson(reader);
                        // Every case rejects a JSON null with a JsonDataException naming the key,
                        // so a stored value is never null.
                        if (date == null) {
                            JsonDataException exception = Util.unexpectedNull("date", "date", reader);
                            throw exception;
                        }
                        // (int) 4294967294L is -2, every bit except bit 0, which clears the date
                        // bit.
                        i &= (int) 4294967294L;
                        break;
                    case 1:
                        day = this.stringAdapter.fromJson(reader);
                        if (day == null) {
                            JsonDataException exception = Util.unexpectedNull("day", "day", reader);
                            throw exception;
                        }
                        i &= (int) 4294967293L;
                        break;
                    case 2:
                        designation = this.designationAdapter.fromJson(reader);
                        if (designation == null) {
                            JsonDataException exception = Util.unexpectedNull("designation", "designation", reader);
                            throw exception;
                        }
                        // -5 clears bit 2 for designation.
                        i &= (int) 4294967291L;
                        break;
                    case 3:
                        format = this.stringAdapter.fromJson(reader);
                        if (format == null) {
                            JsonDataException exception = Util.unexpectedNull("format", "format", reader);
                            throw exception;
                        }
                        i &= (int) 4294967287L;
                        break;
                    case 4:
                        month = this.monthAdapter.fromJson(reader);
                        if (month == null) {
                            JsonDataException exception = Util.unexpectedNull("month", "month", reader);
                            throw exception;
                        }
                        // (int) 4294967279L is -17, which clears bit 4 for month.
                        i &= (int) 4294967279L;
                        break;
                    case 5:
                        weekday = this.weekdayAdapter.fromJson(reader);
                        if (weekday == null) {
                            JsonDataException exception = Util.unexpectedNull("weekday", "weekday", reader);
                            throw exception;
                        }
                        // -33 clears bit 5 for weekday.
                        i &= (int) 4294967263L;
                        break;
                    case 6:
                        year = this.stringAdapter.fromJson(reader);
                        if (year == null) {
                            JsonDataException exception = Util.unexpectedNull("year", "year", reader);
                            throw exception;
                        }
                        // -65 clears bit 6. Once all seven keys are read, i has gone from -1 to
                        // -128.
                        i &= (int) 4294967231L;
                        break;
                }
            }
            // A key that never appeared leaves its variable null and its bit set. For example, a
            // payload without weekday leaves i at -96, because bit 5 (value 32) is still set in
            // -128.
            reader.endObject();
            Constructor<SolveLorCalendarResponse.Gregorian> constructor = this.constructorRef;
            if (constructor == null) {
                // The Kotlin default-argument constructor takes the seven properties in table
                // order, then the int mask and a marker parameter that receives null.
                constructor = SolveLorCalendarResponse.Gregorian.class.getDeclaredConstructor(String.class, String.class, SolveLorCalendarResponse.Designation.class, String.class, SolveLorCalendarResponse.Month.class, SolveLorCalendarResponse.Weekday.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            }
            // Arguments follow the same order as the constructor signature; swapping two of the
            // same type, such as date and day, would still compile.
            SolveLorCalendarResponse.Gregorian newInstance = constructor.newInstance(date, day, designation, format, month, weekday, year, Integer.valueOf(i), null);
            return newInstance;
        } catch (Throwable thrown) {
            // Reflection's checked exceptions and any nested adapter's exceptions reach the caller
            // unchanged. An exception from the Gregorian constructor itself arrives wrapped in
            // InvocationTargetException.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, SolveLorCalendarResponse.Gregorian gregorian) throws IOException {
        // A null Gregorian throws NullPointerException before anything is written.
        Objects.requireNonNull(gregorian, "value was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("date");
        this.stringAdapter.toJson(writer, gregorian.date);
        writer.name("day");
        this.stringAdapter.toJson(writer, gregorian.day);
        writer.name("designation");
        // Nested values are written through the same adapters that read them, so their shape
        // round-trips.
        this.designationAdapter.toJson(writer, gregorian.designation);
        writer.name("format");
        this.stringAdapter.toJson(writer, gregorian.format);
        writer.name("month");
        this.monthAdapter.toJson(writer, gregorian.month);
        writer.name("weekday");
        this.weekdayAdapter.toJson(writer, gregorian.weekday);
        writer.name("year");
        this.stringAdapter.toJson(writer, gregorian.year);
        writer.endObject();
    }

    public String toString() {
        // Produces GeneratedJsonAdapter(SolveLorCalendarResponse.Gregorian).
        StringBuilder sb = new StringBuilder(56);
        sb.append("GeneratedJsonAdapter(");
        sb.append("SolveLorCalendarResponse.Gregorian");
        sb.append(')');
        String result = sb.toString();
        return result;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
