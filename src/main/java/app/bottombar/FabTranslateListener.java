/*
 * Callback for a FloatingActionButton that moves the button horizontally to the value the bar's D
 * computes from translationOffset. It then calls the button's j with a further callback and true;
 * that inner callback only reads the static H0 and null-checks the bar, and changes no state.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslateListener extends FloatingActionButton.a_2 {

    public final BottomAppBar bar;
    public final int translationOffset;

    public FabTranslateListener(BottomAppBar bar, int translationOffset) {
        this.bar = bar;
        this.translationOffset = translationOffset;
    }

    @Override
    public final void a(FloatingActionButton floatingActionButton) {
        floatingActionButton.setTranslationX(this.bar.D(this.translationOffset));
        floatingActionButton.j(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
                BottomAppBar bottomAppBar = FabTranslateListener.this.bar;
                int value = BottomAppBar.H0;
                bottomAppBar.getClass();
            }
        }, true);
    }
}
