/*
 * Reads and writes the nine prayer-time strings of SolveLorCalendarResponse.Timings as a JSON
 * object with the keys Asr, Dhuhr, Fajr, Imsak, Isha, Maghrib, Midnight, Sunrise and Sunset, using
 * Moshi. The constructor builds the key options and the single string adapter that both directions
 * share. fromJson matches each key against the options and rejects an explicit JSON null for any
 * key that is present. It records in a bit mask which keys it saw, then creates the object through
 * a reflected constructor that is cached after first use. toJson writes all nine fields in a fixed
 * order.
 */
package com.fenmerix.sholattime.data.repository.solvelor.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import kotlin.collections.EmptySet;

import java.io.IOException;
import java.lang.reflect.Constructor;

public final class SolveLorCalendarResponse_TimingsJsonAdapter extends JsonAdapter {
   /**
    * Keys are listed in the same order as the switch cases in fromJson, so reordering them changes
    * which variable each index fills.
    */
   private final JsonReader.Options options;
   private final JsonAdapter<String> stringAdapter;
   /**
    * Volatile so that a constructor looked up on one thread is seen by others; two threads racing
    * on first use both look it up and store the same constructor.
    */
   private volatile Constructor<SolveLorCalendarResponse.Timings> constructorRef;

   @Override
   public Object fromJson(JsonReader reader) {
      try {
         reader.beginObject();
         // A cleared bit marks a property read from JSON; set bits use the constructor defaults.
         int mask0 = -1;
         String asr = null;
         String dhuhr = null;
         String fajr = null;
         String imsak = null;
         String isha = null;
         String maghrib = null;
         String midnight = null;
         String sunrise = null;
         String sunset = null;

         while (reader.hasNext()) {
            long mask;
            // selectName returns the index of a matched key in options, or -1 for a key that is
            // not listed.
            switch (reader.selectName(this.options)) {
            case 0:
               asr = this.stringAdapter.fromJson(reader);
               if (asr == null) {
                  throw Util.unexpectedNull("asr", "Asr", reader);
               }
               // 4294967294L is 0xFFFFFFFE, and cast to int it is -2, so mask0 &= mask clears bit
               // 0 for asr. Each later case clears the next bit: dhuhr's 4294967293L clears bit 1,
               // and sunset's 4294967039L (0xFFFFFEFF) clears bit 8.
               mask = 4294967294L;
               break;
            case 1:
               dhuhr = this.stringAdapter.fromJson(reader);
               if (dhuhr == null) {
                  throw Util.unexpectedNull("dhuhr", "Dhuhr", reader);
               }
               mask = 4294967293L;
               break;
            case 2:
               fajr = this.stringAdapter.fromJson(reader);
               if (fajr == null) {
                  throw Util.unexpectedNull("fajr", "Fajr", reader);
               }
               mask = 4294967291L;
               break;
            case 3:
               imsak = this.stringAdapter.fromJson(reader);
               if (imsak == null) {
                  throw Util.unexpectedNull("imsak", "Imsak", reader);
               }
               mask = 4294967287L;
               break;
            case 4:
               isha = this.stringAdapter.fromJson(reader);
               if (isha == null) {
                  throw Util.unexpectedNull("isha", "Isha", reader);
               }
               mask = 4294967279L;
               break;
            case 5:
               maghrib = this.stringAdapter.fromJson(reader);
               if (maghrib == null) {
                  throw Util.unexpectedNull("maghrib", "Maghrib", reader);
               }
               mask = 4294967263L;
               break;
            case 6:
               midnight = this.stringAdapter.fromJson(reader);
               if (midnight == null) {
                  throw Util.unexpectedNull("midnight", "Midnight", reader);
               }
               mask = 4294967231L;
               break;
            case 7:
               sunrise = this.stringAdapter.fromJson(reader);
               if (sunrise == null) {
                  throw Util.unexpectedNull("sunrise", "Sunrise", reader);
               }
               mask = 4294967167L;
               break;
            case 8:
               sunset = this.stringAdapter.fromJson(reader);
               if (sunset == null) {
                  throw Util.unexpectedNull("sunset", "Sunset", reader);
               }
               mask = 4294967039L;
               break;
            // An unknown key is skipped together with its value so the reader lands on the next
            // key.
            case -1:
               reader.skipName();
               reader.skipValue();
               continue;
            default:
               continue;
            }
            // Reached only after a matched key was read, because the skip branch leaves through
            // continue.
            mask0 &= (int) mask;
         }

         reader.endObject();
         // The field is read once into a local so that the null check and the call use the same
         // reference.
         Constructor<SolveLorCalendarResponse.Timings> localConstructor = this.constructorRef;
         if (localConstructor == null) {
            // With all nine keys present, mask0 ends as -1 with bits 0 to 8 cleared, which is
            // 0xFFFFFE00 or -512. A key absent from the JSON leaves its variable null and its bit
            // set.
            localConstructor = SolveLorCalendarResponse.Timings.class.getDeclaredConstructor(
                  String.class, String.class, String.class, String.class, String.class,
                  String.class, String.class, String.class, String.class, int.class,
                  Util.DEFAULT_CONSTRUCTOR_MARKER);
            this.constructorRef = localConstructor;
         }

         // The trailing null fills the marker parameter. Any throwable from reading, lookup or
         // construction goes to rethrow unchanged.
         return localConstructor.newInstance(asr, dhuhr, fajr, imsak, isha, maghrib, midnight, sunrise, sunset, mask0, null);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void toJson(JsonWriter writer, Object value) throws IOException {
      SolveLorCalendarResponse.Timings timings = (SolveLorCalendarResponse.Timings) value;
      if (timings == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      }
      // Every field is written, so the output always holds all nine keys, with the same casing
      // that fromJson expects.
      writer.beginObject();
      writer.name("Asr");
      this.stringAdapter.toJson(writer, timings.asr);
      writer.name("Dhuhr");
      this.stringAdapter.toJson(writer, timings.dhuhr);
      writer.name("Fajr");
      this.stringAdapter.toJson(writer, timings.fajr);
      writer.name("Imsak");
      this.stringAdapter.toJson(writer, timings.imsak);
      writer.name("Isha");
      this.stringAdapter.toJson(writer, timings.isha);
      writer.name("Maghrib");
      this.stringAdapter.toJson(writer, timings.maghrib);
      writer.name("Midnight");
      this.stringAdapter.toJson(writer, timings.midnight);
      writer.name("Sunrise");
      this.stringAdapter.toJson(writer, timings.sunrise);
      writer.name("Sunset");
      this.stringAdapter.toJson(writer, timings.sunset);
      writer.endObject();
   }

   @Override
   public String toString() {
      // 54 is only the initial capacity of the builder.
      return new StringBuilder(54).append("GeneratedJsonAdapter(").append("SolveLorCalendarResponse.Timings")
            .append(')').toString();
   }

   public SolveLorCalendarResponse_TimingsJsonAdapter(Moshi moshi) {
      super();
      this.options = JsonReader.Options.of("Asr", "Dhuhr", "Fajr", "Imsak", "Isha", "Maghrib", "Midnight", "Sunrise", "Sunset");
      // All nine properties share one String adapter, obtained with no qualifier annotations.
      this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "asr");
   }

   // Rethrows any throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is unchecked, so the original throwable propagates at runtime, checked or not.
      // The RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
