/*
 * Holds one complete app palette: a Material Colors object, eighty Compose Color values grouped by
 * screen area, and three drawable resource IDs, all fixed at construction as read-only properties.
 * The class overrides equals, hashCode and toString by hand, and all three walk the same 84
 * properties in constructor order, so two palettes built from the same values compare equal, hash
 * alike and print alike. Any property added to or removed from the constructor must be added to or
 * removed from all three methods; a property left out of equals and hashCode is ignored when
 * palettes are compared or used as map keys.
 */
package app.theme

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.material.Colors

/**
 * Container of all app-specific colors
 */
class AppColors(
    // Material colors
    val material: Colors,

    // Onboarding
    val onboardingAccentColor: Color,
    val onboardingButtonColor: Color,
    val onboardingButtonTextColor: Color,
    val onboardingSecondaryButtonColor: Color,
    val onboardingSecondaryButtonTextColor: Color,

    // Legacy
    val mainBackgroundColor: Color,
    val legacyPrimaryColor: Color,
    val legacyAccentColor: Color,
    val primaryTextColor: Color,
    val secondaryTextColor: Color,
    val mainButtonColor: Color,
    val mainButtonTextColor: Color,
    val mainSecondaryButtonColor: Color,
    val mainSecondaryButtonTextColor: Color,
    val dividerColor: Color,
    val refreshIndicatorColor: Color,
    val textHighlightColor: Color,
    val textLinkColor: Color,

    // Information
    val informationBackgroundColor: Color,
    val informationTextColor: Color,
    val informationAccentColor: Color,
    val informationAccentTextColor: Color,

    // Warning
    val warningBackgroundColor: Color,
    val warningTextColor: Color,

    // Error
    val errorBackgroundColor: Color,
    val errorTextColor: Color,
    val errorButtonColor: Color,
    val errorButtonTextColor: Color,

    // List items
    val listItemBackgroundColor: Color,
    val listItemBorderColor: Color,

    // Fast scroll
    val fastScrollBackgroundColor: Color,
    val fastScrollBackgroundThumbColor: Color,
    val fastScrollBackgroundThumbSelectedColor: Color,
    val fastScrollIndicatorColor: Color,
    val fastScrollIndicatorTextColor: Color,

    // About
    val aboutStatusBarColor: Color,
    val aboutBackdropGradientColor1: Color,
    val aboutBackdropGradientColor2: Color,
    val aboutBackdropBackgroundColor: Color,
    val aboutSocialIconTintColor: Color,
    val aboutLinkBackgroundColor: Color,
    val aboutLinkHighlightColor: Color,

    // App Ad Place Holder
    val adPlaceHolderBorderColor: Color,
    val adPlaceHolderBackgroundColor: Color,

    // App Drawer
    val drawerBackgroundColor: Color,
    val drawerScrimColor: Color,
    val drawerIconColor: Color,
    val drawerTextColor: Color,
    val drawerBoxBackgroundColor: Color,
    val drawerSeparatorColor: Color,

    // Drawer switches
    val drawerSwitchCheckedThumbColor: Color,
    val drawerSwitchCheckedTrackColor: Color,
    val drawerSwitchUncheckedThumbColor: Color,
    val drawerSwitchUncheckedTrackColor: Color,

    // App Bottom Sheets
    val bottomSheetBackgroundColor: Color,

    // Itinerary
    val itineraryHeaderBackgroundColor: Color,
    val itineraryStopColor: Color,
    val itineraryWaitExcerptColor: Color,
    val itineraryWaitExcerptTextColor: Color,
    val itineraryWalkDotsColor: Color,
    val itineraryWalkExcerptColor: Color,
    val itineraryWalkExcerptTextColor: Color,
    val itineraryBikeDotsColor: Color,
    val itineraryBikeExcerptColor: Color,
    val itineraryBikeExcerptTextColor: Color,
    val itineraryRealtimeColor: Color,
    val itineraryLinkColor: Color,
    val itineraryMapBorderColor: Color,
    val itineraryLinkButtonBackgroundColor: Color,
    val itineraryCO2IconColor: Color,
    val itineraryCO2TextColor: Color,

    // Vehicles
    val vehicleInactiveBackgroundColor: Color,
    val vehicleInactiveBorderColor: Color,
    val vehicleInactiveTextColor: Color,
    val vehicleActiveBackgroundColor: Color,
    val vehicleActiveBorderColor: Color,
    val vehicleActiveTextColor: Color,

    // Membership Banner
    val membershipBannerGradientStart: Color,
    val membershipBannerGradientEnd: Color,
    val membershipBannerTextColor: Color,

    // Separator drawables
    @DrawableRes val separatorTopBackgroundDrawableResource: Int,
    @DrawableRes val separatorMiddleBackgroundDrawableResource: Int,
    @DrawableRes val separatorBottomBackgroundDrawableResource: Int
) {
    // Returns true only when every one of the 84 properties matches. It checks them one at a time
    // and returns false at the first difference, so the cost for unequal palettes depends on how
    // early in the list they diverge. The set of properties checked here must stay identical to
    // the set hashCode folds in, because that is what keeps equal palettes hashing to the same
    // value.
    override fun equals(other: Any?): Boolean {
        // The same instance skips all 84 comparisons, and x.equals(x) stays true without reading
        // any property.
        if (this === other) return true
        // Handles null and unrelated types in one step, since null is never an AppColors. The
        // class is not open, so this check also rules out subclasses and keeps equality symmetric.
        if (other !is AppColors) return false

        // The material palette is compared through its own equals, so this result depends on how
        // Colors defines equality.
        if (material != other.material) return false
        // Each Color comparison uses Color's own equality on its stored value. Two colors count as
        // equal only when that value matches exactly, with no tolerance for near-identical shades.
        if (onboardingAccentColor != other.onboardingAccentColor) return false
        if (onboardingButtonColor != other.onboardingButtonColor) return false
        if (onboardingButtonTextColor != other.onboardingButtonTextColor) return false
        if (onboardingSecondaryButtonColor != other.onboardingSecondaryButtonColor) return false
        if (onboardingSecondaryButtonTextColor != other.onboardingSecondaryButtonTextColor) return false
        // Legacy group, thirteen checks from mainBackgroundColor to textLinkColor. Reordering
        // checks in equals only changes how soon a mismatch is found, not the result, whereas
        // reordering terms in hashCode changes the numbers it produces.
        if (mainBackgroundColor != other.mainBackgroundColor) return false
        if (legacyPrimaryColor != other.legacyPrimaryColor) return false
        if (legacyAccentColor != other.legacyAccentColor) return false
        if (primaryTextColor != other.primaryTextColor) return false
        if (secondaryTextColor != other.secondaryTextColor) return false
        if (mainButtonColor != other.mainButtonColor) return false
        if (mainButtonTextColor != other.mainButtonTextColor) return false
        if (mainSecondaryButtonColor != other.mainSecondaryButtonColor) return false
        if (mainSecondaryButtonTextColor != other.mainSecondaryButtonTextColor) return false
        if (dividerColor != other.dividerColor) return false
        if (refreshIndicatorColor != other.refreshIndicatorColor) return false
        if (textHighlightColor != other.textHighlightColor) return false
        if (textLinkColor != other.textLinkColor) return false
        // Information, warning and error groups follow. For example, a palette that differs only
        // in errorButtonTextColor passes every earlier check and fails only at the last error
        // entry.
        if (informationBackgroundColor != other.informationBackgroundColor) return false
        if (informationTextColor != other.informationTextColor) return false
        if (informationAccentColor != other.informationAccentColor) return false
        if (informationAccentTextColor != other.informationAccentTextColor) return false
        if (warningBackgroundColor != other.warningBackgroundColor) return false
        if (warningTextColor != other.warningTextColor) return false
        if (errorBackgroundColor != other.errorBackgroundColor) return false
        if (errorTextColor != other.errorTextColor) return false
        if (errorButtonColor != other.errorButtonColor) return false
        if (errorButtonTextColor != other.errorButtonTextColor) return false
        // List item colors come first, then fast-scroll colors. The fast-scroll thumb and
        // selected-thumb colors are separate properties, and both must match.
        if (listItemBackgroundColor != other.listItemBackgroundColor) return false
        if (listItemBorderColor != other.listItemBorderColor) return false
        if (fastScrollBackgroundColor != other.fastScrollBackgroundColor) return false
        if (fastScrollBackgroundThumbColor != other.fastScrollBackgroundThumbColor) return false
        if (fastScrollBackgroundThumbSelectedColor != other.fastScrollBackgroundThumbSelectedColor) return false
        if (fastScrollIndicatorColor != other.fastScrollIndicatorColor) return false
        if (fastScrollIndicatorTextColor != other.fastScrollIndicatorTextColor) return false
        // About-screen colors. The two backdrop gradient colors are compared position by position,
        // so swapping the values of Color1 and Color2 makes the palettes unequal even though the
        // same two colors are used.
        if (aboutStatusBarColor != other.aboutStatusBarColor) return false
        if (aboutBackdropGradientColor1 != other.aboutBackdropGradientColor1) return false
        if (aboutBackdropGradientColor2 != other.aboutBackdropGradientColor2) return false
        if (aboutBackdropBackgroundColor != other.aboutBackdropBackgroundColor) return false
        if (aboutSocialIconTintColor != other.aboutSocialIconTintColor) return false
        if (aboutLinkBackgroundColor != other.aboutLinkBackgroundColor) return false
        if (aboutLinkHighlightColor != other.aboutLinkHighlightColor) return false
        // Ad placeholder and drawer groups. drawerScrimColor is compared like any other Color, so
        // a scrim that differs only in alpha still makes the palettes unequal.
        if (adPlaceHolderBorderColor != other.adPlaceHolderBorderColor) return false
        if (adPlaceHolderBackgroundColor != other.adPlaceHolderBackgroundColor) return false
        if (drawerBackgroundColor != other.drawerBackgroundColor) return false
        if (drawerScrimColor != other.drawerScrimColor) return false
        if (drawerIconColor != other.drawerIconColor) return false
        if (drawerTextColor != other.drawerTextColor) return false
        if (drawerBoxBackgroundColor != other.drawerBoxBackgroundColor) return false
        if (drawerSeparatorColor != other.drawerSeparatorColor) return false
        // Switch colors are compared separately for checked and unchecked states. Swapping the
        // checked and unchecked thumb values therefore yields unequal palettes.
        if (drawerSwitchCheckedThumbColor != other.drawerSwitchCheckedThumbColor) return false
        if (drawerSwitchCheckedTrackColor != other.drawerSwitchCheckedTrackColor) return false
        if (drawerSwitchUncheckedThumbColor != other.drawerSwitchUncheckedThumbColor) return false
        if (drawerSwitchUncheckedTrackColor != other.drawerSwitchUncheckedTrackColor) return false
        // bottomSheetBackgroundColor is the only property in its group.
        if (bottomSheetBackgroundColor != other.bottomSheetBackgroundColor) return false
        // Itinerary group, the largest at sixteen properties, covering the wait, walk and bike
        // excerpt colors and the CO2 colors.
        if (itineraryHeaderBackgroundColor != other.itineraryHeaderBackgroundColor) return false
        if (itineraryStopColor != other.itineraryStopColor) return false
        if (itineraryWaitExcerptColor != other.itineraryWaitExcerptColor) return false
        if (itineraryWaitExcerptTextColor != other.itineraryWaitExcerptTextColor) return false
        if (itineraryWalkDotsColor != other.itineraryWalkDotsColor) return false
        if (itineraryWalkExcerptColor != other.itineraryWalkExcerptColor) return false
        if (itineraryWalkExcerptTextColor != other.itineraryWalkExcerptTextColor) return false
        if (itineraryBikeDotsColor != other.itineraryBikeDotsColor) return false
        if (itineraryBikeExcerptColor != other.itineraryBikeExcerptColor) return false
        if (itineraryBikeExcerptTextColor != other.itineraryBikeExcerptTextColor) return false
        if (itineraryRealtimeColor != other.itineraryRealtimeColor) return false
        if (itineraryLinkColor != other.itineraryLinkColor) return false
        if (itineraryMapBorderColor != other.itineraryMapBorderColor) return false
        if (itineraryLinkButtonBackgroundColor != other.itineraryLinkButtonBackgroundColor) return false
        if (itineraryCO2IconColor != other.itineraryCO2IconColor) return false
        if (itineraryCO2TextColor != other.itineraryCO2TextColor) return false
        // Vehicle colors come in an inactive trio and an active trio, each with background, border
        // and text. All six must match.
        if (vehicleInactiveBackgroundColor != other.vehicleInactiveBackgroundColor) return false
        if (vehicleInactiveBorderColor != other.vehicleInactiveBorderColor) return false
        if (vehicleInactiveTextColor != other.vehicleInactiveTextColor) return false
        if (vehicleActiveBackgroundColor != other.vehicleActiveBackgroundColor) return false
        if (vehicleActiveBorderColor != other.vehicleActiveBorderColor) return false
        if (vehicleActiveTextColor != other.vehicleActiveTextColor) return false
        // The membership banner gradient ends are ordered like the About backdrop, so a reversed
        // gradient compares unequal.
        if (membershipBannerGradientStart != other.membershipBannerGradientStart) return false
        if (membershipBannerGradientEnd != other.membershipBannerGradientEnd) return false
        if (membershipBannerTextColor != other.membershipBannerTextColor) return false
        // Separator resource IDs are plain Ints compared as numbers, not drawable contents. Two
        // different IDs whose drawables look identical still make the palettes unequal.
        if (separatorTopBackgroundDrawableResource != other.separatorTopBackgroundDrawableResource) return false
        if (separatorMiddleBackgroundDrawableResource != other.separatorMiddleBackgroundDrawableResource) return false
        if (separatorBottomBackgroundDrawableResource != other.separatorBottomBackgroundDrawableResource) return false

        // Reached only after all 84 properties matched.
        return true
    }

    // Folds the properties in the same order as equals, using result = 31 * result + nextHash at
    // each step. For example, starting from a material hash of 1 with the next two colors hashing
    // to 2 and 3, the steps give 31*1+2 = 33 and then 31*33+3 = 1026. Earlier properties are
    // multiplied by 31 more times, so swapping the values of two properties usually changes the
    // hash. Int arithmetic wraps on overflow without error, which is routine with 84 terms.
    override fun hashCode(): Int {
        // The seed is the Material palette's hash. This method agrees with equals only if Colors
        // hashes consistently with its own equality.
        var result = material.hashCode()
        // Each Color contributes the hash of its stored value, so colors that compare equal in
        // equals add the same term here.
        result = 31 * result + onboardingAccentColor.hashCode()
        result = 31 * result + onboardingButtonColor.hashCode()
        result = 31 * result + onboardingButtonTextColor.hashCode()
        result = 31 * result + onboardingSecondaryButtonColor.hashCode()
        result = 31 * result + onboardingSecondaryButtonTextColor.hashCode()
        result = 31 * result + mainBackgroundColor.hashCode()
        result = 31 * result + legacyPrimaryColor.hashCode()
        result = 31 * result + legacyAccentColor.hashCode()
        result = 31 * result + primaryTextColor.hashCode()
        result = 31 * result + secondaryTextColor.hashCode()
        result = 31 * result + mainButtonColor.hashCode()
        result = 31 * result + mainButtonTextColor.hashCode()
        result = 31 * result + mainSecondaryButtonColor.hashCode()
        result = 31 * result + mainSecondaryButtonTextColor.hashCode()
        result = 31 * result + dividerColor.hashCode()
        result = 31 * result + refreshIndicatorColor.hashCode()
        result = 31 * result + textHighlightColor.hashCode()
        result = 31 * result + textLinkColor.hashCode()
        result = 31 * result + informationBackgroundColor.hashCode()
        result = 31 * result + informationTextColor.hashCode()
        result = 31 * result + informationAccentColor.hashCode()
        result = 31 * result + informationAccentTextColor.hashCode()
        result = 31 * result + warningBackgroundColor.hashCode()
        result = 31 * result + warningTextColor.hashCode()
        result = 31 * result + errorBackgroundColor.hashCode()
        result = 31 * result + errorTextColor.hashCode()
        result = 31 * result + errorButtonColor.hashCode()
        result = 31 * result + errorButtonTextColor.hashCode()
        result = 31 * result + listItemBackgroundColor.hashCode()
        result = 31 * result + listItemBorderColor.hashCode()
        result = 31 * result + fastScrollBackgroundColor.hashCode()
        result = 31 * result + fastScrollBackgroundThumbColor.hashCode()
        result = 31 * result + fastScrollBackgroundThumbSelectedColor.hashCode()
        result = 31 * result + fastScrollIndicatorColor.hashCode()
        result = 31 * result + fastScrollIndicatorTextColor.hashCode()
        result = 31 * result + aboutStatusBarColor.hashCode()
        result = 31 * result + aboutBackdropGradientColor1.hashCode()
        result = 31 * result + aboutBackdropGradientColor2.hashCode()
        result = 31 * result + aboutBackdropBackgroundColor.hashCode()
        result = 31 * result + aboutSocialIconTintColor.hashCode()
        result = 31 * result + aboutLinkBackgroundColor.hashCode()
        result = 31 * result + aboutLinkHighlightColor.hashCode()
        result = 31 * result + adPlaceHolderBorderColor.hashCode()
        result = 31 * result + adPlaceHolderBackgroundColor.hashCode()
        result = 31 * result + drawerBackgroundColor.hashCode()
        result = 31 * result + drawerScrimColor.hashCode()
        result = 31 * result + drawerIconColor.hashCode()
        result = 31 * result + drawerTextColor.hashCode()
        result = 31 * result + drawerBoxBackgroundColor.hashCode()
        result = 31 * result + drawerSeparatorColor.hashCode()
        result = 31 * result + drawerSwitchCheckedThumbColor.hashCode()
        result = 31 * result + drawerSwitchCheckedTrackColor.hashCode()
        result = 31 * result + drawerSwitchUncheckedThumbColor.hashCode()
        result = 31 * result + drawerSwitchUncheckedTrackColor.hashCode()
        result = 31 * result + bottomSheetBackgroundColor.hashCode()
        // Itinerary terms, sixteen in a row. They must cover the same properties that equals
        // checks; their order relative to equals does not affect correctness.
        result = 31 * result + itineraryHeaderBackgroundColor.hashCode()
        result = 31 * result + itineraryStopColor.hashCode()
        result = 31 * result + itineraryWaitExcerptColor.hashCode()
        result = 31 * result + itineraryWaitExcerptTextColor.hashCode()
        result = 31 * result + itineraryWalkDotsColor.hashCode()
        result = 31 * result + itineraryWalkExcerptColor.hashCode()
        result = 31 * result + itineraryWalkExcerptTextColor.hashCode()
        result = 31 * result + itineraryBikeDotsColor.hashCode()
        result = 31 * result + itineraryBikeExcerptColor.hashCode()
        result = 31 * result + itineraryBikeExcerptTextColor.hashCode()
        result = 31 * result + itineraryRealtimeColor.hashCode()
        result = 31 * result + itineraryLinkColor.hashCode()
        result = 31 * result + itineraryMapBorderColor.hashCode()
        result = 31 * result + itineraryLinkButtonBackgroundColor.hashCode()
        result = 31 * result + itineraryCO2IconColor.hashCode()
        result = 31 * result + itineraryCO2TextColor.hashCode()
        result = 31 * result + vehicleInactiveBackgroundColor.hashCode()
        result = 31 * result + vehicleInactiveBorderColor.hashCode()
        result = 31 * result + vehicleInactiveTextColor.hashCode()
        result = 31 * result + vehicleActiveBackgroundColor.hashCode()
        result = 31 * result + vehicleActiveBorderColor.hashCode()
        result = 31 * result + vehicleActiveTextColor.hashCode()
        // Gradient start and end are folded at different positions, so reversing them generally
        // changes the hash, consistent with equals treating them as ordered.
        result = 31 * result + membershipBannerGradientStart.hashCode()
        result = 31 * result + membershipBannerGradientEnd.hashCode()
        result = 31 * result + membershipBannerTextColor.hashCode()
        // Resource IDs are Ints, and an Int's hash is its own value, so they are added directly
        // without a hashCode call.
        result = 31 * result + separatorTopBackgroundDrawableResource
        result = 31 * result + separatorMiddleBackgroundDrawableResource
        result = 31 * result + separatorBottomBackgroundDrawableResource
        // After overflow the result may be negative or any Int, so callers bucketing by this value
        // must not assume it is non-negative.
        return result
    }

    // Builds one string that lists all 84 properties as name=value pairs in constructor order. The
    // pairs are separated by a comma and space, with no separator after the last one, and the list
    // is wrapped in AppColors( and ). Colors and the Material palette are rendered through their
    // own toString. The three resource IDs print as plain decimal numbers rather than resource
    // names, so a log line shows which ID was set but not which drawable it refers to. The string
    // is rebuilt on every call.
    override fun toString(): String = "AppColors(" +
        "material=$material, " +
        "onboardingAccentColor=$onboardingAccentColor, " +
        "onboardingButtonColor=$onboardingButtonColor, " +
        "onboardingButtonTextColor=$onboardingButtonTextColor, " +
        "onboardingSecondaryButtonColor=$onboardingSecondaryButtonColor, " +
        "onboardingSecondaryButtonTextColor=$onboardingSecondaryButtonTextColor, " +
        "mainBackgroundColor=$mainBackgroundColor, " +
        "legacyPrimaryColor=$legacyPrimaryColor, " +
        "legacyAccentColor=$legacyAccentColor, " +
        "primaryTextColor=$primaryTextColor, " +
        "secondaryTextColor=$secondaryTextColor, " +
        "mainButtonColor=$mainButtonColor, " +
        "mainButtonTextColor=$mainButtonTextColor, " +
        "mainSecondaryButtonColor=$mainSecondaryButtonColor, " +
        "mainSecondaryButtonTextColor=$mainSecondaryButtonTextColor, " +
        "dividerColor=$dividerColor, " +
        "refreshIndicatorColor=$refreshIndicatorColor, " +
        "textHighlightColor=$textHighlightColor, " +
        "textLinkColor=$textLinkColor, " +
        "informationBackgroundColor=$informationBackgroundColor, " +
        "informationTextColor=$informationTextColor, " +
        "informationAccentColor=$informationAccentColor, " +
        "informationAccentTextColor=$informationAccentTextColor, " +
        "warningBackgroundColor=$warningBackgroundColor, " +
        "warningTextColor=$warningTextColor, " +
        "errorBackgroundColor=$errorBackgroundColor, " +
        "errorTextColor=$errorTextColor, " +
        "errorButtonColor=$errorButtonColor, " +
        "errorButtonTextColor=$errorButtonTextColor, " +
        "listItemBackgroundColor=$listItemBackgroundColor, " +
        "listItemBorderColor=$listItemBorderColor, " +
        "fastScrollBackgroundColor=$fastScrollBackgroundColor, " +
        "fastScrollBackgroundThumbColor=$fastScrollBackgroundThumbColor, " +
        "fastScrollBackgroundThumbSelectedColor=$fastScrollBackgroundThumbSelectedColor, " +
        "fastScrollIndicatorColor=$fastScrollIndicatorColor, " +
        "fastScrollIndicatorTextColor=$fastScrollIndicatorTextColor, " +
        "aboutStatusBarColor=$aboutStatusBarColor, " +
        "aboutBackdropGradientColor1=$aboutBackdropGradientColor1, " +
        "aboutBackdropGradientColor2=$aboutBackdropGradientColor2, " +
        "aboutBackdropBackgroundColor=$aboutBackdropBackgroundColor, " +
        "aboutSocialIconTintColor=$aboutSocialIconTintColor, " +
        "aboutLinkBackgroundColor=$aboutLinkBackgroundColor, " +
        "aboutLinkHighlightColor=$aboutLinkHighlightColor, " +
        "adPlaceHolderBorderColor=$adPlaceHolderBorderColor, " +
        "adPlaceHolderBackgroundColor=$adPlaceHolderBackgroundColor, " +
        "drawerBackgroundColor=$drawerBackgroundColor, " +
        "drawerScrimColor=$drawerScrimColor, " +
        "drawerIconColor=$drawerIconColor, " +
        "drawerTextColor=$drawerTextColor, " +
        "drawerBoxBackgroundColor=$drawerBoxBackgroundColor, " +
        "drawerSeparatorColor=$drawerSeparatorColor, " +
        "drawerSwitchCheckedThumbColor=$drawerSwitchCheckedThumbColor, " +
        "drawerSwitchCheckedTrackColor=$drawerSwitchCheckedTrackColor, " +
        "drawerSwitchUncheckedThumbColor=$drawerSwitchUncheckedThumbColor, " +
        "drawerSwitchUncheckedTrackColor=$drawerSwitchUncheckedTrackColor, " +
        "bottomSheetBackgroundColor=$bottomSheetBackgroundColor, " +
        "itineraryHeaderBackgroundColor=$itineraryHeaderBackgroundColor, " +
        "itineraryStopColor=$itineraryStopColor, " +
        "itineraryWaitExcerptColor=$itineraryWaitExcerptColor, " +
        "itineraryWaitExcerptTextColor=$itineraryWaitExcerptTextColor, " +
        "itineraryWalkDotsColor=$itineraryWalkDotsColor, " +
        "itineraryWalkExcerptColor=$itineraryWalkExcerptColor, " +
        "itineraryWalkExcerptTextColor=$itineraryWalkExcerptTextColor, " +
        "itineraryBikeDotsColor=$itineraryBikeDotsColor, " +
        "itineraryBikeExcerptColor=$itineraryBikeExcerptColor, " +
        "itineraryBikeExcerptTextColor=$itineraryBikeExcerptTextColor, " +
        "itineraryRealtimeColor=$itineraryRealtimeColor, " +
        "itineraryLinkColor=$itineraryLinkColor, " +
        "itineraryMapBorderColor=$itineraryMapBorderColor, " +
        "itineraryLinkButtonBackgroundColor=$itineraryLinkButtonBackgroundColor, " +
        "itineraryCO2IconColor=$itineraryCO2IconColor, " +
        "itineraryCO2TextColor=$itineraryCO2TextColor, " +
        "vehicleInactiveBackgroundColor=$vehicleInactiveBackgroundColor, " +
        "vehicleInactiveBorderColor=$vehicleInactiveBorderColor, " +
        "vehicleInactiveTextColor=$vehicleInactiveTextColor, " +
        "vehicleActiveBackgroundColor=$vehicleActiveBackgroundColor, " +
        "vehicleActiveBorderColor=$vehicleActiveBorderColor, " +
        "vehicleActiveTextColor=$vehicleActiveTextColor, " +
        "membershipBannerGradientStart=$membershipBannerGradientStart, " +
        "membershipBannerGradientEnd=$membershipBannerGradientEnd, " +
        "membershipBannerTextColor=$membershipBannerTextColor, " +
        "separatorTopBackgroundDrawableResource=$separatorTopBackgroundDrawableResource, " +
        "separatorMiddleBackgroundDrawableResource=$separatorMiddleBackgroundDrawableResource, " +
        "separatorBottomBackgroundDrawableResource=$separatorBottomBackgroundDrawableResource" +
        ")"
}
