package app.ui.mobilitystations;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import selection.Selection;

/**
 * mode picks the behavior: 0 builds the main view model for a MainScreenHost, any other value
 * tests a Selection for an id.
 */
public final class FactoryLambda implements Function1 {
    public final int mode;

    public final Object target;

    public FactoryLambda(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                androidx.lifecycle.viewmodel.CreationExtras extras = (androidx.lifecycle.viewmodel.CreationExtras) obj;
                Intrinsics.checkNotNullParameter(extras, "$this$initializer");
                // Pulls the saved state handle out of the creation extras so the view model
                // receives it.
                SavedStateHandle savedStateHandle = SavedStateHandleSupport.createSavedStateHandle(extras);
                MainRoutes.Screen screen = ((MainScreenHost) target).screen;
                if (screen != null) {
                    return new MainViewModel(screen, savedStateHandle);
                }
                // Reached when the host's screen was never set; the call reports the missing
                // "screen" and the throw ends the branch.
                Intrinsics.throwUninitializedPropertyAccessException("screen");
                throw null;
            default:
                // True when no entry carries the given id
                String id = (String) obj;
                // An empty list returns true straight away.
                ArrayList entries = ((Selection) target).entries;
                if (!entries.isEmpty()) {
                    Iterator it = entries.iterator();
                    while (it.hasNext()) {
                        if (Intrinsics.areEqual(((Selection.Entry) it.next()).item.id, id)) {
                            return false;
                        }
                    }
                }
                return true;
        }
    }
}
