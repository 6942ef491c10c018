/*
 * A no-argument supplier whose $count picks one of three results. Case 0 gives the size of a list.
 * Case 1 closes a dialog fragment and notifies its host. Any other value gives a value parsed from
 * the "Content-Type" string looked up through the stored object.
 */
package app.attribution.ui;

import Ib.t_2;

import dialogs.HostedDialogFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueSupplier implements Function0 {
    public final int $count;
    public final Object obj;

    public ValueSupplier(int i, Object obj) {
        this.$count = i;
        this.obj = obj;
    }

    @Override
    public final Object invoke() {
        final int i = this.$count;
        final Object obj = this.obj;
        switch (i) {
            case 0:
                final List list = (List) obj;
                // An empty list gives 0.
                return Integer.valueOf(list.size());
            case 1:
                final HostedDialogFragment dialog = (HostedDialogFragment) obj;
                // w1 runs first. onDialogClosed is called only when o0() returns an object
                // implementing HostedDialogFragment.Callback; otherwise the branch just returns
                // Unit.
                dialog.w1();
                final b2.l_2 activity = dialog.o0();
                if (activity instanceof HostedDialogFragment.Callback) {
                    ((HostedDialogFragment.Callback) activity).onDialogClosed();
                }
                return Unit.INSTANCE;
            default:
                t_2 contentType = null;
                String header = ((l3.a_2) obj).f.c("Content-Type");
                // A missing header yields null. Otherwise the result of t_2.a_2.b for it is
                // returned.
                if (header != null) {
                    contentType = t_2.a_2.b(header);
                }
                return contentType;
        }
    }
}
