package platform;

import androidx.compose.ui.platform.AbstractComposeView;
import androidx.customview.poolingcontainer.PoolingContainerListener;

public final class ComposeViewDetacher implements PoolingContainerListener {
    public final AbstractComposeView container;

    public ComposeViewDetacher(AbstractComposeView container) {
        this.container = container;
    }

    @Override
    public final void a() {
        final AbstractComposeView host = container;
        final androidx.compose.ui.platform.l_2 disposer = host.B;
        // B may be null. It is cleared anyway, and layout runs again.
        if (disposer != null) {
            disposer.a();
        }
        host.B = null;
        host.requestLayout();
    }
}
