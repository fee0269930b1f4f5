/*
 * Converts between JSON objects and SolveLorCalendarResponse.MethodParams, which holds three
 * string properties keyed fajr, isha and maghrib. fromJson reads recognised keys into locals,
 * clears each one's bit in an int mask and skips unknown keys. It then invokes the Kotlin
 * default-arguments constructor, found by reflection and cached on first use, so absent keys get
 * the class's defaults. toJson writes all three strings back in the same key order.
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

public final class SolveLorCalendarResponse_MethodParamsJsonAdapter extends JsonAdapter<SolveLorCalendarResponse.MethodParams> {
    private final JsonReader.Options options;

    /**
     * One string adapter is shared by all three properties since they have the same type and no
     * qualifiers.
     */
    private final JsonAdapter<String> stringAdapter;

    private volatile Constructor<SolveLorCalendarResponse.MethodParams> constructorRef;

    public SolveLorCalendarResponse_MethodParamsJsonAdapter(Moshi moshi) {
        super();
        JsonReader.Options readerOptions = JsonReader.Options.of("fajr", "isha", "maghrib");
        options = readerOptions;
        JsonAdapter<String> adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "fajr");
        stringAdapter = adapter;
    }

    @Override
    public SolveLorCalendarResponse.MethodParams fromJson(JsonReader reader) {
        try {
            reader.beginObject();
            // Absent strings stay null here, which the reflected constructor accepts because the
            // parameter is an object type and the still-set mask bit makes it use the default
            // instead.
            String fajr = null;
            String isha = null;
            String maghrib = null;
            // Bits of properties that were not read; the constructor fills in their defaults.
            int mask = -1;
            while (reader.hasNext()) {
                long fieldMask;
                int index = reader.selectName(options);
                // The nested checks map index 0 to fajr, 1 to isha and 2 to maghrib, following the
                // order in options; -1 means an unlisted key, whose name and value are skipped.
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index == 2) {
                                maghrib = stringAdapter.fromJson(reader);
                                if (maghrib != null) {
                                    // As an int this is -5, clearing bit 2 for maghrib, the third
                                    // constructor parameter; isha clears bit 1 with -3 and fajr
                                    // clears bit 0 with -2.
                                    fieldMask = 4294967291L;
                                    mask = mask & (int) fieldMask;
                                } else {
                                    JsonDataException exception = Util.unexpectedNull("maghrib", "maghrib", reader);
                                    throw exception;
                                }
                            }
                        } else {
                            isha = stringAdapter.fromJson(reader);
                            if (isha != null) {
                                fieldMask = 4294967293L;
                                mask = mask & (int) fieldMask;
                            } else {
                                JsonDataException exception = Util.unexpectedNull("isha", "isha", reader);
                                throw exception;
                            }
                        }
                    } else {
                        // Unlike a missing key, an explicit JSON null is rejected with
                        // JsonDataException naming the property.
                        fajr = stringAdapter.fromJson(reader);
                        if (fajr != null) {
                            fieldMask = 4294967294L;
                            mask = mask & (int) fieldMask;
                        } else {
                            JsonDataException exception = Util.unexpectedNull("fajr", "fajr", reader);
                            throw exception;
                        }
                    }
                } else {
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            Constructor<SolveLorCalendarResponse.MethodParams> constructor = constructorRef;
            if (constructor == null) {
                // Parameters are the three strings, the int mask and a marker slot that is passed
                // null.
                constructor = SolveLorCalendarResponse.MethodParams.class.getDeclaredConstructor(String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                constructorRef = constructor;
            }
            // Example: an object with only fajr and isha leaves mask at -4 with bit 2 still set,
            // so maghrib takes its declared default.
            SolveLorCalendarResponse.MethodParams params = constructor.newInstance(fajr, isha, maghrib, Integer.valueOf(mask), null);
            return params;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, SolveLorCalendarResponse.MethodParams methodParams) throws IOException {
        if (methodParams != null) {
            // All three keys are always written, in the same order as options.
            writer.beginObject();
            writer.name("fajr");
            stringAdapter.toJson(writer, methodParams.fajr);
            writer.name("isha");
            stringAdapter.toJson(writer, methodParams.isha);
            writer.name("maghrib");
            stringAdapter.toJson(writer, methodParams.maghrib);
            writer.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        String result;
        // 59 is the exact result length: 21 for the prefix, 37 for the class name and 1 for the
        // closing parenthesis.
        StringBuilder builder = new StringBuilder(59);
        builder.append("GeneratedJsonAdapter(");
        builder.append("SolveLorCalendarResponse.MethodParams");
        builder.append(')');
        result = builder.toString();
        return result;
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable unchanged, so reader and reflection
        // exceptions reach the caller unwrapped.
        throw (T) thrown;
    }
}
