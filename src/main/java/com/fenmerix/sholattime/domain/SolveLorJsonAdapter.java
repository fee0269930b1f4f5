/*
 * Reads and writes SolveLor for Moshi without reflection over fields. fromJson collects the four
 * known keys, records in a bit mask which ones were present, and builds the object through
 * Kotlin's synthetic defaults constructor so the absent ones take their declared defaults. That
 * constructor is looked up reflectively once and cached. toJson always writes all four keys in a
 * fixed order.
 */
package com.fenmerix.sholattime.domain;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * Reads and writes SolveLor as a JSON object with the keys name, time, sound and vibrate; absent
 * keys take the constructor defaults.
 */
public final class SolveLorJsonAdapter extends JsonAdapter<SolveLor> {
   /**
    * The order here fixes the indices 0 to 3 that selectName returns and the switch below uses.
    */
   private final JsonReader.Options options;
   private final JsonAdapter<String> stringAdapter;
   private final JsonAdapter<Long> longAdapter;
   private final JsonAdapter<Boolean> booleanAdapter;
   /**
    * Looked up on the first read and cached; volatile so a value stored by one thread is seen by
    * others.
    */
   private volatile Constructor<SolveLor> constructorRef;

   public SolveLorJsonAdapter(Moshi moshi) {
      super();
      this.options = JsonReader.Options.of("name", "time", "sound", "vibrate");
      // The last argument names the field in Moshi's error messages; booleanAdapter serves both
      // sound and vibrate.
      this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "name");
      this.longAdapter = moshi.adapter(long.class, EmptySet.INSTANCE, "time");
      this.booleanAdapter = moshi.adapter(boolean.class, EmptySet.INSTANCE, "sound");
   }

   @Override
   public SolveLor fromJson(JsonReader reader) {
      try {
         reader.beginObject();
         String name = null;
         Long time = 0L;
         Boolean sound = false;
         Boolean vibrate = false;
         // All bits set means every parameter takes its default; each key read clears its own bit.
         // With only name and time present the mask ends at -1 & ~1 & ~2 = -4, so bits 2 and 3
         // tell the constructor to use the defaults for sound and vibrate.
         int mask0 = -1;
         while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
            // Keys other than the four are skipped, name and value both.
            case -1:
               reader.skipName();
               reader.skipValue();
               continue;
            case 0:
               name = this.stringAdapter.fromJson(reader);
               // An explicit JSON null throws a JsonDataException naming the key, instead of
               // falling back to the default.
               if (name == null) throw Util.unexpectedNull("name", "name", reader);
               mask0 &= -2;
               break;
            case 1:
               time = this.longAdapter.fromJson(reader);
               if (time == null) throw Util.unexpectedNull("time", "time", reader);
               mask0 &= -3;
               break;
            case 2:
               sound = this.booleanAdapter.fromJson(reader);
               if (sound == null) throw Util.unexpectedNull("sound", "sound", reader);
               mask0 &= -5;
               break;
            case 3:
               vibrate = this.booleanAdapter.fromJson(reader);
               if (vibrate == null) throw Util.unexpectedNull("vibrate", "vibrate", reader);
               mask0 &= -9;
               break;
            }
         }
         reader.endObject();
         Constructor<SolveLor> localConstructor = this.constructorRef;
         if (localConstructor == null) {
            // Kotlin's defaults constructor takes the declared parameters, then the int mask, then
            // a DefaultConstructorMarker.
            localConstructor = SolveLor.class.getDeclaredConstructor(String.class, long.class, boolean.class,
                  boolean.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER);
            this.constructorRef = localConstructor;
         }
         // Placeholder values for unset bits are ignored; the trailing null fills the marker slot.
         return localConstructor.newInstance(name, time, sound, vibrate, mask0, null);
      } catch (Throwable thrown) {
         // Reflection's checked exceptions and JSON errors leave fromJson unchanged through
         // rethrow, since fromJson declares none.
         throw rethrow(thrown);
      }
   }

   @Override
   public void toJson(JsonWriter writer, SolveLor value) throws IOException {
      // A null value is refused outright rather than written as JSON null.
      if (value == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      }
      writer.beginObject();
      writer.name("name");
      this.stringAdapter.toJson(writer, value.getName());
      writer.name("time");
      this.longAdapter.toJson(writer, value.getTime());
      writer.name("sound");
      this.booleanAdapter.toJson(writer, value.getSound());
      writer.name("vibrate");
      this.booleanAdapter.toJson(writer, value.getVibrate());
      writer.endObject();
   }

   @Override
   public String toString() {
      return "GeneratedJsonAdapter(SolveLor)";
   }

   // Rethrows any throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
