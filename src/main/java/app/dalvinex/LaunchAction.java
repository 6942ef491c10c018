/*
 * Zero-argument callback with two modes chosen by kind. Mode 0 starts a sync coroutine for a
 * WelroZoActivity, and any other mode clears a Compose flag and then runs a callback.
 */
package app.dalvinex;

import androidx.lifecycle.ViewModelLazy;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.compose.runtime.MutableState;


import app.util2.CoreUtils;

import kotlin.jvm.functions.Function0;

import hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity;
import hu.torsalor.menetrend.ui.secondary.welrozo.WatcherSyncCoroutineKt;

import kotlin.Unit;

public final class LaunchAction implements Function0 {
    public final Object argument;
    public final int kind;
    public final Object owner;

    public LaunchAction(Object obj, int i, Object obj2) {
        this.owner = obj;
        this.kind = i;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // launch returns at once, and invoke does not wait for the coroutine. The
                // coroutine runs WatcherSyncCoroutine with the ViewModelLazy inside the scope
                // CoreUtils returns for the activity.
                BuildersKt.launch(CoreUtils.getLifecycleScope((WelroZoActivity) this.owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> WatcherSyncCoroutineKt.WatcherSyncCoroutine((ViewModelLazy) this.argument, continuation));
                return Unit.INSTANCE;
            // The MutableState is set to false before owner runs, so the callback already sees the
            // flag cleared.
            default:
                ((MutableState) this.argument).setValue(Boolean.FALSE);
                ((Function0) this.owner).invoke();
                return Unit.INSTANCE;
        }
    }
}
