package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The palette of the theme in effect, under the name the purchase screens read it by; the same
 * object as `localColors.current`.
 */
val appColors: AppColors
    /**
     * Reads the CompositionLocal, so it is only callable from a composable and follows theme
     * changes.
     */
    @Composable get() = localColors.current

// Role names that the premium, donation, consent, rewarded-ads and ad screens read. Each stands
// for the palette entry that plays that role, so both themes keep them in step with AppColors.

/** The status bar behind the purchase screens: the screen background. */
val AppColors.statusBarColor: Color get() = mainBackgroundColor

/** A sticky list header: the screen background, so the header blends into the list below it. */
val AppColors.headerBackground: Color get() = mainBackgroundColor

/** The purchase row of the premium screen: the highlighted information background. */
val AppColors.purchaseBackground: Color get() = informationBackgroundColor

/** A clickable card row: the list item background. */
val AppColors.cardBackgroundColor: Color get() = listItemBackgroundColor

/** The pull-to-refresh spinner. */
val AppColors.backgroundVariant: Color get() = refreshIndicatorColor

/** The free-trial button beside the purchase button: the secondary button colours. */
val AppColors.trialButtonColor: Color get() = mainSecondaryButtonColor
/**
 * Paired with trialButtonColor; change both together so the button text keeps its contrast.
 */
val AppColors.trialButtonContentColor: Color get() = mainSecondaryButtonTextColor

/** The buttons of the onboarding consent screens. */
val AppColors.primaryButtonBackground: Color get() = onboardingButtonColor
/**
 * Each content colour is paired with the background above it; keep the pairs in step.
 */
val AppColors.primaryButtonContent: Color get() = onboardingButtonTextColor
val AppColors.secondaryButtonBackground: Color get() = onboardingSecondaryButtonColor
val AppColors.secondaryButtonContent: Color get() = onboardingSecondaryButtonTextColor

/** An error banner. */
val AppColors.errorBackground: Color get() = errorBackgroundColor

/** The "Ad" label of an empty banner slot: the placeholder colour its border is drawn in. */
val AppColors.adLabelBackgroundColor: Color get() = adPlaceHolderBackgroundColor

/** The accent swatch (the light theme's legacy accent). */
val ColorSwatches.accent: Color get() = colorSwatch5

/** Links in running text. */
val AppColors.link: Color get() = textLinkColor

/** The main call-to-action button. */
val AppColors.buttonBackground: Color get() = mainButtonColor
/**
 * Paired with buttonBackground; change both together so the label keeps its contrast.
 */
val AppColors.buttonContent: Color get() = mainButtonTextColor
