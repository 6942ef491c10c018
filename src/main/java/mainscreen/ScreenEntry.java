package mainscreen;

import android.os.Parcel;
import android.os.Parcelable;

import hu.torsalor.menetrend.ui.main.ScreenKind;

import theming.BannerStyle;

/**
 * One screen on MainActivity's stack: the unique tag of its fragment (also its back-stack name),
 * the kind of screen, and the colours the screen last applied (MainActivity.applyTheme), from
 * which the navigation history takes its title. The stack is saved with the activity's state;
 * the style is not parcelled (BannerStyle is not Parcelable), so a restored entry has none until
 * its screen applies its theme again.
 */
public final class ScreenEntry implements Parcelable {
    public final String tag;
    public final ScreenKind kind;
    /**
     * Not final: a restored entry starts with null here and gets its style when its screen applies
     * its theme again.
     */
    public BannerStyle style;

    public ScreenEntry(String tag, ScreenKind kind, BannerStyle style) {
        this.tag = tag;
        this.kind = kind;
        this.style = style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel: tag first, then the kind's name.
        dest.writeString(tag);
        // Written by name, so kind must be non-null, and valueOf on restore needs a constant of
        // that name to exist.
        dest.writeString(kind.name());
    }

    public static final Creator<ScreenEntry> CREATOR = new Creator<ScreenEntry>() {
        @Override
        public ScreenEntry createFromParcel(Parcel in) {
            // The style was not written, so a restored entry always starts with a null style.
            return new ScreenEntry(in.readString(), ScreenKind.valueOf(in.readString()), null);
        }

        @Override
        public ScreenEntry[] newArray(int size) {
            return new ScreenEntry[size];
        }
    };
}
