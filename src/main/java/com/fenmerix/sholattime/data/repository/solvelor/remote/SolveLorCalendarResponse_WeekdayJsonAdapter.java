/*
 * Converts SolveLorCalendarResponse.Weekday to and from a JSON object with the two string keys ar
 * and en through Moshi. fromJson reads whichever of the two keys appear and fails on an explicit
 * null. It clears one mask bit per key read and builds the object with a reflected constructor
 * that is cached after first use. toJson always writes both keys.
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

public final class SolveLorCalendarResponse_WeekdayJsonAdapter extends JsonAdapter {
   private final JsonReader.Options options;
   private final JsonAdapter<String> stringAdapter;
   /**
    * Filled on the first fromJson call and reused by later calls.
    */
   private volatile Constructor<SolveLorCalendarResponse.Weekday> constructorRef;

   @Override
   public Object fromJson(JsonReader reader) {
      try {
         reader.beginObject();
         String ar = null;
         String en = null;
         // A cleared bit marks a property read from JSON; set bits use the constructor defaults.
         int mask0 = -1;

         while (reader.hasNext()) {
            long mask;
            // Index 0 is ar and index 1 is en, following the order given to Options.of in the
            // constructor.
            switch (reader.selectName(this.options)) {
            case 0:
               ar = this.stringAdapter.fromJson(reader);
               if (ar == null) {
                  throw Util.unexpectedNull("ar", "ar", reader);
               }
               // (int) 4294967294L is -2, which clears bit 0; en's 4294967293L is -3, which clears
               // bit 1. Reading both keys takes mask0 from -1 to -2 to -4.
               mask = 4294967294L;
               break;
            case 1:
               en = this.stringAdapter.fromJson(reader);
               if (en == null) {
                  throw Util.unexpectedNull("en", "en", reader);
               }
               mask = 4294967293L;
               break;
            // Keys other than ar and en are dropped along with their values.
            case -1:
               reader.skipName();
               reader.skipValue();
               continue;
            default:
               continue;
            }
            mask0 &= (int) mask;
         }

         reader.endObject();
         Constructor<SolveLorCalendarResponse.Weekday> localConstructor = this.constructorRef;
         if (localConstructor == null) {
            // A key missing from the JSON leaves its variable null and its bit in mask0 set, and
            // both are passed to this constructor.
            localConstructor = SolveLorCalendarResponse.Weekday.class.getDeclaredConstructor(
                  String.class, String.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER);
            this.constructorRef = localConstructor;
         }

         return localConstructor.newInstance(ar, en, mask0, null);
      } catch (Throwable thrown) {
         // The original exception is passed through, for example the JsonDataException produced by
         // unexpectedNull.
         throw rethrow(thrown);
      }
   }

   @Override
   public void toJson(JsonWriter writer, Object value) throws IOException {
      SolveLorCalendarResponse.Weekday weekday = (SolveLorCalendarResponse.Weekday) value;
      if (weekday == null) {
         throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
      }
      writer.beginObject();
      writer.name("ar");
      this.stringAdapter.toJson(writer, weekday.ar);
      writer.name("en");
      this.stringAdapter.toJson(writer, weekday.en);
      writer.endObject();
   }

   @Override
   public String toString() {
      return new StringBuilder(54).append("GeneratedJsonAdapter(").append("SolveLorCalendarResponse.Weekday")
            .append(')').toString();
   }

   public SolveLorCalendarResponse_WeekdayJsonAdapter(Moshi moshi) {
      super();
      this.options = JsonReader.Options.of("ar", "en");
      this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "ar");
   }

   // Rethrows any throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
