/*
 * Converts between a JSON object and SolveLorCalendarResponse.Designation using Moshi; both
 * properties are strings handled by a single string adapter. fromJson accepts abbreviated and
 * expanded in any order, rejects a JSON null for either, and tracks which of them arrived in a bit
 * mask. The values and the mask then go to a reflective constructor that is looked up on first use
 * and cached. toJson writes both keys in table order.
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
 * Reads and writes SolveLorCalendarResponse.Designation as an object with the keys abbreviated and
 * expanded, and skips every other key.
 */
public final class SolveLorCalendarResponse_DesignationJsonAdapter extends JsonAdapter<SolveLorCalendarResponse.Designation> {
    /**
     * Filled on the first parse that reaches construction. A concurrent first parse may perform
     * the lookup twice, and both lookups ask for the same signature.
     */
    private volatile Constructor<SolveLorCalendarResponse.Designation> constructorRef;
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;

    public SolveLorCalendarResponse_DesignationJsonAdapter(Moshi moshi) {
        // abbreviated maps to index 0 and expanded to index 1 in selectName's results.
        JsonReader.Options options = JsonReader.Options.of("abbreviated", "expanded");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "abbreviated");
        this.stringAdapter = stringAdapter;
    }

    @Override
    public SolveLorCalendarResponse.Designation fromJson(JsonReader reader) {
        try {
            reader.beginObject();
            // Each property read clears its bit; the synthetic constructor uses the mask for defaults.
            int i = -1;
            String abbreviated = null;
            String expanded = null;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                // Keys outside the table return -1; their names and values are consumed and
                // ignored.
                if (index == -1) {
                    reader.skipName();
                    reader.skipValue();
                } else if (index != 0) {
                    if (index == 1) {
                        expanded = this.stringAdapter.fromJson(reader);
                        // A JSON null stops the parse with a JsonDataException naming the key.
                        if (expanded == null) {
                            JsonDataException exception = Util.unexpectedNull("expanded", "expanded", reader);
                            throw exception;
                        }
                        // (int) 4294967293L is -3, every bit except bit 1, so a present expanded
                        // clears bit 1. abbreviated clears bit 0 with -2.
                        i &= (int) 4294967293L;
                    }
                } else {
                    abbreviated = this.stringAdapter.fromJson(reader);
                    if (abbreviated == null) {
                        JsonDataException exception = Util.unexpectedNull("abbreviated", "abbreviated", reader);
                        throw exception;
                    }
                    i &= (int) 4294967294L;
                }
            }
            // If expanded never appeared, i ends as -2 because only abbreviated cleared its bit,
            // and expanded is passed on as null.
            reader.endObject();
            Constructor<SolveLorCalendarResponse.Designation> constructor = this.constructorRef;
            if (constructor == null) {
                // The default-argument constructor signature is two strings, the int mask, and a
                // marker slot that is given null.
                constructor = SolveLorCalendarResponse.Designation.class.getDeclaredConstructor(String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            }
            SolveLorCalendarResponse.Designation newInstance = constructor.newInstance(abbreviated, expanded, Integer.valueOf(i), null);
            return newInstance;
        } catch (Throwable thrown) {
            // Reflection's checked exceptions, and anything the string adapter throws, reach the
            // caller unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, SolveLorCalendarResponse.Designation designation) throws IOException {
        // A null Designation throws NullPointerException before the object is opened.
        Objects.requireNonNull(designation, "value was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("abbreviated");
        this.stringAdapter.toJson(writer, designation.abbreviated);
        writer.name("expanded");
        this.stringAdapter.toJson(writer, designation.expanded);
        writer.endObject();
    }

    public String toString() {
        // Produces GeneratedJsonAdapter(SolveLorCalendarResponse.Designation), the same form of
        // label the Date adapter returns as a constant.
        StringBuilder sb = new StringBuilder(58);
        sb.append("GeneratedJsonAdapter(");
        sb.append("SolveLorCalendarResponse.Designation");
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
