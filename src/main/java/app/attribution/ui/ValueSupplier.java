package app.attribution.ui;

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
                // The size comes back boxed; an empty list gives 0.
                return Integer.valueOf(list.size());
            default:
                final HostedDialogFragment dialog = (HostedDialogFragment) obj;
                // w1 runs before the activity is notified. Activities that do not implement
                // Callback are skipped.
                dialog.w1();
                final androidx.fragment.app.FragmentActivity activity = dialog.o0();
                if (activity instanceof HostedDialogFragment.Callback) {
                    ((HostedDialogFragment.Callback) activity).onDialogClosed();
                }
                return Unit.INSTANCE;
        }
    }
}
