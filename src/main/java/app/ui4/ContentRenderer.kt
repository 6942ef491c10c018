/*
 * Renders the nearby-list screen inside the app theme, skipping the work when Compose reports that
 * no argument changed. It also builds a scroll modifier with an overscroll effect chosen from
 * composition locals, and reads long system properties with parse and range checks. The remaining
 * helpers convert a long to a double as an unsigned 64-bit value and escape bytes as a C-style
 * literal. An instance's [kind] picks the value that get() returns, and the class also serves as a
 * service factory and a constructor of empty TreeSets. The companion functions share no state with
 * one another.
 */
package app.ui4

import android.content.Context
import com.google.android.gms.internal.measurement.F2_2
import com.google.android.gms.internal.measurement.r4_2
import com.google.android.gms.internal.measurement.u4_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import app.compose.runtime.Composer
import factory.InstanceConstructor
import flags.FlagSupplier
import interaction.InteractionSource
import compose.util.ComposableLambdas
import loading.LoadingState
import nearby.NearbyListContent
import nearby.NearbyListRestarter
import platform.CompositionLocals
import props.SystemProps
import registry.ServiceContainer
import registry.ServiceFactory
import relocation.BringIntoViewSpec
import scroll.FlingBehavior
import scroll.Orientation
import scroll.ScrollableState
import sorting.SortingOption
import theme.AppTheme
import unit.LayoutDirection
import java.util.TreeSet

/** Small multi-purpose helper; [kind] selects the flag returned by [get]. */
class ContentRenderer(@JvmField val kind: Int) : FlagSupplier, InstanceConstructor, ServiceFactory {

    companion object {
        @JvmField
        var instance: ContentRenderer? = null

        /** Bits of [changed] and [changed1] record which arguments changed since the last composition. */
        @JvmStatic
        fun nearbyScreen(
            filterOptions: List<*>,
            sortingOption: SortingOption,
            loadingState: LoadingState,
            items: List<*>,
            warnings: List<*>,
            regionName: String?,
            isRefreshing: Boolean,
            showWarnings: Boolean,
            onFilterOptionClick: (Any?) -> Unit,
            onSortingOptionClick: () -> Unit,
            onRetryClick: () -> Unit,
            onFixPermissionClick: () -> Unit,
            onRefresh: () -> Unit,
            onRegionSpecificWarningClick: () -> Unit,
            onStopClick: (Any?) -> Unit,
            onMobilityStationClick: (Any?) -> Unit,
            onShowOnMapClick: (Any?) -> Unit,
            onPlanFromHereClick: (Any?) -> Unit,
            onPlanToHereClick: (Any?) -> Unit,
            composer: Composer,
            changed: Int,
            changed1: Int
        ) {
            // The group key is fixed, so each call of this function maps to the same restart
            // group; endRestartGroup below must close every group opened here on both the skip
            // path and the render path.
            val group = composer.startRestartGroup(-914947881)
            var dirty = changed
            // Each argument owns a three-bit slot in the change mask, shifted by 3 per argument.
            // When the caller left a slot at 0, the composer compares the argument: it stores 4 if
            // the argument differs and 2 if it is the same. For example, an unchanged
            // filterOptions sets bit value 2, and a changed sortingOption sets 32 where an
            // unchanged one would set 16.
            if ((changed and 6) == 0) {
                dirty = changed or (if (group.changedInstance(filterOptions)) 4 else 2)
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (group.changed(sortingOption)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (group.changed(loadingState)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (group.changedInstance(items)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (group.changedInstance(warnings)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (group.changed(regionName)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (group.changedBoolean(isRefreshing)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (group.changedBoolean(showWarnings)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (group.changedInstance(onFilterOptionClick)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (group.changedInstance(onSortingOptionClick)) 536870912 else 268435456)
            }
            // The nine remaining arguments, all callbacks, fill the second mask with the same
            // three-bit slots, starting again at bit 1.
            var dirty1 = changed1
            if ((changed1 and 6) == 0) {
                dirty1 = changed1 or (if (group.changedInstance(onRetryClick)) 4 else 2)
            }
            if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (group.changedInstance(onFixPermissionClick)) 32 else 16)
            }
            if ((changed1 and 0x180) == 0) {
                dirty1 = dirty1 or (if (group.changedInstance(onRefresh)) 256 else 128)
            }
            if ((changed1 and 0xc00) == 0) {
                dirty1 = dirty1 or (if (group.changedInstance(onRegionSpecificWarningClick)) 2048 else 1024)
            }
            if ((changed1 and 0x6000) == 0) {
                dirty1 = dirty1 or (if (group.changedInstance(onStopClick)) 16384 else 8192)
            }
            if ((changed1 and 0x30000) == 0) {
                dirty1 = dirty1 or (if (group.changedInstance(onMobilityStationClick)) 131072 else 65536)
            }
            if ((changed1 and 0x180000) == 0) {
                dirty1 = dirty1 or (if (group.changedInstance(onShowOnMapClick)) 1048576 else 524288)
            }
            if ((changed1 and 0xc00000) == 0) {
                dirty1 = dirty1 or (if (group.changedInstance(onPlanFromHereClick)) 8388608 else 4194304)
            }
            if ((changed1 and 0x6000000) == 0) {
                dirty1 = dirty1 or (if (group.changedInstance(onPlanToHereClick)) 67108864 else 33554432)
            }
            // skip when no argument changed and the composer allows skipping
            if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x2492493) == 38347922 && group.isSkipping()) {
                // This is reached only when every argument slot has its "same" bit set and bit 0
                // of both masks is clear. 0x12492493 keeps bit 0 plus the low bit of each pair,
                // and the expected value 0x12492492 is those same bits without bit 0. A single
                // changed argument, such as sortingOption giving 32 instead of 16, clears its 0x10
                // bit and forces a render.
                group.skipToGroupEnd()
            } else {
                // The screen content is a remembered lambda under a fixed key that captures all
                // nineteen inputs in NearbyListContent. Its argument order differs from this
                // function's parameter order, so any new parameter has to be added in both places.
                AppTheme.render(
                    false,
                    ComposableLambdas.rememberLambda(
                        2112864961,
                        NearbyListContent(
                            filterOptions, sortingOption, onFilterOptionClick, onSortingOptionClick, loadingState,
                            isRefreshing, onRefresh, onRetryClick, onFixPermissionClick, items, showWarnings, warnings,
                            onRegionSpecificWarningClick, regionName, onStopClick, onMobilityStationClick,
                            onShowOnMapClick, onPlanFromHereClick, onPlanToHereClick
                        ),
                        group
                    ),
                    group,
                    48,
                    1
                )
            }
            // The restart scope is null when nothing read inside the group can invalidate it.
            // Otherwise its block receives every argument and the original changed and changed1
            // masks, not the computed dirty masks, so the group can be run again with the same
            // inputs.
            val restartScope = group.endRestartGroup()
            if (restartScope != null) {
                restartScope.block = NearbyListRestarter(
                    filterOptions, sortingOption, loadingState, items, warnings, regionName, isRefreshing,
                    showWarnings, onFilterOptionClick, onSortingOptionClick, onRetryClick, onFixPermissionClick,
                    onRefresh, onRegionSpecificWarningClick, onStopClick, onMobilityStationClick, onShowOnMapClick,
                    onPlanFromHereClick, onPlanToHereClick, changed, changed1
                )
            }
        }

        /** True for a value within 0..1; [fallback] when the value is absent. */
        @JvmStatic
        fun isValidFraction(value: Double?, fallback: Boolean): Boolean {
            if (value == null) {
                return fallback
            }
            // For example, null with fallback true returns true, 0.0 and 1.0 are accepted, and
            // NaN, -0.1 or 1.5 return false.
            return !value.isNaN() && value >= 0.0 && value <= 1.0
        }

        @JvmStatic
        fun scrollableWithOverscroll(
            modifier: androidx.compose.ui.d_2,
            state: ScrollableState,
            orientation: Orientation,
            enabled: Boolean,
            reverseDirection: Boolean,
            flingBehavior: FlingBehavior,
            interactionSource: InteractionSource,
            bringIntoViewSpec: BringIntoViewSpec?,
            composer: Composer,
            defaults: Int
        ): androidx.compose.ui.d_2 {
            // Bit 0x40 of [defaults] discards the passed spec, so the scroll modifier receives
            // null.
            val spec = if ((defaults and 0x40) != 0) null else bringIntoViewSpec
            val context = composer.consume(androidx.compose.ui.platform.d_2.b_4) as Context
            val config = composer.consume(OverscrollLocals.localConfiguration) as OverscrollConfiguration?
            val effect: ScrollEffect
            // With an overscroll configuration present, an EdgeState is kept in the composition so
            // that the same effect object survives recompositions.
            if (config != null) {
                composer.startReplaceGroup(1586021609)
                val invalid = composer.changed(context) or composer.changed(config)
                var remembered = composer.rememberedValue()
                // The EdgeState is rebuilt when the context or the configuration changed, or when
                // nothing has been remembered yet. Otherwise the earlier state and its drawn
                // effects are kept.
                if (invalid || remembered === Composer.Defaults.empty) {
                    remembered = EdgeState(context, config)
                    composer.updateRememberedValue(remembered)
                }
                effect = remembered as EdgeState
                composer.endReplaceGroup()
            } else {
                // The empty replace group has its own key, so switching between the two branches
                // replaces the slot contents instead of mismatching the remembered EdgeState.
                composer.startReplaceGroup(1586120933)
                composer.endReplaceGroup()
                effect = NoScrollEffect.instance
            }
            val vertical = Orientation.Vertical
            // The content is first clipped on the edge that matches the orientation and then given
            // the effect's modifier. The direction flag passed on is reverseDirection unchanged
            // only for a horizontal layout in right-to-left, and inverted in every other case. For
            // example, a vertical list in left-to-right with reverseDirection false passes true.
            return androidx.compose.foundation.gestures.i_2.b(
                modifier.d(if (orientation == vertical) EdgeClipping.verticalClip else EdgeClipping.horizontalClip)
                    .d(effect.effectModifier()),
                state,
                orientation,
                effect,
                enabled,
                if ((composer.consume(CompositionLocals.localLayoutDirection) as LayoutDirection) == LayoutDirection.Rtl &&
                    orientation != vertical
                ) reverseDirection else !reverseDirection,
                flingBehavior,
                interactionSource,
                spec
            )
        }

        /** Reads a long system property, falling back to [defaultValue] and checking its range. */
        @JvmStatic
        fun systemProp(defaultValue: Long, minValue: Long, maxValue: Long, propertyName: String): Long {
            // touching SystemProps first initialises it before the property is read
            SystemProps.processorCount
            // A denied read leaves value null, so a SecurityException is treated exactly like an
            // unset property and the default is returned without a range check.
            var value: String? = null
            try {
                value = System.getProperty(propertyName)
            } catch (e: SecurityException) {
                // the property stays unset when access is denied
            }
            var result = defaultValue
            if (value != null) {
                // toLongOrNull returns null both for text such as "abc" and for numbers outside
                // the Long range, and both cases throw.
                val parsed = value.toLongOrNull()
                    ?: throw IllegalStateException("System property '$propertyName' has unrecognized value '$value'")
                result = parsed
                // The bounds are inclusive. For example, "5" with range 1..4 throws, while "4" is
                // returned.
                if (minValue > result || result > maxValue) {
                    throw IllegalStateException(
                        "System property '$propertyName' should be in range $minValue..$maxValue, but is '$result'"
                    )
                }
            }
            return result
        }

        /** Bit 4 of [mask] defaults the minimum to 1, bit 8 defaults the maximum to Int.MAX_VALUE. */
        @JvmStatic
        fun systemPropInt(propertyName: String, defaultValue: Int, minValue: Int, maxValue: Int, mask: Int): Int =
            systemProp(
                defaultValue.toLong(),
                if ((mask and 4) != 0) 1L else minValue.toLong(),
                if ((mask and 8) != 0) Int.MAX_VALUE.toLong() else maxValue.toLong(),
                propertyName
            ).toInt()

        /** Reads the long as an unsigned 64-bit value. */
        @JvmStatic
        fun unsignedToDouble(value: Long): Double = (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)

        /** Escapes the bytes as a C-style literal, using octal for unprintable bytes. */
        @JvmStatic
        fun escapeBytes(bytes: F2_2): String {
            // Capacity starts at the byte count, which is exact when every byte is printable and
            // too small once a byte needs an escape.
            val builder = StringBuilder(bytes.m())
            var i = 0
            while (i < bytes.m()) {
                // Each byte is handled on its own, so the output length is the sum of 1 for a
                // printable byte, 2 for a named escape and 4 for an octal escape.
                val value = bytes.c(i).toInt()
                when (value) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> if (value >= 32 && value <= 126) {
                        // Printable ASCII from space (32) to tilde (126), other than the quotes
                        // and backslash matched above, is copied as is.
                        builder.append(value.toChar())
                    } else {
                        // Three octal digits are formed from bits 6–7, 3–5 and 0–2, so only the
                        // low eight bits are shown. For example, 200 gives \310 and 0 gives \000.
                        // A negative value fails the printable test and yields the same digits as
                        // its low byte.
                        builder.append('\\')
                        builder.append((((value ushr 6) and 3) + 48).toChar())
                        builder.append((((value ushr 3) and 7) + 48).toChar())
                        builder.append(((value and 7) + 48).toChar())
                    }
                }
                i++
            }
            return builder.toString()
        }
    }

    /**
     * Kind 7 returns the D() result converted to Int, and every other kind returns K(), both on
     * the object held in r4_2.y.
     */
    override fun get(): Any? = when (kind) {
        7 -> (r4_2.y.get() as u4_2).D().toInt()
        else -> (r4_2.y.get() as u4_2).K()
    }

    /**
     * Component creation is delegated unchanged to the Firebase analytics connector registrar's
     * component lambda with the given container.
     */
    override fun create(container: ServiceContainer): Any? =
        AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)

    /**
     * Each call returns a new, empty TreeSet in natural order, so elements added later must be
     * mutually comparable.
     */
    override fun construct(): Any = TreeSet<Any?>()
}
