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
public class ParcelStreamTest {
    @Test
    public void readsFieldsBackByTag() {
        Parcel parcel = Parcel.obtain();
        b writer = new b(parcel);
        writer.p(1);
        writer.t(42);
        writer.p(2);
        writer.v("subuh");
        writer.p(4);
        writer.r(new byte[]{7, 8});
        writer.a();
        parcel.setDataPosition(0);
        b reader = new b(parcel);
        assertTrue(reader.i(1));
        assertEquals(42, reader.j());
        assertTrue(reader.i(2));
        assertEquals("subuh", reader.n());
        assertFalse(reader.i(3));
        assertTrue(reader.i(4));
        assertArrayEquals(new byte[]{7, 8}, reader.g());
    }
}
