/*
 * Converts between JSON objects and SolveLorCalendarResponse.Month, which has two string names
 * under ar and en and a long under number. fromJson reads recognised keys into locals and records
 * each one it reads by clearing that key's bit in an int mask. Unknown keys are skipped. It then
 * calls the Kotlin default-arguments constructor, found by reflection and cached on first use, so
 * absent properties get their defaults. toJson always writes all three keys.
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

public final class SolveLorCalendarResponse_MonthJsonAdapter extends JsonAdapter<SolveLorCalendarResponse.Month> {
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    /**
     * A second adapter is needed because number is a long; the string adapter serves both ar and
     * en.
     */
    private final JsonAdapter<Long> longAdapter;

    /**
     * Volatile so the constructor cached by the first read is visible to other threads; a race
     * just repeats the same lookup.
     */
    private volatile Constructor<SolveLorCalendarResponse.Month> constructorRef;

    public SolveLorCalendarResponse_MonthJsonAdapter(Moshi moshi) {
        super();
        JsonReader.Options readerOptions = JsonReader.Options.of("ar", "en", "number");
        options = readerOptions;
        JsonAdapter<String> adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "ar");
        stringAdapter = adapter;
        JsonAdapter<Long> numberAdapter = moshi.adapter(long.class, EmptySet.INSTANCE, "number");
        longAdapter = numberAdapter;
    }

    @Override
    public SolveLorCalendarResponse.Month fromJson(JsonReader reader) {
        try {
            // number starts at 0L rather than null since its constructor parameter is a primitive
            // long and a null could not be unboxed; when the key is absent its mask bit stays set
            // and the default replaces this value.
            Long number = 0L;
            reader.beginObject();
            String ar = null;
            String en = null;
            // Bits of properties that were not read; the constructor fills in their defaults.
            int mask = -1;
            while (reader.hasNext()) {
                long fieldMask;
                int index = reader.selectName(options);
                // Index 0 is ar, 1 is en and 2 is number, in the order given to Options.of; -1 is
                // an unlisted key, which is skipped along with its value.
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index == 2) {
                                Long numberValue = longAdapter.fromJson(reader);
                                if (numberValue != null) {
                                    number = numberValue;
                                    // As an int this is -5, clearing bit 2 so the third parameter,
                                    // number, counts as supplied; en clears bit 1 and ar bit 0 the
                                    // same way.
                                    fieldMask = 4294967291L;
                                    mask = mask & (int) fieldMask;
                                } else {
                                    // A JSON null for number, as for either name, fails with
                                    // JsonDataException rather than falling back to the default.
                                    JsonDataException exception = Util.unexpectedNull("number", "number", reader);
                                    throw exception;
                                }
                            }
                        } else {
                            en = stringAdapter.fromJson(reader);
                            if (en != null) {
                                fieldMask = 4294967293L;
                                mask = mask & (int) fieldMask;
                            } else {
                                JsonDataException exception = Util.unexpectedNull("en", "en", reader);
                                throw exception;
                            }
                        }
                    } else {
                        ar = stringAdapter.fromJson(reader);
                        if (ar != null) {
                            fieldMask = 4294967294L;
                            mask = mask & (int) fieldMask;
                        } else {
                            JsonDataException exception = Util.unexpectedNull("ar", "ar", reader);
                            throw exception;
                        }
                    }
                } else {
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            Constructor<SolveLorCalendarResponse.Month> constructor = constructorRef;
            if (constructor == null) {
                // Parameters are the two strings, the primitive long, the int mask and a marker
                // slot that is passed null.
                constructor = SolveLorCalendarResponse.Month.class.getDeclaredConstructor(String.class, String.class, Long.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                constructorRef = constructor;
            }
            // Example: {"en": "Rajab", "number": 7} clears bits 1 and 2, leaving mask at -7, so
            // only ar takes its default.
            SolveLorCalendarResponse.Month month = constructor.newInstance(ar, en, number, Integer.valueOf(mask), null);
            return month;
        } catch (Throwable thrown) {
            // Reflection and reader exceptions pass through rethrow without being wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, SolveLorCalendarResponse.Month month) throws IOException {
        if (month != null) {
            writer.beginObject();
            writer.name("ar");
            stringAdapter.toJson(writer, month.ar);
            writer.name("en");
            stringAdapter.toJson(writer, month.en);
            writer.name("number");
            // number is boxed for the long adapter, and the keys come out in the same order as
            // options.
            longAdapter.toJson(writer, Long.valueOf(month.number));
            writer.endObject();
            return;
        }
        // Writing null is left to a nullSafe wrapper, which emits JSON null before this adapter is
        // reached.
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        String result;
        StringBuilder builder = new StringBuilder(49);
        builder.append("GeneratedJsonAdapter(");
        builder.append("SolveLorCalendarResponse.Month");
        builder.append(')');
        result = builder.toString();
        return result;
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable as is; the return type exists only so
        // callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
