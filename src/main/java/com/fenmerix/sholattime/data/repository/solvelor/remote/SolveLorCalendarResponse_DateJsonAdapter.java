/*
 * Converts between a JSON object and SolveLorCalendarResponse.Date using Moshi. The constructor
 * fetches the nested adapters once. fromJson walks the object's keys in whatever order they
 * arrive: gregorian and hijri go to their own adapters, and both string keys go through one shared
 * string adapter. It records which keys appeared in a bit mask, then builds the object through a
 * reflective constructor that is looked up once and cached. toJson writes the same four keys back
 * in a fixed order, using the same adapters.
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
 * Reads and writes SolveLorCalendarResponse.Date as a JSON object with the keys gregorian, hijri,
 * readable and timestamp, and skips every other key.
 */
public final class SolveLorCalendarResponse_DateJsonAdapter extends JsonAdapter<SolveLorCalendarResponse.Date> {
    /**
     * Stays null until the first parse that reaches object construction, and is reused after that.
     * It is volatile so a value stored by one thread is visible to others; two threads racing on
     * the first parse just perform the same lookup twice.
     */
    private volatile Constructor<SolveLorCalendarResponse.Date> constructorRef;
    private final JsonAdapter<SolveLorCalendarResponse.Gregorian> gregorianAdapter;
    private final JsonAdapter<SolveLorCalendarResponse.Hijri> hijriAdapter;
    /**
     * The order of this table fixes the indices that selectName returns: gregorian 0, hijri 1,
     * readable 2, timestamp 3.
     */
    private final JsonReader.Options options;
    /**
     * One adapter serves both readable and timestamp, since both are plain strings.
     */
    private final JsonAdapter<String> stringAdapter;

    public SolveLorCalendarResponse_DateJsonAdapter(Moshi moshi) {
        JsonReader.Options options = JsonReader.Options.of("gregorian", "hijri", "readable", "timestamp");
        this.options = options;
        // An empty annotation set asks Moshi for the unqualified adapter of each type.
        EmptySet emptySet = EmptySet.INSTANCE;
        JsonAdapter<SolveLorCalendarResponse.Gregorian> gregorianAdapter = moshi.adapter(SolveLorCalendarResponse.Gregorian.class, emptySet, "gregorian");
        this.gregorianAdapter = gregorianAdapter;
        JsonAdapter<SolveLorCalendarResponse.Hijri> hijriAdapter = moshi.adapter(SolveLorCalendarResponse.Hijri.class, emptySet, "hijri");
        this.hijriAdapter = hijriAdapter;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, emptySet, "readable");
        this.stringAdapter = stringAdapter;
    }

    @Override
    public SolveLorCalendarResponse.Date fromJson(JsonReader reader) {
        try {
            reader.beginObject();
            // Each property read clears its bit; the synthetic constructor uses the mask for defaults.
            int i = -1;
            SolveLorCalendarResponse.Gregorian gregorian = null;
            SolveLorCalendarResponse.Hijri hijri = null;
            String readable = null;
            String timestamp = null;
            while (reader.hasNext()) {
                // Returns the matching key's index in options, or -1 for a key not in the table.
                int index = reader.selectName(this.options);
                if (index == -1) {
                    // An unknown key needs both its name and its value consumed; otherwise the
                    // next selectName would land on the leftover value.
                    reader.skipName();
                    reader.skipValue();
                } else if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {
                                timestamp = this.stringAdapter.fromJson(reader);
                                // A JSON null for any of the four keys throws a JsonDataException
                                // here instead of being stored.
                                if (timestamp == null) {
                                    JsonDataException exception = Util.unexpectedNull("timestamp", "timestamp", reader);
                                    throw exception;
                                }
                                // (int) 4294967287L is -9, every bit except bit 3, so a present
                                // timestamp clears bit 3. Once all four keys are read, i has gone
                                // from -1 to -16.
                                i &= (int) 4294967287L;
                            }
                        } else {
                            readable = this.stringAdapter.fromJson(reader);
                            if (readable == null) {
                                JsonDataException exception = Util.unexpectedNull("readable", "readable", reader);
                                throw exception;
                            }
                            i &= (int) 4294967291L;
                        }
                    } else {
                        hijri = this.hijriAdapter.fromJson(reader);
                        if (hijri == null) {
                            JsonDataException exception = Util.unexpectedNull("hijri", "hijri", reader);
                            throw exception;
                        }
                        i &= (int) 4294967293L;
                    }
                } else {
                    gregorian = this.gregorianAdapter.fromJson(reader);
                    if (gregorian == null) {
                        JsonDataException exception = Util.unexpectedNull("gregorian", "gregorian", reader);
                        throw exception;
                    }
                    i &= (int) 4294967294L;
                }
            }
            // A key that never appeared leaves its variable null and its bit still set.
            reader.endObject();
            Constructor<SolveLorCalendarResponse.Date> constructor = this.constructorRef;
            if (constructor == null) {
                // The Kotlin default-argument constructor takes the four properties, the int mask,
                // and a trailing marker parameter, which receives null below.
                constructor = SolveLorCalendarResponse.Date.class.getDeclaredConstructor(SolveLorCalendarResponse.Gregorian.class, SolveLorCalendarResponse.Hijri.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            }
            // With every key present the mask is -16. If only gregorian is absent it is -15,
            // because bit 0 stays set.
            SolveLorCalendarResponse.Date newInstance = constructor.newInstance(gregorian, hijri, readable, timestamp, Integer.valueOf(i), null);
            return newInstance;
        } catch (Throwable thrown) {
            // Checked reflection exceptions are caught here, and sneakyThrow rethrows the same
            // object without wrapping it. An exception thrown inside the Date constructor arrives
            // wrapped in InvocationTargetException.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, SolveLorCalendarResponse.Date date) throws IOException {
        // A null Date throws NullPointerException before anything has been written.
        Objects.requireNonNull(date, "value was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Keys are written in the same order as options, and each value goes through the adapter
        // used to read it.
        writer.name("gregorian");
        this.gregorianAdapter.toJson(writer, date.gregorian);
        writer.name("hijri");
        this.hijriAdapter.toJson(writer, date.hijri);
        writer.name("readable");
        this.stringAdapter.toJson(writer, date.readable);
        writer.name("timestamp");
        this.stringAdapter.toJson(writer, date.timestamp);
        writer.endObject();
    }

    public String toString() {
        return "GeneratedJsonAdapter(SolveLorCalendarResponse.Date)";
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
