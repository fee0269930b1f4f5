/*
 * Converts between JSON objects and SolveLorCalendarResponse.MetaOffset, whose nine properties are
 * all long values keyed by prayer and sun-event names. fromJson walks the object once and stores
 * each recognised value in a local. For each one it also clears that property's bit in an int
 * mask. It then calls the class's Kotlin default-arguments constructor through reflection, so any
 * property whose bit is still set gets its declared default. The constructor is looked up on the
 * first read and cached for later calls, while toJson writes all nine properties back in a fixed
 * key order.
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

public final class SolveLorCalendarResponse_MetaOffsetJsonAdapter extends JsonAdapter<SolveLorCalendarResponse.MetaOffset> {
    /**
     * Option indexes 0 to 8 follow the key order passed to Options.of, and each index is also the
     * bit position of that property in the mask.
     */
    private final JsonReader.Options options;

    /**
     * One adapter serves all nine properties because every one is a plain long with no qualifier
     * annotations.
     */
    private final JsonAdapter<Long> longAdapter;

    /**
     * Volatile so a constructor cached by one thread is visible to others; if two threads race on
     * the first read, both resolve the same constructor, so either write is fine.
     */
    private volatile Constructor<SolveLorCalendarResponse.MetaOffset> constructorRef;

    public SolveLorCalendarResponse_MetaOffsetJsonAdapter(Moshi moshi) {
        super();
        // This key order fixes the indexes selectName returns, so reordering it means changing the
        // case labels and mask bits together.
        JsonReader.Options readerOptions = JsonReader.Options.of("asr", "dhuhr", "fajr", "imsak", "isha", "maghrib", "midnight", "sunrise", "sunset");
        options = readerOptions;
        JsonAdapter<Long> adapter = moshi.adapter(long.class, EmptySet.INSTANCE, "asr");
        longAdapter = adapter;
    }

    @Override
    public SolveLorCalendarResponse.MetaOffset fromJson(JsonReader reader) {
        try {
            // Every property starts at 0L rather than null because the reflected constructor takes
            // primitive longs and unboxing a null argument would fail; for a key that never
            // appears, this placeholder is replaced by the default since its mask bit stays set.
            Long asr = 0L;
            reader.beginObject();
            Long dhuhr = asr;
            Long fajr = dhuhr;
            Long imsak = fajr;
            Long isha = imsak;
            Long maghrib = isha;
            Long midnight = maghrib;
            Long sunrise = midnight;
            Long sunset = sunrise;
            // Bits of properties that were not read; the constructor fills in their defaults.
            int mask = -1;
            while (reader.hasNext()) {
                long fieldMask;
                // selectName returns the key's position in options, or -1 for a key not listed
                // there; unknown keys and their values are skipped, so extra fields in the
                // response are tolerated.
                switch (reader.selectName(options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        // An explicit JSON null fails with JsonDataException naming the property
                        // and reader path instead of keeping the default; a repeated key simply
                        // overwrites the earlier value.
                        Long asrValue = longAdapter.fromJson(reader);
                        if (asrValue != null) {
                            asr = asrValue;
                            // Cast to int this is -2, all bits but bit 0, so the AND marks asr,
                            // constructor parameter 0, as supplied; each later case clears the
                            // next bit, ending with 4294967039L, which is -257, clearing bit 8 for
                            // sunset.
                            fieldMask = 4294967294L;
                            mask = mask & (int) fieldMask;
                        } else {
                            JsonDataException exception = Util.unexpectedNull("asr", "asr", reader);
                            throw exception;
                        }
                        break;
                    case 1:
                        Long dhuhrValue = longAdapter.fromJson(reader);
                        if (dhuhrValue != null) {
                            dhuhr = dhuhrValue;
                            fieldMask = 4294967293L;
                            mask = mask & (int) fieldMask;
                        } else {
                            JsonDataException exception = Util.unexpectedNull("dhuhr", "dhuhr", reader);
                            throw exception;
                        }
                        break;
                    case 2:
                        Long fajrValue = longAdapter.fromJson(reader);
                        if (fajrValue != null) {
                            fajr = fajrValue;
                            fieldMask = 4294967291L;
                            mask = mask & (int) fieldMask;
                        } else {
                            JsonDataException exception = Util.unexpectedNull("fajr", "fajr", reader);
                            throw exception;
                        }
                        break;
                    case 3:
                        Long imsakValue = longAdapter.fromJson(reader);
                        if (imsakValue != null) {
                            imsak = imsakValue;
                            fieldMask = 4294967287L;
                            mask = mask & (int) fieldMask;
                        } else {
                            JsonDataException exception = Util.unexpectedNull("imsak", "imsak", reader);
                            throw exception;
                        }
                        break;
                    case 4:
                        Long ishaValue = longAdapter.fromJson(reader);
                        if (ishaValue != null) {
                            isha = ishaValue;
                            fieldMask = 4294967279L;
                            mask = mask & (int) fieldMask;
                        } else {
                            JsonDataException exception = Util.unexpectedNull("isha", "isha", reader);
                            throw exception;
                        }
                        break;
                    case 5:
                        Long maghribValue = longAdapter.fromJson(reader);
                        if (maghribValue != null) {
                            maghrib = maghribValue;
                            fieldMask = 4294967263L;
                            mask = mask & (int) fieldMask;
                        } else {
                            JsonDataException exception = Util.unexpectedNull("maghrib", "maghrib", reader);
                            throw exception;
                        }
                        break;
                    case 6:
                        Long midnightValue = longAdapter.fromJson(reader);
                        if (midnightValue != null) {
                            midnight = midnightValue;
                            fieldMask = 4294967231L;
                            mask = mask & (int) fieldMask;
                        } else {
                            JsonDataException exception = Util.unexpectedNull("midnight", "midnight", reader);
                            throw exception;
                        }
                        break;
                    case 7:
                        Long sunriseValue = longAdapter.fromJson(reader);
                        if (sunriseValue != null) {
                            sunrise = sunriseValue;
                            fieldMask = 4294967167L;
                            mask = mask & (int) fieldMask;
                        } else {
                            JsonDataException exception = Util.unexpectedNull("sunrise", "sunrise", reader);
                            throw exception;
                        }
                        break;
                    case 8:
                        Long sunsetValue = longAdapter.fromJson(reader);
                        if (sunsetValue != null) {
                            sunset = sunsetValue;
                            fieldMask = 4294967039L;
                            mask = mask & (int) fieldMask;
                        } else {
                            JsonDataException exception = Util.unexpectedNull("sunset", "sunset", reader);
                            throw exception;
                        }
                        break;
                    default:
                }
            }
            // Consumes the closing brace so the reader is left just after this object for the
            // caller's next read.
            reader.endObject();
            Constructor<SolveLorCalendarResponse.MetaOffset> constructor = constructorRef;
            if (constructor == null) {
                Class longType = Long.TYPE;
                // This is the Kotlin-generated defaults constructor: nine long parameters, the int
                // mask, and a trailing marker parameter that is always passed null.
                constructor = SolveLorCalendarResponse.MetaOffset.class.getDeclaredConstructor(longType, longType, longType, longType, longType, longType, longType, longType, longType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                constructorRef = constructor;
            }
            // Example: for {"fajr": 5} only bit 2 is cleared, so mask is -5 and the instance keeps
            // fajr = 5 while the other eight properties get their defaults.
            SolveLorCalendarResponse.MetaOffset offset = constructor.newInstance(asr, dhuhr, fajr, imsak, isha, maghrib, midnight, sunrise, sunset, Integer.valueOf(mask), null);
            return offset;
        } catch (Throwable thrown) {
            // Reflection failures and IOException from the reader leave through rethrow unchanged
            // rather than wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, SolveLorCalendarResponse.MetaOffset metaOffset) throws IOException {
        // Every property is written, including ones equal to their defaults, so the output always
        // carries all nine keys.
        if (metaOffset != null) {
            writer.beginObject();
            writer.name("asr");
            longAdapter.toJson(writer, Long.valueOf(metaOffset.asr));
            writer.name("dhuhr");
            longAdapter.toJson(writer, Long.valueOf(metaOffset.dhuhr));
            writer.name("fajr");
            longAdapter.toJson(writer, Long.valueOf(metaOffset.fajr));
            writer.name("imsak");
            longAdapter.toJson(writer, Long.valueOf(metaOffset.imsak));
            writer.name("isha");
            longAdapter.toJson(writer, Long.valueOf(metaOffset.isha));
            writer.name("maghrib");
            longAdapter.toJson(writer, Long.valueOf(metaOffset.maghrib));
            writer.name("midnight");
            longAdapter.toJson(writer, Long.valueOf(metaOffset.midnight));
            writer.name("sunrise");
            longAdapter.toJson(writer, Long.valueOf(metaOffset.sunrise));
            writer.name("sunset");
            longAdapter.toJson(writer, Long.valueOf(metaOffset.sunset));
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
        // Capacity 57 is the exact result length: 21 characters for the prefix, 35 for the class
        // name and 1 for the closing parenthesis.
        StringBuilder builder = new StringBuilder(57);
        builder.append("GeneratedJsonAdapter(");
        builder.append("SolveLorCalendarResponse.MetaOffset");
        builder.append(')');
        result = builder.toString();
        return result;
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
