package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.I_2;

import java.util.Locale;

/**
 * Parcelable view state. Boxed fields let null stand for "not set", and writeSerializable keeps
 * that null through the parcel.
 */
public final class OverlayState implements Parcelable
{
    public static final Creator<OverlayState> CREATOR = new I_2(14);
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
     * Defaults for a fresh state: alpha 255 is the top of the 8-bit range, so the state starts
     * fully opaque, and it starts visible. Fields not set here stay null or 0.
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
        return 0;
    }

    /**
     * Parcel data has no field names. Whatever reads this must take the values in exactly this
     * order and with matching types, or every later field shifts.
     */
    public final void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeInt(kind);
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
        CharSequence contentDescription = this.contentDescription;
        // Only the plain text is kept. Any spans on the CharSequence are lost, and the reader gets
        // back a String.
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
}
