/*
 * Dispatches a one-argument callback of type l_2 on mode: mode 0 builds a MainViewModel from
 * creation extras, any other mode checks whether an id is absent from a Selection's entries.
 */
package app.ui.mobilitystations;

import androidx.lifecycle.Z_2;
import androidx.lifecycle.c0_2;

import java.util.ArrayList;
import java.util.Iterator;

import gb.l_2;
import hb.k;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import selection.Selection;

public final class FactoryLambda implements l_2 {
    public final int mode;

    public final Object target;

    /**
     * target must be a MainScreenHost for mode 0 and a Selection otherwise, or the cast in e
     * fails.
     */
    public FactoryLambda(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object e(Object obj) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                h2.a_2 extras = (h2.a_2) obj;
                k.f(extras, "$this$initializer");
                Z_2 savedStateHandle = c0_2.a(extras);
                // The host's screen must be set first; when it is null, k.i is called with
                // "screen" and the throw below ends the call.
                MainRoutes.Screen screen = ((MainScreenHost) target).screen;
                if (screen != null) {
                    return new MainViewModel(screen, savedStateHandle);
                }
                k.i("screen");
                throw null;
            default:
                // True when no entry carries the given id
                String id = (String) obj;
                ArrayList entries = ((Selection) target).entries;
                // An empty list skips the scan and yields true; otherwise the loop stops at the
                // first match.
                if (!entries.isEmpty()) {
                    Iterator it = entries.iterator();
                    while (it.hasNext()) {
                        if (k.b(((Selection.Entry) it.next()).item.id, id)) {
                            return false;
                        }
                    }
                }
                return true;
        }
    }
}
