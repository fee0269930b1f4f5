/*
 * Decodes and encodes the calculation metadata of the calendar response with Moshi. The
 * constructor resolves delegate adapters for doubles, strings and the two nested object types.
 * fromJson reads the object once, recording present properties in a bit mask, and builds the
 * result through the cached Kotlin defaults constructor. toJson emits all eight keys in order.
 * Latitude and longitude are handled as primitive doubles, so they pass through a boxed Double
 * check before unboxing.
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
 * Moshi adapter for SolveLorCalendarResponse.Meta. method and offset accept JSON null; every other
 * property must be non-null when present.
 */
public final class SolveLorCalendarResponse_MetaJsonAdapter extends JsonAdapter<SolveLorCalendarResponse.Meta> {
    /**
     * Cached synthetic defaults constructor. It is found on the first fromJson call and reused on
     * later calls.
     */
    private volatile Constructor<SolveLorCalendarResponse.Meta> constructorRef;
    /**
     * Obtained for the primitive double type. Its fromJson still returns a boxed Double, which can
     * be null when the JSON holds null.
     */
    private final JsonAdapter<Double> doubleAdapter;
    private final JsonAdapter<String> stringAdapter;
    /**
     * Used for both reading and writing method. fromJson performs no null check after calling it.
     */
    private final JsonAdapter<SolveLorCalendarResponse.MetaMethod> nullableMetaMethodAdapter;
    private final JsonAdapter<SolveLorCalendarResponse.MetaOffset> nullableMetaOffsetAdapter;
    private final JsonReader.Options options;

    public SolveLorCalendarResponse_MetaJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The order of these names gives case labels 0 to 7 and the mask bits cleared in fromJson.
        // The two must change together.
        JsonReader.Options options = JsonReader.Options.of("latitude", "latitudeAdjustmentMethod", "longitude", "method", "midnightMode", "offset", "school", "timezone");
        Intrinsics.checkNotNullExpressionValue(options, "JsonReader.Options.of(\"l\u2026chool\",\n      \"timezone\")");
        this.options = options;
        JsonAdapter adapter = moshi.adapter(Double.TYPE, EmptySet.INSTANCE, "latitude");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Double::cl…ySet(),\n      \"latitude\")");
        this.doubleAdapter = adapter;
        adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "latitudeAdjustmentMethod");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…atitudeAdjustmentMethod\")");
        this.stringAdapter = adapter;
        adapter = moshi.adapter(SolveLorCalendarResponse.MetaMethod.class, EmptySet.INSTANCE, "method");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(SolveLorCa…va, emptySet(), \"method\")");
        this.nullableMetaMethodAdapter = adapter;
        adapter = moshi.adapter(SolveLorCalendarResponse.MetaOffset.class, EmptySet.INSTANCE, "offset");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(SolveLorCa…va, emptySet(), \"offset\")");
        this.nullableMetaOffsetAdapter = adapter;
    }

    /**
     * Needs the reader positioned at an object start, and consumes the entire object. Unknown keys
     * are skipped, and later duplicates overwrite earlier ones.
     */
    @Override
    public SolveLorCalendarResponse.Meta fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // The 0.0 starting values only fill the argument slots. When a coordinate is absent
            // its mask bit stays set, so the constructor ignores this value and uses the declared
            // default.
            double latitude = 0.0;
            String latitudeAdjustmentMethod = null;
            double longitude = 0.0;
            SolveLorCalendarResponse.MetaMethod method = null;
            String midnightMode = null;
            SolveLorCalendarResponse.MetaOffset offset = null;
            String school = null;
            String timezone = null;
            // Each cleared bit marks a property read from the JSON; set bits fall back to defaults.
            int mask = -1;
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    // A name outside options gives -1, and both the name and its value, however
                    // deeply nested, are discarded.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        Double latitudeValue = doubleAdapter.fromJson(reader);
                        // Because the adapter returns a boxed Double, a JSON null is caught here.
                        // Unboxing it below would otherwise throw NullPointerException.
                        if (latitudeValue == null) {
                            JsonDataException latitudeError = Util.unexpectedNull("latitude", "latitude", reader);
                            Intrinsics.checkNotNullExpressionValue(latitudeError, "Util.unexpectedNull(\"lat…      \"latitude\", reader)");
                            throw latitudeError;
                        }

                        latitude = latitudeValue;
                        // Clears bit 0. The other cases clear bits 1 to 7 with -3, -5, -9, -17,
                        // -33, -65 and -129.
                        mask = mask & -2;
                        break;
                    case 1:
                        latitudeAdjustmentMethod = stringAdapter.fromJson(reader);
                        if (latitudeAdjustmentMethod == null) {
                            JsonDataException latitudeAdjustmentMethodError = Util.unexpectedNull("latitudeAdjustmentMethod", "latitudeAdjustmentMethod", reader);
                            Intrinsics.checkNotNullExpressionValue(latitudeAdjustmentMethodError, "Util.unexpectedNull(\"lat…d\",\n              reader)");
                            throw latitudeAdjustmentMethodError;
                        }

                        mask = mask & -3;
                        break;
                    case 2:
                        Double longitudeValue = doubleAdapter.fromJson(reader);
                        if (longitudeValue == null) {
                            JsonDataException longitudeError = Util.unexpectedNull("longitude", "longitude", reader);
                            Intrinsics.checkNotNullExpressionValue(longitudeError, "Util.unexpectedNull(\"lon…     \"longitude\", reader)");
                            throw longitudeError;
                        }

                        longitude = longitudeValue;
                        mask = mask & -5;
                        break;
                    case 3:
                        // No null check follows. An explicit JSON null is stored as null, and
                        // because the bit is still cleared it overrides any default instead of
                        // triggering it.
                        method = nullableMetaMethodAdapter.fromJson(reader);
                        mask = mask & -9;
                        break;
                    case 4:
                        midnightMode = stringAdapter.fromJson(reader);
                        if (midnightMode == null) {
                            JsonDataException midnightModeError = Util.unexpectedNull("midnightMode", "midnightMode", reader);
                            Intrinsics.checkNotNullExpressionValue(midnightModeError, "Util.unexpectedNull(\"mid…  \"midnightMode\", reader)");
                            throw midnightModeError;
                        }

                        mask = mask & -17;
                        break;
                    case 5:
                        // Like method, a JSON null here is kept as an explicit null value.
                        offset = nullableMetaOffsetAdapter.fromJson(reader);
                        mask = mask & -33;
                        break;
                    case 6:
                        school = stringAdapter.fromJson(reader);
                        if (school == null) {
                            JsonDataException schoolError = Util.unexpectedNull("school", "school", reader);
                            Intrinsics.checkNotNullExpressionValue(schoolError, "Util.unexpectedNull(\"sch…l\",\n              reader)");
                            throw schoolError;
                        }

                        mask = mask & -65;
                        break;
                    case 7:
                        timezone = stringAdapter.fromJson(reader);
                        if (timezone == null) {
                            JsonDataException timezoneError = Util.unexpectedNull("timezone", "timezone", reader);
                            Intrinsics.checkNotNullExpressionValue(timezoneError, "Util.unexpectedNull(\"tim…      \"timezone\", reader)");
                            throw timezoneError;
                        }

                        mask = mask & -129;
                }
            }

            // The closing brace is consumed before construction, leaving the reader positioned
            // after this object.
            reader.endObject();
            // The volatile field is copied into a local, so the check and the use below act on one
            // consistent reference.
            Constructor localConstructor = constructorRef;
            if (localConstructor == null) {
                // The two Double.TYPE entries match the primitive double parameters of the
                // synthetic constructor. Using Double.class would not find it.
                localConstructor = SolveLorCalendarResponse.Meta.class.getDeclaredConstructor(Double.TYPE, String.class, Double.TYPE, SolveLorCalendarResponse.MetaMethod.class, String.class, SolveLorCalendarResponse.MetaOffset.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = localConstructor;
                Intrinsics.checkNotNullExpressionValue(localConstructor, "SolveLorCalendarResponse…tructorRef =\n        it }");
            }

            // Example: JSON with only latitude, longitude and timezone clears bits 0, 2 and 7, so
            // the mask is -1 - 1 - 4 - 128 = -134. The other five properties then take their
            // defaults. The doubles are boxed for newInstance and unboxed by reflection.
            Object result = localConstructor.newInstance(latitude, latitudeAdjustmentMethod, longitude, method, midnightMode, offset, school, timezone, Integer.valueOf(mask), null);
            Intrinsics.checkNotNullExpressionValue(result, "localConstructor.newInst…mask0,\n        null\n    )");
            return (SolveLorCalendarResponse.Meta) result;
        } catch (Throwable thrown) {
            // Rethrows the same exception object without wrapping it, including reflection errors
            // and JsonDataException.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes all eight keys regardless of their values. method and offset are handed to their
     * adapters even when null.
     */
    @Override
    public void toJson(JsonWriter writer, SolveLorCalendarResponse.Meta value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Writing a null Meta directly is refused. The message points to nullSafe for the case
        // where null output is wanted.
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("latitude");
            // value.latitude is a primitive double and is boxed into a Double here for the
            // adapter.
            doubleAdapter.toJson(writer, value.latitude);
            writer.name("latitudeAdjustmentMethod");
            stringAdapter.toJson(writer, value.latitudeAdjustmentMethod);
            writer.name("longitude");
            doubleAdapter.toJson(writer, value.longitude);
            writer.name("method");
            nullableMetaMethodAdapter.toJson(writer, value.method);
            writer.name("midnightMode");
            stringAdapter.toJson(writer, value.midnightMode);
            writer.name("offset");
            nullableMetaOffsetAdapter.toJson(writer, value.offset);
            writer.name("school");
            stringAdapter.toJson(writer, value.school);
            writer.name("timezone");
            stringAdapter.toJson(writer, value.timezone);
            writer.endObject();
        }
    }

    /**
     * Returns a fixed label used to identify this adapter.
     */
    @Override
    public String toString() {
        Intrinsics.checkNotNullExpressionValue("GeneratedJsonAdapter(SolveLorCalendarResponse.Meta)", "StringBuilder(capacity).…builderAction).toString()");
        return "GeneratedJsonAdapter(SolveLorCalendarResponse.Meta)";
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter lets a checked Throwable be thrown without a throws
        // clause. The returned RuntimeException is never actually produced.
        throw (T) thrown;
    }
}
