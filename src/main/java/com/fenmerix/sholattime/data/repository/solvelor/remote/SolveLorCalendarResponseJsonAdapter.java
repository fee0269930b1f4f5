/*
 * Moshi adapter that turns a JSON object with code, data and status into a
 * SolveLorCalendarResponse and back. The constructor obtains one nested adapter per property from
 * the Moshi instance. fromJson reads the fields in any order, rejects explicit nulls and records
 * which fields appeared in a bit mask. It then builds the object through the Kotlin defaults
 * constructor, found by reflection and cached. toJson writes the three properties in a fixed
 * order.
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

public final class SolveLorCalendarResponseJsonAdapter extends JsonAdapter<SolveLorCalendarResponse> {
    private final JsonReader.Options options;

    private final JsonAdapter<Long> longAdapter;

    private final JsonAdapter<SolveLorCalendarResponse.DataResponse[]> arrayOfDataResponseAdapter;

    private final JsonAdapter<String> stringAdapter;

    /**
     * Looked up on the first fromJson call and reused afterwards; volatile, so a value written by
     * one thread is seen by others.
     */
    private volatile Constructor<SolveLorCalendarResponse> constructorRef;

    public SolveLorCalendarResponseJsonAdapter(Moshi moshi) {
        super();
        // Names in the order whose positions selectName returns: code 0, data 1, status 2.
        JsonReader.Options readerOptions = JsonReader.Options.of("code", "data", "status");
        this.options = readerOptions;
        JsonAdapter<Long> codeAdapter = moshi.adapter(long.class, EmptySet.INSTANCE, "code");
        this.longAdapter = codeAdapter;
        // data is a JSON array, so the adapter is requested for the array type DataResponse[],
        // which decodes the array element by element.
        JsonAdapter<SolveLorCalendarResponse.DataResponse[]> dataAdapter = moshi.adapter(new Util.GenericArrayTypeImpl(SolveLorCalendarResponse.DataResponse.class), EmptySet.INSTANCE, "data");
        this.arrayOfDataResponseAdapter = dataAdapter;
        JsonAdapter<String> statusAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "status");
        this.stringAdapter = statusAdapter;
    }

    @Override
    public SolveLorCalendarResponse fromJson(JsonReader reader) {
        try {
            reader.beginObject();
            // code starts at 0 only so that there is a value to pass; if the key is absent its bit
            // stays set and the constructor uses the property's default instead.
            Long code = 0L;
            SolveLorCalendarResponse.DataResponse[] data = null;
            String status = null;
            // Each bit still set marks a property that was not read.
            int mask = -1;
            while(reader.hasNext()) {
                switch(reader.selectName(this.options)) {
                // Unknown keys are skipped together with their whole value, nested objects
                // included.
                case -1: {
                    reader.skipName();
                    reader.skipValue();
                    break;
                }
                case 0: {
                    Long codeValue = this.longAdapter.fromJson(reader);
                    // A present but null value is an error here, and a mismatched type is reported
                    // by the nested adapter itself.
                    if(codeValue == null) {
                        JsonDataException error = Util.unexpectedNull("code", "code", reader);
                        throw error;
                    }
                    code = (long)codeValue;
                    // -2 clears bit 0, and -3 and -5 below clear bits 1 and 2. With only code and
                    // status present, the mask ends as -1 & -2 & -5 = -6, leaving bit 1 set for
                    // data.
                    mask &= -2;
                    break;
                }
                case 1: {
                    data = this.arrayOfDataResponseAdapter.fromJson(reader);
                    if(data == null) {
                        JsonDataException error = Util.unexpectedNull("data", "data", reader);
                        throw error;
                    }
                    mask &= -3;
                    break;
                }
                case 2: {
                    status = this.stringAdapter.fromJson(reader);
                    if(status == null) {
                        JsonDataException error = Util.unexpectedNull("status", "status", reader);
                        throw error;
                    }
                    mask &= -5;
                }
                }
            }
            reader.endObject();
            Constructor localConstructor = this.constructorRef;
            if(localConstructor == null) {
                Constructor newConstructor = SolveLorCalendarResponse.class.getDeclaredConstructor(Long.TYPE, SolveLorCalendarResponse.DataResponse[].class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = newConstructor;
                localConstructor = newConstructor;
            }
            // The trailing null fills the marker parameter, which exists only to tell this
            // constructor apart from the regular one.
            Object result = localConstructor.newInstance(code, data, status, mask, null);
            return (SolveLorCalendarResponse)result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, SolveLorCalendarResponse value) throws IOException {
        if(value != null) {
            writer.beginObject();
            writer.name("code");
            // code is boxed so that the Long adapter can write it, so it always comes out as a
            // number.
            this.longAdapter.toJson(writer, Long.valueOf(value.code));
            writer.name("data");
            this.arrayOfDataResponseAdapter.toJson(writer, value.data);
            writer.name("status");
            this.stringAdapter.toJson(writer, value.status);
            writer.endObject();
            return;
        }
        throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(SolveLorCalendarResponse)";
    }

    // Rethrows checked I/O and reflection exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
