package app.dropdown;

import core.Unit;
import foundation.DropdownModifier;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import functions.Function0;
import functions.Function2;

/**
 * {@link Function2} that re-invokes {@link DropdownMenuComposablesKt#FadingToolbar} with the
 * captured arguments and the updated changed flags.
 */
public final class AdBannerComposableWrapper implements Function2 {

    /** Scope passed to the composable. */
    public final DropdownModifier modifier;

    /** Flag passed to the composable. */
    public final Boolean isVisible;

    /** Callback passed to the composable. */
    public final Function0 onBannerLoaded;

    /** Callback passed to the composable. */
    public final Function0 onBannerFailed;

    /** Callback passed to the composable. */
    public final Function0 onBannerClick;

    /** Bitmask of changed parameters used for recomposition tracking. */
    public final int changedFlags;

    /**
     * Creates a new AdBannerComposableWrapper with the given parameters.
     */
    public AdBannerComposableWrapper(DropdownModifier modifier, Boolean isVisible, Function0 onBannerLoaded,
                                     Function0 onBannerFailed, Function0 onBannerClick, int changed) {
        super();
        this.modifier = modifier;
        this.isVisible = isVisible;
        this.onBannerLoaded = onBannerLoaded;
        this.onBannerFailed = onBannerFailed;
        this.onBannerClick = onBannerClick;
        this.changedFlags = changed;
    }

    /**
     * Invokes this AdBannerComposableWrapper.
     *
     * @param composer the composer
     * @param changed the changed flags
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        DropdownModifier modifier = this.modifier;
        // OR-ing in 1 forces bit 0 on before the update. For example, 0b110 becomes 0b111.
        int flags = BuildersKt.updateChangedFlags(this.changedFlags | 1);
        Boolean isVisible = this.isVisible;
        Function0 onBannerLoadedCallback = this.onBannerLoaded;
        Function0 onBannerFailedCallback = this.onBannerFailed;
        Function0 onBannerClickCallback = this.onBannerClick;
        // Each call passes the same captured arguments, so the only input that varies is the
        // composer.
        DropdownMenuComposablesKt.FadingToolbar(modifier, isVisible, onBannerLoadedCallback, onBannerFailedCallback, onBannerClickCallback, (Composer) composer, flags);
        return Unit.INSTANCE;
    }
}
