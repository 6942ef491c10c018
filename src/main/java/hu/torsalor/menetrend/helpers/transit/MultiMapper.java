package hu.torsalor.menetrend.helpers.transit;

import kotlin.UByte;
import kotlin.text.StringsKt;

import app.update.PackageInfo;

/** @noinspection ALL*/
public final class MultiMapper implements kotlin.jvm.functions.Function1 {
    /**
     * Type 0 enables packages; any other type formats a value as hex.
     */
    public MultiMapper(int type) {
        this.type = type;
    }

    public final int type;
    @Override
    public final Object invoke(Object object) {
        switch (this.type) {
            case 0: {
                return ContentManager.enablePackage((PackageInfo) object);
            }
            default: {
                // Masking keeps 0..255 even for negative values, e.g. -1 becomes 255, written
                // "ff", and 10 becomes "a", before padStart.
                int value = Integer.parseInt(((UByte) object).toString()) & 0xFF;
                String string2 = Integer.toString(value, 16);
                return StringsKt.padStart(string2, 2, '0');
            }
        }
    }
}
