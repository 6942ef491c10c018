/*
 * Function object whose behavior is fixed by type: 0 enables a PackageInfo through ContentManager,
 * and any other value formats a p_2 byte as hexadecimal.
 */
package hu.torsalor.menetrend.helpers.transit;

import R4.b_2;

import Ta.p_2;

import regex.q_2;

import app.update.PackageInfo;

/** @noinspection ALL*/
public final class MultiMapper implements gb.l_2 {
    public MultiMapper(int type) {
        this.type = type;
    }

    public final int type;
    @Override
    public final Object e(Object object) {
        switch (this.type) {
            case 0: {
                return ContentManager.enablePackage((PackageInfo) object);
            }
            default: {
                // Masking keeps the value between 0 and 255, so an x of -1 gives ff and 10 gives a
                // before q_2.R is called.
                int value = ((p_2) object).x & 0xFF;
                b_2.g(16);
                String string2 = Integer.toString(value, 16);
                return q_2.R(2, string2);
            }
        }
    }
}
