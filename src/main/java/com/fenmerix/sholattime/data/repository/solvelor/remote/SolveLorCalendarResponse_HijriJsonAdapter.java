/*
 * Decodes and encodes the Hijri date object of the calendar response with Moshi. The constructor
 * resolves one delegate adapter per property type, and fromJson and toJson both reuse them.
 * fromJson walks the JSON object once, tracking in a bit mask which of the eight properties were
 * read. It then calls the Kotlin synthetic defaults constructor through reflection, looking it up
 * on the first call and caching it after that. toJson writes all eight keys in a fixed order.
 */
package com.fenmerix.sholattime.data.repository.solvelor.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Set;

/**
 * Moshi adapter for SolveLorCalendarResponse.Hijri. Every property must be non-null when present,
 * and absent keys fall back to the Kotlin defaults through the synthetic defaults constructor.
 */
public final class SolveLorCalendarResponse_HijriJsonAdapter extends JsonAdapter<SolveLorCalendarResponse.Hijri> {
    /**
     * Null until the first fromJson call ends. Because it is volatile, a constructor stored by one
     * thread is seen by the others. Two threads racing on the first call may both look it up;
     * either result works.
     */
    private volatile Constructor<SolveLorCalendarResponse.Hijri> constructorRef;
    /**
     * Shared by date, day, format and year, since all four are strings.
     */
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<SolveLorCalendarResponse.Designation> designationAdapter;
    /**
     * Its element type is Object, so Moshi's general-purpose Object adapter decodes each holiday
     * entry without knowing its shape.
     */
    private final JsonAdapter<Object[]> arrayOfAnyAdapter;
    private final JsonAdapter<SolveLorCalendarResponse.Month> monthAdapter;
    private final JsonAdapter<SolveLorCalendarResponse.Weekday> weekdayAdapter;
    /**
     * The position of each name here is the index selectName returns, and so the case label used
     * in fromJson.
     */
    private final JsonReader.Options options;

    public SolveLorCalendarResponse_HijriJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The order of these names fixes the switch cases 0 to 7 and the mask bits 0 to 7.
        // Reordering them without updating both breaks decoding.
        JsonReader.Options options = JsonReader.Options.of("date", "day", "designation", "format", "holidays", "month", "weekday", "year");
        Intrinsics.checkNotNullExpressionValue(options, "JsonReader.Options.of(\"d\u2026onth\", \"weekday\", \"year\")");
        this.options = options;
        Class stringType = String.class;
        Set emptySet = EmptySet.INSTANCE;
        JsonAdapter adapter = moshi.adapter(stringType, emptySet, "date");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl\u2026emptySet(),\n      \"date\")");
        this.stringAdapter = adapter;
        adapter = moshi.adapter(SolveLorCalendarResponse.Designation.class, emptySet, "designation");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(SolveLorCa\u2026mptySet(), \"designation\")");
        this.designationAdapter = adapter;
        // This builds the array type Object[] at runtime to look up the holidays adapter.
        adapter = moshi.adapter(new Util.GenericArrayTypeImpl(Object.class), emptySet, "holidays");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.arra\u2026, emptySet(), \"holidays\")");
        this.arrayOfAnyAdapter = adapter;
        adapter = moshi.adapter(SolveLorCalendarResponse.Month.class, emptySet, "month");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(SolveLorCa\u2026ava, emptySet(), \"month\")");
        this.monthAdapter = adapter;
        adapter = moshi.adapter(SolveLorCalendarResponse.Weekday.class, emptySet, "weekday");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(SolveLorCa\u2026a, emptySet(), \"weekday\")");
        this.weekdayAdapter = adapter;
    }

    /**
     * Expects the reader to be at the start of an object, and consumes it through its closing
     * brace. A key that appears twice is read twice, so the later value wins. Any failure,
     * including a JSON null for a property, escapes as the original exception.
     */
    @Override
    public SolveLorCalendarResponse.Hijri fromJson(JsonReader reader) {
        // The whole body is wrapped so that the checked exceptions from reflection can escape
        // through sneakyThrow. The method does not declare them.
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            String date = null;
            String day = null;
            SolveLorCalendarResponse.Designation designation = null;
            String format = null;
            Object[] holidays = null;
            SolveLorCalendarResponse.Month month = null;
            SolveLorCalendarResponse.Weekday weekday = null;
            String year = null;
            // Each cleared bit marks a property read from the JSON; set bits fall back to defaults.
            int mask = -1;
            // Keys may arrive in any order, and each one is handled independently.
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    // selectName returns -1 for a name not in options. The name and its whole
                    // value, even a nested object or array, are skipped so that the read can go
                    // on.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        date = stringAdapter.fromJson(reader);
                        // A present key whose value is JSON null is an error rather than a
                        // fallback to the default. Only a missing key uses the default.
                        if (date == null) {
                            JsonDataException dateError = Util.unexpectedNull("date", "date", reader);
                            Intrinsics.checkNotNullExpressionValue(dateError, "Util.unexpectedNull(\"date\", \"date\", reader)");
                            throw dateError;
                        }
                        // Each case ANDs with the complement of one bit: -2 clears bit 0, -3
                        // clears bit 1, up to -129 for bit 7. For example, JSON holding only date
                        // and year gives -1 - 1 - 128 = -130.
                        mask = mask & -2;
                        break;
                    case 1:
                        day = stringAdapter.fromJson(reader);
                        if (day == null) {
                            JsonDataException dayError = Util.unexpectedNull("day", "day", reader);
                            Intrinsics.checkNotNullExpressionValue(dayError, "Util.unexpectedNull(\"day\", \"day\", reader)");
                            throw dayError;
                        }
                        mask = mask & -3;
                        break;
                    case 2:
                        designation = designationAdapter.fromJson(reader);
                        if (designation == null) {
                            JsonDataException designationError = Util.unexpectedNull("designation", "designation", reader);
                            Intrinsics.checkNotNullExpressionValue(designationError, "Util.unexpectedNull(\"des…\", \"designation\", reader)");
                            throw designationError;
                        }
                        mask = mask & -5;
                        break;
                    case 3:
                        format = stringAdapter.fromJson(reader);
                        if (format == null) {
                            JsonDataException formatError = Util.unexpectedNull("format", "format", reader);
                            Intrinsics.checkNotNullExpressionValue(formatError, "Util.unexpectedNull(\"for…t\",\n              reader)");
                            throw formatError;
                        }
                        mask = mask & -9;
                        break;
                    case 4:
                        // An empty JSON array is accepted here and yields an empty array. Only
                        // null is rejected.
                        holidays = arrayOfAnyAdapter.fromJson(reader);
                        if (holidays == null) {
                            JsonDataException holidaysError = Util.unexpectedNull("holidays", "holidays", reader);
                            Intrinsics.checkNotNullExpressionValue(holidaysError, "Util.unexpectedNull(\"hol…      \"holidays\", reader)");
                            throw holidaysError;
                        }
                        mask = mask & -17;
                        break;
                    case 5:
                        month = monthAdapter.fromJson(reader);
                        if (month == null) {
                            JsonDataException monthError = Util.unexpectedNull("month", "month", reader);
                            Intrinsics.checkNotNullExpressionValue(monthError, "Util.unexpectedNull(\"mon…h\",\n              reader)");
                            throw monthError;
                        }
                        mask = mask & -33;
                        break;
                    case 6:
                        weekday = weekdayAdapter.fromJson(reader);
                        if (weekday == null) {
                            JsonDataException weekdayError = Util.unexpectedNull("weekday", "weekday", reader);
                            Intrinsics.checkNotNullExpressionValue(weekdayError, "Util.unexpectedNull(\"wee…       \"weekday\", reader)");
                            throw weekdayError;
                        }
                        mask = mask & -65;
                        break;
                    case 7:
                        year = stringAdapter.fromJson(reader);
                        if (year == null) {
                            JsonDataException yearError = Util.unexpectedNull("year", "year", reader);
                            Intrinsics.checkNotNullExpressionValue(yearError, "Util.unexpectedNull(\"year\", \"year\", reader)");
                            throw yearError;
                        }
                        mask = mask & -129;
                }
            }

            // endObject has to run before construction so that the reader is left after this
            // object for the caller.
            reader.endObject();
            // The volatile field is read once into a local, so the null check and the use below
            // see the same reference.
            Constructor<SolveLorCalendarResponse.Hijri> localConstructor = constructorRef;
            if (localConstructor == null) {
                // The parameter list must match the synthetic constructor exactly: the eight
                // properties in declaration order, then the int mask, then the marker type.
                // Otherwise getDeclaredConstructor throws NoSuchMethodException.
                localConstructor = SolveLorCalendarResponse.Hijri.class.getDeclaredConstructor(String.class, String.class, SolveLorCalendarResponse.Designation.class, String.class, Object[].class, SolveLorCalendarResponse.Month.class, SolveLorCalendarResponse.Weekday.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = localConstructor;
                Intrinsics.checkNotNullExpressionValue(localConstructor, "SolveLorCalendarResponse…tructorRef =\n        it }");
            }

            // Properties whose mask bit is still set are passed as null, and the constructor
            // replaces them with their defaults. The trailing null fills the marker parameter. An
            // exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException.
            Object result = localConstructor.newInstance(date, day, designation, format, holidays, month, weekday, year, Integer.valueOf(mask), null);
            Intrinsics.checkNotNullExpressionValue(result, "localConstructor.newInst…mask0,\n        null\n    )");
            return (SolveLorCalendarResponse.Hijri) result;
        } catch (Throwable thrown) {
            // The caught throwable is rethrown as the same object, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes every property, with no check on whether it still holds its default. The output
     * therefore always has all eight keys.
     */
    @Override
    public void toJson(JsonWriter writer, SolveLorCalendarResponse.Hijri value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value is rejected rather than written as JSON null. Callers that need null must
        // wrap this adapter as the message says.
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            // Keys come out in the same order as options, though readers of the JSON need not
            // depend on it.
            writer.beginObject();
            writer.name("date");
            stringAdapter.toJson(writer, value.date);
            writer.name("day");
            stringAdapter.toJson(writer, value.day);
            writer.name("designation");
            designationAdapter.toJson(writer, value.designation);
            writer.name("format");
            stringAdapter.toJson(writer, value.format);
            writer.name("holidays");
            arrayOfAnyAdapter.toJson(writer, value.holidays);
            writer.name("month");
            monthAdapter.toJson(writer, value.month);
            writer.name("weekday");
            weekdayAdapter.toJson(writer, value.weekday);
            writer.name("year");
            stringAdapter.toJson(writer, value.year);
            writer.endObject();
        }
    }

    /**
     * The name is a constant, so no builder is needed here.
     */
    @Override
    public String toString() {
        Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(SolveLorCalendarResponse.Hijri)", "StringBuilder(capacity).…builderAction).toString()");
        return "GeneratedJsonAdapter(SolveLorCalendarResponse.Hijri)";
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler treat any Throwable as unchecked. At runtime
        // the original exception propagates with its type unchanged, and the declared
        // RuntimeException return is never produced.
        throw (T) thrown;
    }
}
