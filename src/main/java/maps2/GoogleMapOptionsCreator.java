/*
 * Rebuilds a GoogleMapOptions from a Parcel. It walks tagged fields up to the end offset from
 * b_2.s and picks each field by the low 16 bits of its header int. Known field ids fill typed
 * locals, and unknown ids are handed to b_2.r. After the loop, b_2.i is called with the end
 * offset. A new options object is then built with constructor argument 0, and every field is
 * assigned from the locals, with the byte flags converted through H_2.x.
 */
package maps2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import M4.b_2;

import app.flow.context.H_2;

public final class GoogleMapOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.s(parcel);
        CameraPosition camera = null;
        LatLngBounds bounds = null;
        String value21 = null;
        // Byte flags start at -1 and keep that value when their field id never appears, and that
        // -1 is what reaches H_2.x.
        byte flag14 = -1;
        byte flag15 = -1;
        // The int fields 4 and 23 default to 0 when absent, while the boxed Float and Integer
        // fields and the object fields default to null.
        int value4 = 0;
        int value23 = 0;
        byte flag2 = -1;
        byte flag3 = -1;
        byte flag6 = -1;
        byte flag7 = -1;
        byte flag8 = -1;
        byte flag9 = -1;
        byte flag10 = -1;
        byte flag11 = -1;
        byte flag12 = -1;
        Float float16 = null;
        Float float17 = null;
        byte flag19 = -1;
        Integer value20 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps only the low 16 bits of the header as the field id, so a header
            // whose low 16 bits equal 5 selects the CameraPosition case whatever its upper bits
            // hold.
            switch ((char) header) {
                case 2:
                    flag2 = b_2.k(parcel, header);
                    break;
                case 3:
                    flag3 = b_2.k(parcel, header);
                    break;
                case 4:
                    value4 = b_2.o(parcel, header);
                    break;
                case 5:
                    camera = b_2.c(parcel, header, CameraPosition.CREATOR);
                    break;
                case 6:
                    flag6 = b_2.k(parcel, header);
                    break;
                case 7:
                    flag7 = b_2.k(parcel, header);
                    break;
                case 8:
                    flag8 = b_2.k(parcel, header);
                    break;
                case 9:
                    flag9 = b_2.k(parcel, header);
                    break;
                case 10:
                    flag10 = b_2.k(parcel, header);
                    break;
                case 11:
                    flag11 = b_2.k(parcel, header);
                    break;
                case 12:
                    flag12 = b_2.k(parcel, header);
                    break;
                case 14:
                    flag14 = b_2.k(parcel, header);
                    break;
                case 15:
                    flag15 = b_2.k(parcel, header);
                    break;
                case 16:
                    float16 = b_2.m(parcel, header);
                    break;
                case 17:
                    float17 = b_2.m(parcel, header);
                    break;
                case 18:
                    bounds = b_2.c(parcel, header, LatLngBounds.CREATOR);
                    break;
                case 19:
                    flag19 = b_2.k(parcel, header);
                    break;
                case 20:
                    // Field 20 is an optional Integer. When b_2.q returns 0 it stays null;
                    // otherwise b_2.t is given that size and 4, and one int is then read straight
                    // from the parcel.
                    int size = b_2.q(parcel, header);
                    if (size == 0) {
                        value20 = null;
                        break;
                    } else {
                        b_2.t(parcel, size, 4);
                        value20 = parcel.readInt();
                        break;
                    }
                case 21:
                    value21 = b_2.d(parcel, header);
                    break;
                case 23:
                    value23 = b_2.o(parcel, header);
                    break;
                // Ids 0, 1, 13, 22 and any id above 23 come here and are passed to b_2.r with
                // their header.
                default:
                    b_2.r(parcel, header);
                    break;
            }
        }
        b_2.i(parcel, end);
        // B, M, N, O, Q and R are first reset to -1 or null, but each is overwritten again below,
        // so the final values come only from the parcel or from the local defaults.
        GoogleMapOptions options = new GoogleMapOptions(0);
        options.B = -1;
        options.M = null;
        options.N = null;
        options.O = null;
        options.Q = null;
        options.R = null;
        options.x = H_2.x(flag2);
        options.y = H_2.x(flag3);
        options.B = value4;
        options.C = camera;
        options.D = H_2.x(flag6);
        options.E = H_2.x(flag7);
        options.F = H_2.x(flag8);
        options.G = H_2.x(flag9);
        options.H = H_2.x(flag10);
        options.I = H_2.x(flag11);
        options.J = H_2.x(flag12);
        options.K = H_2.x(flag14);
        options.L = H_2.x(flag15);
        options.M = float16;
        options.N = float17;
        options.O = bounds;
        options.P = H_2.x(flag19);
        options.Q = value20;
        options.R = value21;
        options.S = value23;
        return options;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleMapOptions[size];
    }
}
