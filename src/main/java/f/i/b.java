package f.i;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import app.strings.TextJoiner;

import java.lang.reflect.Method;

/**
 * Writes and reads tagged fields through a Parcel.
 */
public class b extends a {

    public final Parcel e;
    public final int g_3;
    public final String h;
    /**
     * Maps each tag to the position of its size placeholder, so a() can go back and fill it in.
     */
    public final SparseIntArray d = new SparseIntArray();
    /**
     * Tag of the block that is open for writing; -1 means no block has been opened yet.
     */
    public int i = -1;

    /**
     * Position where the next block header starts when reading; it starts at the stream start.
     */
    public int j = 0;
    /**
     * Tag of the last block header read; -1 until i(int) has read one.
     */
    public int k = -1;
    public final int f;

    /**
     * Constructs an stream from a Parcel, making the Parcel current data position the stream start position and the
     * Parcel current data size the stream max data size.
     * @param parcel The Parcel.
     */
    public b(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    /**
     * Constructs an stream from a Parcel
     * @param parcel The Parcel.
     * @param startPosition The stream start position.
     * @param end The stream max data size.
     * @param indent The current indentation.
     */
    public b(Parcel parcel, int startPosition, int end, String indent, ArrayMap<String, Method> methodsByName, ArrayMap<String, Method> otherMethodsByName, ArrayMap<String, Class> classesByName) {
        super(methodsByName, otherMethodsByName, classesByName);
        this.e = parcel;
        this.f = startPosition;
        this.g_3 = end;
        this.j = startPosition;
        this.h = indent;
    }

    // Output

    @Override
    public void a() {
        // Write the size of the open block into its placeholder
        if (i >= 0) {
            // The stored size counts from the placeholder itself: a placeholder at 100 with the
            // data ending at 120 gets the size 20.
            int startPosition = d.get(i);
            int currentPosition = e.dataPosition();
            e.setDataPosition(startPosition);
            e.writeInt(currentPosition - startPosition);
            e.setDataPosition(currentPosition);
        }
    }

    @Override
    public a b() {
        // A child stream starts here and ends at the next block start, or at this stream's end if
        // no block header has been read yet.
        return new b(e, e.dataPosition(), j == f ? this.g_3 : j, TextJoiner.appendAll(new StringBuilder(), this.h, "  "), a_3, b, c);
    }

    @Override
    public void q(boolean value) {
        e.writeInt(value ? 1 : 0);
    }

    @Override
    public void r(byte[] value) {
        // A length of -1 stands for a null array, and g() reads it back as null.
        if (value != null) {
            e.writeInt(value.length);
            e.writeByteArray(value);
        } else {
            e.writeInt(-1);
        }
    }

    @Override
    public void s(CharSequence value) {
        TextUtils.writeToParcel(value, e, 0);
    }

    @Override
    public void t(int value) {
        e.writeInt(value);
    }

    @Override
    public void u(Parcelable value) {
        e.writeParcelable(value, 0);
    }

    @Override
    public void v(String value) {
        e.writeString(value);
    }

    @Override
    public void p(int tag) {
        // The open block must be closed first, or its placeholder would keep the size 0.
        this.a();
        this.i = tag;
        d.put(tag, e.dataPosition());
        e.writeInt(0); // Placeholder for the block size
        e.writeInt(tag);
    }

    // Input

    @Override
    public boolean f() {
        return e.readInt() != 0;
    }

    @Override
    public byte[] g() {
        int size = e.readInt();
        if (size >= 0) {
            byte[] data = new byte[size];
            e.readByteArray(data);
            return data;
        }
        return null;
    }

    @Override
    public CharSequence h() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
    }

    @Override
    public boolean i(int tag) {
        // Skip ahead block by block until the tag is reached
        while (j < g_3) {
            if (k == tag) {
                return true;
            } else if (String.valueOf(k).compareTo(String.valueOf(tag)) > 0) {
                return false;
            }
            // Reads the size and tag, leaving the position just after the tag, where the field
            // data begins.
            e.setDataPosition(j);
            int blockSize = e.readInt();
            k = e.readInt();
            // Adding the size moves to the next header, because the size includes the size int and
            // the tag.
            j += blockSize;
        }
        return k == tag;
    }

    @Override
    public int j() {
        return e.readInt();
    }

    @Override
    public <T extends Parcelable> T l() {
        return e.readParcelable(b.class.getClassLoader());
    }

    @Override
    public String n() {
        return e.readString();
    }

}
