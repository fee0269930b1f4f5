/*
 * Moshi adapter for one element of the calendar response's data array: a JSON object with date,
 * meta and timings, each decoded by its own nested adapter obtained from Moshi. Reading works like
 * the outer response adapter. Fields may come in any order, unknown keys are skipped and explicit
 * nulls are rejected. A bit mask of the fields read goes to a defaults constructor that is found
 * by reflection and cached. The class extends a raw JsonAdapter, so both directions work on Object
 * and cast to DataResponse.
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

public final class SolveLorCalendarResponse_DataResponseJsonAdapter extends JsonAdapter {
    private final JsonReader.Options options;

    private final JsonAdapter<SolveLorCalendarResponse.Date> dateAdapter;

    private final JsonAdapter<SolveLorCalendarResponse.Meta> metaAdapter;

    private final JsonAdapter<SolveLorCalendarResponse.Timings> timingsAdapter;

    private volatile Constructor<SolveLorCalendarResponse.DataResponse> constructorRef;

    public SolveLorCalendarResponse_DataResponseJsonAdapter(Moshi moshi) {
        super();
        // Positions returned by selectName: date 0, meta 1, timings 2.
        JsonReader.Options readerOptions = JsonReader.Options.of("date", "meta", "timings");
        this.options = readerOptions;
        JsonAdapter<SolveLorCalendarResponse.Date> dateJsonAdapter = moshi.adapter(SolveLorCalendarResponse.Date.class, EmptySet.INSTANCE, "date");
        this.dateAdapter = dateJsonAdapter;
        JsonAdapter<SolveLorCalendarResponse.Meta> metaJsonAdapter = moshi.adapter(SolveLorCalendarResponse.Meta.class, EmptySet.INSTANCE, "meta");
        this.metaAdapter = metaJsonAdapter;
        JsonAdapter<SolveLorCalendarResponse.Timings> timingsJsonAdapter = moshi.adapter(SolveLorCalendarResponse.Timings.class, EmptySet.INSTANCE, "timings");
        this.timingsAdapter = timingsJsonAdapter;
    }

    @Override
    public Object fromJson(JsonReader reader) {
        try {
            reader.beginObject();
            // All three start null; a missing property leaves its bit set, so the constructor
            // supplies that property's default rather than the null.
            SolveLorCalendarResponse.Date date = null;
            SolveLorCalendarResponse.Meta meta = null;
            SolveLorCalendarResponse.Timings timings = null;
            // Each bit still set marks a property that was not read.
            int mask = -1;
            while(reader.hasNext()) {
                switch(reader.selectName(this.options)) {
                // A key that is not in the options is skipped together with its whole value.
                case -1: {
                    reader.skipName();
                    reader.skipValue();
                    break;
                }
                case 0: {
                    date = this.dateAdapter.fromJson(reader);
                    // An explicit JSON null for date throws a JsonDataException naming the
                    // property and the reader's path.
                    if(date == null) {
                        JsonDataException error = Util.unexpectedNull("date", "date", reader);
                        throw error;
                    }
                    // Clears bit 0, since -2 has every bit but the lowest; meta clears bit 1 with
                    // -3 and timings clears bit 2 with -5. If all three are read, the mask ends as
                    // -8 and no defaults are used.
                    mask &= -2;
                    break;
                }
                case 1: {
                    meta = this.metaAdapter.fromJson(reader);
                    if(meta == null) {
                        JsonDataException error = Util.unexpectedNull("meta", "meta", reader);
                        throw error;
                    }
                    mask &= -3;
                    break;
                }
                case 2: {
                    timings = this.timingsAdapter.fromJson(reader);
                    if(timings == null) {
                        JsonDataException error = Util.unexpectedNull("timings", "timings", reader);
                        throw error;
                    }
                    mask &= -5;
                }
                }
            }
            reader.endObject();
            Constructor localConstructor = this.constructorRef;
            if(localConstructor == null) {
                // Looked up once with the three property types plus the int mask and the marker
                // type; later calls reuse the cached constructor.
                Constructor newConstructor = SolveLorCalendarResponse.DataResponse.class.getDeclaredConstructor(SolveLorCalendarResponse.Date.class, SolveLorCalendarResponse.Meta.class, SolveLorCalendarResponse.Timings.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = newConstructor;
                localConstructor = newConstructor;
            }
            // An exception thrown inside the constructor arrives wrapped by reflection and is
            // rethrown as it is through sneakyThrow.
            Object result = localConstructor.newInstance(date, meta, timings, mask, null);
            // The cast yields a DataResponse, but the declared return type is Object because the
            // adapter is raw.
            return (SolveLorCalendarResponse.DataResponse)result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        // A value of another type fails here with ClassCastException before anything is written.
        SolveLorCalendarResponse.DataResponse response = (SolveLorCalendarResponse.DataResponse) value;
        if(response != null) {
            writer.beginObject();
            writer.name("date");
            // Each nested adapter writes its own object, and the properties always come out in the
            // order date, meta, timings.
            this.dateAdapter.toJson(writer, response.date);
            writer.name("meta");
            this.metaAdapter.toJson(writer, response.meta);
            writer.name("timings");
            this.timingsAdapter.toJson(writer, response.timings);
            writer.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // The builder's capacity only presizes it; the result reads
        // GeneratedJsonAdapter(SolveLorCalendarResponse.DataResponse).
        String s = new StringBuilder(59).append("GeneratedJsonAdapter(").append("SolveLorCalendarResponse.DataResponse")
                .append(')').toString();
        return s;
    }

    // Rethrows checked I/O and reflection exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
