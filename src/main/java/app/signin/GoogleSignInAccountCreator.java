/*
 * Rebuilds a GoogleSignInAccount from a parcel written in a field-tagged format. It reads the
 * object's end position, then reads tagged fields until it reaches that position, storing each by
 * its id. Absent fields stay null or 0. newArray supplies the typed array that Parcelable.Creator
 * requires.
 */
package app.signin;

import safeparcel.ParcelReader;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelReader.readHeader(parcel);
        String str = null;
        String str8 = null;
        String str2 = null;
        String str3 = null;
        Uri uri = null;
        String str4 = null;
        long j = 0;
        String str5 = null;
        ArrayList arrayList = null;
        String str6 = null;
        String str7 = null;
        int i = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            // The char cast keeps the low 16 bits of the header as the field id, so a header of
            // 0x00100002 selects case 2.
            int readHeader = parcel.readInt();
            switch ((char) readHeader) {
                case 1:
                    i = ParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    str = ParcelReader.readString(parcel, readHeader);
                    break;
                case 3:
                    str2 = ParcelReader.readString(parcel, readHeader);
                    break;
                case 4:
                    str3 = ParcelReader.readString(parcel, readHeader);
                    break;
                case 5:
                    str4 = ParcelReader.readString(parcel, readHeader);
                    break;
                case 6:
                    uri = ParcelReader.readParcelable(parcel, readHeader, Uri.CREATOR);
                    break;
                case 7:
                    str5 = ParcelReader.readString(parcel, readHeader);
                    break;
                case 8:
                    j = ParcelReader.readLong(parcel, readHeader);
                    break;
                // The char cases '\t' and '\f' are ids 9 and 12.
                case '\t':
                    str6 = ParcelReader.readString(parcel, readHeader);
                    break;
                case 10:
                    arrayList = ParcelReader.readTypedList(parcel, readHeader, Scope.CREATOR);
                    break;
                case 11:
                    str7 = ParcelReader.readString(parcel, readHeader);
                    break;
                case '\f':
                    str8 = ParcelReader.readString(parcel, readHeader);
                    break;
                default:
                    // Unknown ids are skipped using their header, so a parcel with extra fields
                    // still reads.
                    ParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // After the loop, the position is checked against the end read from the header.
        ParcelReader.validateEnd(parcel, validateObjectHeader);
        // Arguments go in field-id order 1 to 12. str8 is declared early but holds field 12, so it
        // comes last.
        return new GoogleSignInAccount(i, str, str2, str3, str4, uri, str5, j, str6, arrayList, str7, str8);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GoogleSignInAccount[i];
    }
}
