package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.CacheMap;

import com.google.android.gms.internal.ads.Ym;

/**
 * Writes and seeks field records in a Parcel. Each record is an int size, an int field id, then
 * the data.
 */
public final class ParcelWriter extends BaseParcel {
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String indent;
    public int position;
    public int openField = -1;
    public int currentField = -1;
    public final SparseIntArray positions = new SparseIntArray();

    public ParcelWriter(Parcel parcel) {
        // Spans from the parcel's current position to its data size.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(), new CacheMap(), new CacheMap());
    }

    @Override
    public final ParcelWriter nested() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int end = this.position;
        // A reader that has not advanced uses its own end bound; otherwise the child ends at the
        // current record position.
        if (end == this.startPosition) {
            end = this.endPosition;
        }
        String childIndent = Ym.n(new StringBuilder(), this.indent, "  ");
        CacheMap writeCache = this.writeCache;
        CacheMap parcelizerCache = this.parcelizerCache;
        return new ParcelWriter(parcel, dataPosition, end, childIndent, this.readCache, writeCache, parcelizerCache);
    }

    // Skips field records until the requested id is found or passed.
    @Override
    public final boolean seekField(int fieldId) {
        while (this.position < this.endPosition) {
            int current = this.currentField;
            if (current == fieldId) {
                return true;
            }
            // Ids are compared as strings: seeking 10 while at 2 stops, since "2" > "10", but
            // seeking 2 while at 10 continues.
            if (String.valueOf(current).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            Parcel parcel = this.parcel;
            parcel.setDataPosition(this.position);
            int readInt = parcel.readInt();
            this.currentField = parcel.readInt();
            // The stored size counts from the header start, so adding it lands on the next
            // record's header.
            this.position += readInt;
        }
        return this.currentField == fieldId;
    }

    // Writes the length of the previous field, then a header for the new one.
    @Override
    public final void beginField(int fieldId) {
        SparseIntArray sparseIntArray = this.positions;
        Parcel parcel = this.parcel;
        int previous = this.openField;
        // Back-patches the open field's size placeholder. A header at 100 with data ending at 124
        // gets size 24, header included.
        if (previous >= 0) {
            int start = sparseIntArray.get(previous);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(start);
            parcel.writeInt(dataPosition - start);
            parcel.setDataPosition(dataPosition);
        }
        this.openField = fieldId;
        sparseIntArray.put(fieldId, parcel.dataPosition());
        // Zero placeholder, later replaced when the next field begins.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }

    public ParcelWriter(Parcel parcel, int startPosition, int endPosition, String indent, CacheMap readCache, CacheMap writeCache, CacheMap parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.indent = indent;
    }
}
