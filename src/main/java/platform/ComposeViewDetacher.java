/*
 * On a(), calls a() on the container's B if it is set, clears B, and requests a new layout of the
 * container.
 */
package platform;

import H0.a_2;

public final class ComposeViewDetacher implements O1.a_2 {
    public final a_2 container;

    public ComposeViewDetacher(a_2 container) {
        this.container = container;
    }

    @Override
    public final void a() {
        final a_2 host = container;
        final androidx.compose.ui.platform.l_2 disposer = host.B;
        if (disposer != null) {
            disposer.a();
        }
        // B is cleared even when it was already null, so a second call only requests layout again.
        host.B = null;
        host.requestLayout();
    }
}
