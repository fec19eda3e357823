/*
 * Implements VersionedParcel over an Android Parcel by framing each field as a record: an int size
 * and an int id, followed by the field's values written straight into the Parcel. setOutputField
 * starts a record and patches the size of the one before it, closeField patches the last one, and
 * positions remembers where each header begins. On reading, readField walks the headers toward
 * endPosition and leaves the Parcel just after the matching header, so the plain read methods
 * consume that field's values. createSubParcel scopes a child reader to the current record.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

public final class ParcelWriter extends VersionedParcel {
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String indent;
    /**
     * Start of the next header to read; readField advances it by each record's size.
     */
    public int position;
    /**
     * Id of the record being written whose size is still the 0 placeholder; -1 before the first
     * setOutputField.
     */
    public int openField = -1;
    /**
     * Id from the header readField read last; -1 means none has been read.
     */
    public int currentField = -1;
    public final SparseIntArray positions = new SparseIntArray();

    public ParcelWriter(Parcel parcel) {
        // A top-level instance spans from the Parcel's current position to its data size, with
        // fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    @Override
    public final ParcelWriter createSubParcel() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int end = this.position;
        if (end == this.startPosition) {
            // With no record read yet the child may run to the parent's end; otherwise position
            // already points past the current record, so the child stops at the next header.
            end = this.endPosition;
        }
        String childIndent = this.indent + "  ";
        ArrayMap writeCache = this.mWriteCache;
        ArrayMap parcelizerCache = this.mParcelizerCache;
        // The child shares the parent's caches but not its field bookkeeping.
        return new ParcelWriter(parcel, dataPosition, end, childIndent, this.mReadCache, writeCache, parcelizerCache);
    }

    // Skips field records until the requested id is found or passed.
    @Override
    public final boolean readField(int fieldId) {
        while (this.position < this.endPosition) {
            int current = this.currentField;
            if (current == fieldId) {
                return true;
            }
            // Ids are compared as decimal strings: for current 3 and requested 5, '3' sorts before
            // '5', so the scan reads on, while a current id sorting after the request ends it with
            // false. Before any header is read, current is -1, and '-' sorts before every digit.
            if (String.valueOf(current).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            Parcel parcel = this.parcel;
            parcel.setDataPosition(this.position);
            // The header holds the size and then the id; size counts from the header's start, so
            // adding it to position lands on the next header, while the data position stays just
            // after this header for the field's values.
            int readInt = parcel.readInt();
            this.currentField = parcel.readInt();
            this.position += readInt;
        }
        return this.currentField == fieldId;
    }

    // Writes the length of the previous field, then a header for the new one.
    @Override
    public final void setOutputField(int fieldId) {
        SparseIntArray sparseIntArray = this.positions;
        Parcel parcel = this.parcel;
        int previous = this.openField;
        if (previous >= 0) {
            int start = sparseIntArray.get(previous);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(start);
            // The earlier record's size is the current end minus its header start, header
            // included; for a header at 100 followed by one int, the end is 108 + 4 = 112, so 12
            // is written.
            parcel.writeInt(dataPosition - start);
            parcel.setDataPosition(dataPosition);
        }
        this.openField = fieldId;
        sparseIntArray.put(fieldId, parcel.dataPosition());
        // The 0 holds the size until the next setOutputField or closeField patches it.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }

    public ParcelWriter(Parcel parcel, int startPosition, int endPosition, String indent, ArrayMap readCache, ArrayMap writeCache, ArrayMap parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.indent = indent;
    }

    // Writes the length of the open field into its header's size placeholder.
    @Override
    public final void closeField() {
        int previous = this.openField;
        if (previous >= 0) {
            int start = this.positions.get(previous);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(start);
            this.parcel.writeInt(dataPosition - start);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    // Values are written and read straight through the Parcel; arrays and binders as
    // VersionedParcelParcel does (a length of -1 for a null array, booleans as ints).

    @Override
    public final void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
        } else {
            this.parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeByteArray(byte[] bytes, int offset, int len) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes, offset, len);
        } else {
            this.parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeCharSequence(CharSequence value) {
        TextUtils.writeToParcel(value, this.parcel, 0);
    }

    @Override
    public final void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public final void writeLong(long value) {
        this.parcel.writeLong(value);
    }

    @Override
    public final void writeFloat(float value) {
        this.parcel.writeFloat(value);
    }

    @Override
    public final void writeDouble(double value) {
        this.parcel.writeDouble(value);
    }

    @Override
    public final void writeString(String value) {
        this.parcel.writeString(value);
    }

    @Override
    public final void writeStrongBinder(IBinder value) {
        this.parcel.writeStrongBinder(value);
    }

    @Override
    public final void writeParcelable(Parcelable value) {
        this.parcel.writeParcelable(value, 0);
    }

    @Override
    public final void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public final void writeStrongInterface(IInterface value) {
        this.parcel.writeStrongInterface(value);
    }

    @Override
    public final void writeBundle(Bundle value) {
        this.parcel.writeBundle(value);
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public final long readLong() {
        return this.parcel.readLong();
    }

    @Override
    public final float readFloat() {
        return this.parcel.readFloat();
    }

    @Override
    public final double readDouble() {
        return this.parcel.readDouble();
    }

    @Override
    public final String readString() {
        return this.parcel.readString();
    }

    @Override
    public final IBinder readStrongBinder() {
        return this.parcel.readStrongBinder();
    }

    @Override
    public final byte[] readByteArray() {
        int length = this.parcel.readInt();
        if (length < 0) {
            // A negative prefix is the -1 that writeByteArray stores for null.
            return null;
        }
        byte[] bytes = new byte[length];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends Parcelable> T readParcelable() {
        // Parcelables and bundles are resolved with this class's class loader.
        return (T) this.parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public final Bundle readBundle() {
        return this.parcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public final boolean readBoolean() {
        // Any nonzero int reads as true, not only the 1 that writeBoolean stores.
        return this.parcel.readInt() != 0;
    }
}
