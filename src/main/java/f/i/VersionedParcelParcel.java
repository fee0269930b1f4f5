/*
 * Implements VersionedParcel over an Android Parcel, writing each field as a block made of an int
 * size placeholder, the int tag, then the value. setOutputField opens a block and closeField
 * patches the size of the open one, so writers call setOutputField, write values, and end with
 * closeField for the last block. readField walks those headers, jumping by each stored size until
 * it meets the tag. Child streams from createSubParcel share the same Parcel and the three method
 * caches.
 */
package f.i;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import app.strings.TextJoiner;

import java.lang.reflect.Method;

/**
 * Writes and reads tagged fields through a Parcel.
 */
public class VersionedParcelParcel extends VersionedParcel {

    /**
     * Shared with every child stream; all reads, writes and position jumps move its single data
     * position.
     */
    public final Parcel e;
    /**
     * Read limit: readField scans headers only while j is below it.
     */
    public final int g_3;
    public final String h;
    /**
     * Maps each tag to the position of its size placeholder, so closeField() can go back and fill
     * it in.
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
     * Tag of the last block header read; -1 until readField(int) has read one.
     */
    public int k = -1;
    /**
     * Stream start, fixed at construction.
     */
    public final int f;

    /**
     * Constructs an stream from a Parcel, making the Parcel current data position the stream start position and the
     * Parcel current data size the stream max data size.
     * @param parcel The Parcel.
     */
    public VersionedParcelParcel(Parcel parcel) {
        // Starts at the Parcel's current position, so a Parcel that was just written must be
        // rewound before this stream can read it; new empty caches are made.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    /**
     * Constructs an stream from a Parcel
     * @param parcel The Parcel.
     * @param startPosition The stream start position.
     * @param end The stream max data size.
     * @param indent The current indentation.
     */
    public VersionedParcelParcel(Parcel parcel, int startPosition, int end, String indent, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.e = parcel;
        this.f = startPosition;
        this.g_3 = end;
        // The first readField reads its first header at the stream start.
        this.j = startPosition;
        this.h = indent;
    }

    // Output

    @Override
    public void closeField() {
        // Write the size of the open block into its placeholder
        if (i >= 0) {
            // The stored size counts from the placeholder itself: a placeholder at 100 with the
            // data ending at 120 gets the size 20.
            int startPosition = d.get(i);
            int currentPosition = e.dataPosition();
            // Jump back, overwrite the placeholder, then return to the end so later writes append
            // after the block instead of over it.
            e.setDataPosition(startPosition);
            e.writeInt(currentPosition - startPosition);
            e.setDataPosition(currentPosition);
        }
    }

    @Override
    public VersionedParcel createSubParcel() {
        // A child stream starts here and ends at the next block start, or at this stream's end if
        // no block header has been read yet.
        return new VersionedParcelParcel(e, e.dataPosition(), j == f ? this.g_3 : j, TextJoiner.appendAll(new StringBuilder(), this.h, "  "), mReadCache, mWriteCache, mParcelizerCache);
    }

    @Override
    public void writeBoolean(boolean value) {
        // Stored as a whole int; readBoolean treats any non-zero value as true.
        e.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] value) {
        // A length of -1 stands for a null array, and readByteArray() reads it back as null.
        if (value != null) {
            e.writeInt(value.length);
            e.writeByteArray(value);
        } else {
            e.writeInt(-1);
        }
    }

    @Override
    public void writeByteArray(byte[] value, int start, int length) {
        // Null is marked with -1 as in the one-argument form; otherwise the count written is
        // length, not value.length.
        if (value != null) {
            e.writeInt(length);
            e.writeByteArray(value, start, length);
        } else {
            e.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence value) {
        // Written with TextUtils so readCharSequence can rebuild it with CHAR_SEQUENCE_CREATOR;
        // the two must stay paired.
        TextUtils.writeToParcel(value, e, 0);
    }

    @Override
    public void writeInt(int value) {
        e.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable value) {
        // Read back by readParcelable with this class's class loader.
        e.writeParcelable(value, 0);
    }

    @Override
    public void writeString(String value) {
        e.writeString(value);
    }

    @Override
    public void writeLong(long value) {
        e.writeLong(value);
    }

    @Override
    public void writeFloat(float value) {
        e.writeFloat(value);
    }

    @Override
    public void writeDouble(double value) {
        e.writeDouble(value);
    }

    @Override
    public void writeStrongBinder(IBinder value) {
        e.writeStrongBinder(value);
    }

    @Override
    public void writeStrongInterface(IInterface value) {
        e.writeStrongInterface(value);
    }

    @Override
    public void writeBundle(Bundle value) {
        e.writeBundle(value);
    }

    @Override
    public void setOutputField(int tag) {
        // The open block must be closed first, or its placeholder would keep the size 0.
        this.closeField();
        this.i = tag;
        // Keyed by tag, so closeField finds the placeholder of the block that i names.
        d.put(tag, e.dataPosition());
        e.writeInt(0); // Placeholder for the block size
        // The tag follows the placeholder, making the header 8 bytes: a block holding one int
        // value closes with size 4 + 4 + 4 = 12.
        e.writeInt(tag);
    }

    // Input

    @Override
    public boolean readBoolean() {
        return e.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int size = e.readInt();
        // A negative size, as written for a null array, returns null.
        if (size >= 0) {
            byte[] data = new byte[size];
            e.readByteArray(data);
            return data;
        }
        return null;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
    }

    @Override
    public boolean readField(int tag) {
        // Skip ahead block by block until the tag is reached
        while (j < g_3) {
            // A tag met on an earlier pass answers at once, without moving the position.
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
        // Once the limit is reached, true only if the last header read carries the tag.
        return k == tag;
    }

    @Override
    public int readInt() {
        return e.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Uses this class's loader to find the Parcelable class.
        return e.readParcelable(VersionedParcelParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return e.readString();
    }

    @Override
    public long readLong() {
        return e.readLong();
    }

    @Override
    public float readFloat() {
        return e.readFloat();
    }

    @Override
    public double readDouble() {
        return e.readDouble();
    }

    @Override
    public IBinder readStrongBinder() {
        return e.readStrongBinder();
    }

    @Override
    public Bundle readBundle() {
        // The Bundle's contents are loaded with this class's loader.
        return e.readBundle(VersionedParcelParcel.class.getClassLoader());
    }

}
