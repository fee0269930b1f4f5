/*
 * Decodes and encodes the calculation method object in the response metadata with Moshi. The
 * constructor resolves a string adapter for name and an adapter for the nested params object.
 * fromJson reads both keys into locals, rejecting a JSON null for name. It then calls the Kotlin
 * synthetic defaults constructor, looked up once and cached. toJson always writes both keys.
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

/**
 * Moshi adapter for SolveLorCalendarResponse.MetaMethod, with a required name and a nullable
 * params.
 */
public final class SolveLorCalendarResponse_MetaMethodJsonAdapter extends JsonAdapter<SolveLorCalendarResponse.MetaMethod> {
    /**
     * Reflective defaults constructor. It is filled lazily on the first fromJson call and shared
     * by later calls through the volatile field.
     */
    private volatile Constructor<SolveLorCalendarResponse.MetaMethod> constructorRef;
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<SolveLorCalendarResponse.MethodParams> nullableMethodParamsAdapter;
    /**
     * Index 0 is name and index 1 is params, matching the case labels in fromJson.
     */
    private final JsonReader.Options options;

    public SolveLorCalendarResponse_MetaMethodJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("name", "params");
        Intrinsics.checkNotNullExpressionValue(options, "JsonReader.Options.of(\"name\", \"params\")");
        this.options = options;
        JsonAdapter adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "name");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…emptySet(),\n      \"name\")");
        this.stringAdapter = adapter;
        adapter = moshi.adapter(SolveLorCalendarResponse.MethodParams.class, EmptySet.INSTANCE, "params");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(SolveLorCa…va, emptySet(), \"params\")");
        this.nullableMethodParamsAdapter = adapter;
    }

    /**
     * Reads one object from the reader, start brace through end brace. Unknown keys are skipped,
     * and a repeated key keeps its last value.
     */
    @Override
    public SolveLorCalendarResponse.MetaMethod fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            String name = null;
            SolveLorCalendarResponse.MethodParams params = null;
            // A cleared bit marks a property read from the JSON; set bits fall back to defaults.
            int mask = -1;
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    // An unrecognised key and its value, nested or not, are skipped so that extra
                    // fields in the JSON cause no error.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        name = stringAdapter.fromJson(reader);
                        // name may be missing, which falls back to its default, but it may not be
                        // JSON null.
                        if (name == null) {
                            JsonDataException nameError = Util.unexpectedNull("name", "name", reader);
                            Intrinsics.checkNotNullExpressionValue(nameError, "Util.unexpectedNull(\"name\", \"name\", reader)");
                            throw nameError;
                        }
                        // Clears bit 0, the bit for name. If name is absent the mask stays -1.
                        mask = mask & -2;
                        break;
                    case 1:
                        // params accepts JSON null. The result is kept as read, with no null
                        // check.
                        params = nullableMethodParamsAdapter.fromJson(reader);
                }
            }

            reader.endObject();
            // The volatile field is read once into a local so that the null test and the call use
            // the same reference.
            Constructor localConstructor = constructorRef;
            if (localConstructor == null) {
                // The signature must be the two properties in declaration order, then the int mask
                // and the marker class, to match the synthetic constructor.
                localConstructor = SolveLorCalendarResponse.MetaMethod.class.getDeclaredConstructor(String.class, SolveLorCalendarResponse.MethodParams.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = localConstructor;
                Intrinsics.checkNotNullExpressionValue(localConstructor, "SolveLorCalendarResponse…his.constructorRef = it }");
            }

            // The trailing null fills the marker parameter. Reflective and constructor exceptions
            // escape through sneakyThrow below.
            Object result = localConstructor.newInstance(name, params, Integer.valueOf(mask), null);
            Intrinsics.checkNotNullExpressionValue(result, "localConstructor.newInst…mask0,\n        null\n    )");
            return (SolveLorCalendarResponse.MetaMethod) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Emits both keys every time, including params when it is null.
     */
    @Override
    public void toJson(JsonWriter writer, SolveLorCalendarResponse.MetaMethod value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null MetaMethod is rejected. Wrapping with nullSafe is needed to write it as JSON
        // null.
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("name");
            stringAdapter.toJson(writer, value.name);
            writer.name("params");
            nullableMethodParamsAdapter.toJson(writer, value.params);
            writer.endObject();
        }
    }

    @Override
    public String toString() {
        // A capacity of 57 is exactly the final length: 20 for the prefix, plus 35 for the type
        // name, plus the two parentheses.
        StringBuilder builder = new StringBuilder(57);
        builder.append("GeneratedJsonAdapter").append('(').append("SolveLorCalendarResponse.MetaMethod").append(')');
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast makes the compiler treat the throwable as unchecked. It propagates with
        // its original type, and the declared return is never reached.
        throw (T) thrown;
    }
}
