/*
 * Round-trips three tagged fields through one Parcel. A writer opens fields 1, 2 and 4; a second
 * VersionedParcelParcel on the rewound parcel then looks them up by tag. Tag 3 was never written,
 * so readField(3) gives false while a later readField(4) still finds its field.
 */
package f.i;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelParcelTest {
    @Test
    public void readsFieldsBackByTag() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel writer = new VersionedParcelParcel(parcel);
        writer.setOutputField(1);
        writer.writeInt(42);
        writer.setOutputField(2);
        writer.writeString("subuh");
        writer.setOutputField(4);
        writer.writeByteArray(new byte[]{7, 8});
        // Ends the last open field so the byte array is complete before reading.
        writer.closeField();
        // Rewinds the shared parcel so the reader starts at the first field the writer wrote.
        parcel.setDataPosition(0);
        VersionedParcelParcel reader = new VersionedParcelParcel(parcel);
        assertTrue(reader.readField(1));
        assertEquals(42, reader.readInt());
        assertTrue(reader.readField(2));
        assertEquals("subuh", reader.readString());
        assertFalse(reader.readField(3));
        assertTrue(reader.readField(4));
        assertArrayEquals(new byte[]{7, 8}, reader.readByteArray());
    }
}
