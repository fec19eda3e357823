/*
 * Holds a set of overlay appearance settings and carries them across Android Parcels. Most
 * settings are Integer, Boolean or Locale objects that may be null. They are written with
 * writeSerializable, so a null value comes back as null. writeToParcel writes each field in a
 * fixed order and StateCreator reads them back in that same order, so any field added, removed or
 * reordered must change both lists together. The no-argument constructor gives new instances their
 * starting values, while the int constructor leaves every field at its Java default and is the one
 * StateCreator fills.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class OverlayState implements Parcelable
{
    /**
     * Required by Parcelable; Android looks up this static field by name to rebuild instances from
     * a Parcel.
     */
    public static final Creator<OverlayState> CREATOR = new StateCreator();
    public Integer accentColor;
    public Integer backgroundColor;
    public Integer bottomMargin;
    public CharSequence contentDescription;
    public Integer primaryColor;
    public Integer textColor;
    public Integer resId;
    public Integer highlightColor;
    public Integer secondaryColor;
    public Boolean autoFit;
    public Integer leftMargin;
    public Integer topMargin;
    public Integer rightMargin;
    public String label;
    public Integer maxWidth;
    public Integer gravity;
    public Integer iconColor;
    public Locale locale;
    public String fontFamily;
    public Integer outlineColor;
    public Integer shadowColor;
    public Integer strokeColor;
    /**
     * kind, alpha, width, height, elevation and weight are primitives written with writeInt, so
     * they keep a value and are never null after a round trip.
     */
    public int kind;
    public int alpha;
    public int width;
    public int height;
    public int elevation;
    public int offset;
    public int weight;
    public Boolean visible;

    // Leaves every field at its Java default.
    public OverlayState(int n)
    {
    }

    /**
     * Starting values for a fresh state: alpha 255, width, height and elevation of -2, and visible
     * set to TRUE. Every other field starts as null or 0.
     */
    public OverlayState()
    {
        alpha = 255;
        width = -2;
        height = -2;
        elevation = -2;
        visible = Boolean.TRUE;
    }

    public final int describeContents()
    {
        // 0 tells Android that no file descriptors are written into the parcel.
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(kind);
        // writeSerializable accepts null, so an unset Integer setting survives the round trip as
        // null instead of turning into 0.
        parcel.writeSerializable(primaryColor);
        parcel.writeSerializable(secondaryColor);
        parcel.writeSerializable(accentColor);
        parcel.writeSerializable(highlightColor);
        parcel.writeSerializable(shadowColor);
        parcel.writeSerializable(outlineColor);
        parcel.writeSerializable(iconColor);
        parcel.writeInt(alpha);
        parcel.writeString(label);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(elevation);
        String fontFamily = this.fontFamily;
        parcel.writeString(fontFamily != null ? fontFamily.toString() : null);
        // contentDescription is flattened to a String here, so any styling spans on the
        // CharSequence are lost. It is read back as a plain String.
        CharSequence contentDescription = this.contentDescription;
        parcel.writeString(contentDescription != null ? contentDescription.toString() : null);
        parcel.writeInt(weight);
        parcel.writeSerializable(resId);
        parcel.writeSerializable(leftMargin);
        parcel.writeSerializable(topMargin);
        parcel.writeSerializable(rightMargin);
        parcel.writeSerializable(bottomMargin);
        parcel.writeSerializable(gravity);
        parcel.writeSerializable(textColor);
        parcel.writeSerializable(maxWidth);
        parcel.writeSerializable(backgroundColor);
        parcel.writeSerializable(strokeColor);
        parcel.writeSerializable(visible);
        parcel.writeSerializable(locale);
        parcel.writeSerializable(autoFit);
    }

    /** Reads an OverlayState back in the order writeToParcel wrote it. */
    public static final class StateCreator implements Creator<OverlayState>
    {
        public final OverlayState createFromParcel(Parcel parcel)
        {
            // Uses the int constructor because every field is overwritten below, so the starting
            // values set by the no-argument constructor are not needed.
            OverlayState state = new OverlayState(0);
            // Each read must mirror writeToParcel's order exactly. For example, swapping two
            // Integer reads would exchange their values without any error.
            state.kind = parcel.readInt();
            state.primaryColor = (Integer) parcel.readSerializable();
            state.secondaryColor = (Integer) parcel.readSerializable();
            state.accentColor = (Integer) parcel.readSerializable();
            state.highlightColor = (Integer) parcel.readSerializable();
            state.shadowColor = (Integer) parcel.readSerializable();
            state.outlineColor = (Integer) parcel.readSerializable();
            state.iconColor = (Integer) parcel.readSerializable();
            state.alpha = parcel.readInt();
            state.label = parcel.readString();
            state.width = parcel.readInt();
            state.height = parcel.readInt();
            state.elevation = parcel.readInt();
            state.fontFamily = parcel.readString();
            state.contentDescription = parcel.readString();
            state.weight = parcel.readInt();
            state.resId = (Integer) parcel.readSerializable();
            state.leftMargin = (Integer) parcel.readSerializable();
            state.topMargin = (Integer) parcel.readSerializable();
            state.rightMargin = (Integer) parcel.readSerializable();
            state.bottomMargin = (Integer) parcel.readSerializable();
            state.gravity = (Integer) parcel.readSerializable();
            state.textColor = (Integer) parcel.readSerializable();
            state.maxWidth = (Integer) parcel.readSerializable();
            state.backgroundColor = (Integer) parcel.readSerializable();
            state.strokeColor = (Integer) parcel.readSerializable();
            state.visible = (Boolean) parcel.readSerializable();
            state.locale = (Locale) parcel.readSerializable();
            state.autoFit = (Boolean) parcel.readSerializable();
            return state;
        }

        /**
         * Only allocates the array; every entry starts as null.
         */
        public final OverlayState[] newArray(int size)
        {
            return new OverlayState[size];
        }
    }
}
