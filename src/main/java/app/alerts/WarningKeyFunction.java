/*
 * Makes a warning row key from its position alone, such as "warning:2"; the item is only
 * null-checked.
 */
package app.alerts;

import app.state.UiState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class WarningKeyFunction implements Function2 {
    @Override
    public final Object invoke(Object index, Object item) {
        int intValue = (Integer) index;
        Intrinsics.checkNotNullParameter((UiState) item, "<unused var>");
        return "warning:" + intValue;
    }
}
