package app.filter.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material.Colors
import androidx.compose.material.LocalColors
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.Updater
import filters.FilterOption
import app.theme.AppColors
import app.theme.ColorSwatches
import app.theme.lightColors
import app.theme.localColors
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.ui.draw.alpha
import androidx.compose.foundation.clickable
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.runtime.Applier
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import app.ads4.ProvideContentColor

// Clickable row for a filter option: background and border, optional check mark, icon and label.
object FilterOptionRow {
    fun OptionItem(option: FilterOption, onClick: () -> Unit, composer: Composer, changed: Int) {
        val restartComposer = composer.q(1887115967)
        // When bits 1–2 of changed are clear, the option is checked with J(). True sets 4, false
        // sets 2. For example, changed = 0 with J true gives 4.
        val dirty = if ((changed and 6) == 0) {
            (if (restartComposer.J(option)) 4 else 2) or changed
        } else {
            changed
        }
        // The same for onClick in bits 4–5: m() true gives 32, false gives 16. For example, 4 | 32
        // = 36.
        val dirtyWithClick = if ((changed and 0x30) == 0) dirty or (if (restartComposer.m(onClick)) 32 else 16) else dirty
        // Skipping needs exactly bits 1 and 4 with bit 0 clear. For example, 2 | 16 = 18 may skip,
        // but 4 | 16 = 20 recomposes.
        if ((dirtyWithClick and 0x13) == 18 && restartComposer.t()) {
            restartComposer.x()
        } else {
            val shape = RoundedCornerShape(18f)
            val defaultColors = lightColors
            val isDark = isSystemInDarkTheme(restartComposer)

            // Background color
            val background: Long
            // Each branch opens a group with its own key and closes it with U(false). Every new
            // branch needs its own K/U pair with a fresh key.
            if (option.isSelected && isDark) {
                restartComposer.K(1858895331)
                background = (restartComposer.u(LocalColors) as Colors).c().copy(alpha = 0.1f)
                restartComposer.U(false)
            } else if (option.isSelected && !isDark) {
                // This branch and the light border branch read nothing from the composer, so
                // closing the group before computing the color has no effect.
                restartComposer.K(1858897925)
                restartComposer.U(false)
                background = ColorSwatches.highlight.copy(alpha = 0.125f)
            } else {
                restartComposer.K(1858899768)
                background = (restartComposer.u(LocalColors) as Colors).f()
                restartComposer.U(false)
            }

            // Border color
            val borderColor: Long
            // Selected dark uses Colors.c() at full strength, and selected light uses highlight at
            // alpha 0.5.
            if (option.isSelected && isDark) {
                restartComposer.K(1858903194)
                borderColor = (restartComposer.u(LocalColors) as Colors).c()
                restartComposer.U(false)
            } else if (option.isSelected && !isDark) {
                restartComposer.K(1858905507)
                restartComposer.U(false)
                borderColor = ColorSwatches.highlight.copy(alpha = 0.5f)
            } else {
                // Unselected alphas on Colors.c(): disabled 0.25 dark or 0.1 light; enabled 0.175
                // dark or 0.075 light.
                val enabledState = option.enabled
                if (!enabledState.value && isDark) {
                    restartComposer.K(1858908484)
                    borderColor = (restartComposer.u(LocalColors) as Colors).c().copy(alpha = 0.25f)
                    restartComposer.U(false)
                } else if (!enabledState.value && !isDark) {
                    restartComposer.K(1858911523)
                    borderColor = (restartComposer.u(LocalColors) as Colors).c().copy(alpha = 0.1f)
                    restartComposer.U(false)
                } else if (isDark) {
                    restartComposer.K(1858913861)
                    borderColor = (restartComposer.u(LocalColors) as Colors).c().copy(alpha = 0.175f)
                    restartComposer.U(false)
                } else {
                    restartComposer.K(1858916037)
                    borderColor = (restartComposer.u(LocalColors) as Colors).c().copy(alpha = 0.075f)
                    restartComposer.U(false)
                }
            }

            // Content color is only overridden for a selected option in the light theme
            val contentColor: Color? = if (!isDark && option.isSelected) {
                Color(ColorSwatches.highlight)
            } else {
                null
            }

            ProvideContentColor(contentColor, rememberComposableLambda(-1979281759, { innerComposer: Composer, innerChanged: Int ->
                if ((innerChanged and 3) == 2 && innerComposer.t()) {
                    innerComposer.x()
                } else {
                    val modifierCompanion = Modifier
                    val spacing = 4f
                    val sized = heightIn(
                        padding(modifierCompanion, spacing, 0f, 2), 36f, 0f, 2
                    )
                    val clipped = clip(
                        border(background(sized, background, shape), 1f, borderColor, shape),
                        shape
                    )
                    val rowModifier = padding(
                        alpha(
                            clickable(clipped, option.isClickable.value, null, null, onClick, 6),
                            if (!option.enabled.value) 1.0f else 0.6f
                        ),
                        12f, 8f
                    )

                    // Row layout node
                    val verticalAlignment = Alignment.CenterVertically
                    val measurePolicy = rowMeasurePolicy(Arrangement.Start, verticalAlignment, innerComposer, 48)
                    val compositeKeyHash = innerComposer.D()
                    val localMap = innerComposer.z()
                    val materializedModifier = materializeModifier(innerComposer, rowModifier)
                    val nodeConstructor = ComposeUiNode.Constructor
                    // If v() is not a Applier, invalidApplier() runs and composition ends with a
                    // NullPointerException before any node is started.
                    if (innerComposer.v() !is Applier) {
                        invalidApplier()
                        throw NullPointerException()
                    }
                    innerComposer.s()
                    // nodeConstructor is handed to w() only when n() is true. Otherwise A() is
                    // called without it.
                    if (innerComposer.n()) {
                        innerComposer.w(nodeConstructor)
                    } else {
                        innerComposer.A()
                    }
                    Updater<ComposeUiNode>(innerComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(innerComposer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The hash is written when n() is true or h() differs, so an unchanged hash
                    // causes no write.
                    if (innerComposer.n() || innerComposer.h() != compositeKeyHash) {
                        innerComposer.updateRememberedValue(compositeKeyHash); innerComposer.apply(compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(innerComposer).set(materializedModifier, ComposeUiNode.SetModifier)

                    val type = option.type

                    // Option label
                    val label: String
                    // Ordinals 0–17 each read a string under a distinct group key. Any other
                    // ordinal closes its group and throws. A new option type needs a branch here,
                    // in iconRes and in fullColorIcon.
                    when (type.ordinal) {
                        0 -> {
                            innerComposer.K(-591416930)
                            label = stringResource(2131886186, innerComposer)
                            innerComposer.B()
                        }
                        1 -> {
                            innerComposer.K(-591414112)
                            label = stringResource(2131886183, innerComposer)
                            innerComposer.B()
                        }
                        2 -> {
                            innerComposer.K(-591411009)
                            label = stringResource(2131886175, innerComposer)
                            innerComposer.B()
                        }
                        3 -> {
                            innerComposer.K(-591408160)
                            label = stringResource(2131886190, innerComposer)
                            innerComposer.B()
                        }
                        4 -> {
                            innerComposer.K(-591405280)
                            label = stringResource(2131886185, innerComposer)
                            innerComposer.B()
                        }
                        5 -> {
                            innerComposer.K(-591402367)
                            label = stringResource(2131886178, innerComposer)
                            innerComposer.B()
                        }
                        6 -> {
                            innerComposer.K(-591399357)
                            label = stringResource(2131886176, innerComposer)
                            innerComposer.B()
                        }
                        7 -> {
                            innerComposer.K(-591396095)
                            label = stringResource(2131886181, innerComposer)
                            innerComposer.B()
                        }
                        8 -> {
                            innerComposer.K(-591393250)
                            label = stringResource(2131886191, innerComposer)
                            innerComposer.B()
                        }
                        9 -> {
                            innerComposer.K(-591390465)
                            label = stringResource(2131886184, innerComposer)
                            innerComposer.B()
                        }
                        10 -> {
                            innerComposer.K(-591387550)
                            label = stringResource(2131886174, innerComposer)
                            innerComposer.B()
                        }
                        11 -> {
                            innerComposer.K(-591384707)
                            label = stringResource(2131886179, innerComposer)
                            innerComposer.B()
                        }
                        12 -> {
                            innerComposer.K(-591381854)
                            label = stringResource(2131886182, innerComposer)
                            innerComposer.B()
                        }
                        13 -> {
                            innerComposer.K(-591378978)
                            label = stringResource(2131886187, innerComposer)
                            innerComposer.B()
                        }
                        14 -> {
                            innerComposer.K(-591375806)
                            label = stringResource(2131886188, innerComposer)
                            innerComposer.B()
                        }
                        15 -> {
                            innerComposer.K(-591372672)
                            label = stringResource(2131886189, innerComposer)
                            innerComposer.B()
                        }
                        16 -> {
                            innerComposer.K(-591369468)
                            label = stringResource(2131886180, innerComposer)
                            innerComposer.B()
                        }
                        17 -> {
                            innerComposer.K(-591366241)
                            label = stringResource(2131886177, innerComposer)
                            innerComposer.B()
                        }
                        else -> {
                            innerComposer.K(-591417222)
                            innerComposer.B()
                            throw NoWhenBranchMatchedException()
                        }
                    }

                    // Option icon; the last four option types have none
                    val iconRes: Int? = when (type.ordinal) {
                        0 -> 2131231263
                        1 -> 2131231149
                        2 -> 2131231135
                        3 -> 2131231157
                        4 -> 2131231153
                        5 -> 2131231141
                        6 -> 2131231137
                        7 -> 2131231145
                        8 -> 2131231159
                        9 -> 2131231151
                        10 -> 2131231133
                        11 -> 2131231143
                        12 -> 2131231147
                        13 -> 2131231155
                        14, 15, 16, 17 -> null
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // Whether the icon is drawn untinted as an image instead of a tinted icon
                    val fullColorIcon = when (type.ordinal) {
                        // Ordinal 0 has an icon but is drawn through Icon with the Colors.c() tint.
                        // For ordinals 14–17 this flag is never read, because their iconRes is
                        // null.
                        0, 14, 15, 16, 17 -> false
                        1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 -> true
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // Check mark
                    innerComposer.K(-591289793)
                    if (option.iconVisible.value) {
                        val checkModifier = padding(modifierCompanion, 0f, 0f, spacing, 0f, 11)
                        Icon(
                            painterResource(2131230955, innerComposer, 0), null, checkModifier,
                            (innerComposer.u(localColors) as AppColors).checkTint,
                            innerComposer, 432, 0
                        )
                    }
                    innerComposer.B()

                    // The outer group is always opened. The inner groups use separate keys per
                    // icon style, so switching fullColorIcon does not reuse the other style's
                    // group.
                    innerComposer.K(-591278278)
                    if (iconRes != null) {
                        if (fullColorIcon) {
                            innerComposer.K(-1149703368)
                            val iconModifier = padding(modifierCompanion, 0f, 0f, spacing, 0f, 11)
                            Image(painterResource(iconRes, innerComposer, 0), null, iconModifier, null, null, 0f, null, innerComposer, 432, 120)
                            innerComposer.B()
                        } else {
                            innerComposer.K(-1149446502)
                            val iconModifier = padding(modifierCompanion, 0f, 0f, spacing, 0f, 11)
                            Icon(
                                painterResource(iconRes, innerComposer, 0), null, iconModifier,
                                (innerComposer.u(LocalColors) as Colors).c(), innerComposer, 432, 0
                            )
                            innerComposer.B()
                        }
                    }
                    innerComposer.B()

                    val fontSize = 15.sp
                    val lineHeight = 19.sp
                    Text(
                        label, null, (innerComposer.u(LocalColors) as Colors).c(), fontSize, null, null, null, 0L, null, null,
                        lineHeight, 0, false, 0, 0, null, null, innerComposer, 3072, 6, 130034
                    )
                    // Pairs with innerComposer.s(). Every path that starts the row node must reach
                    // this call.
                    innerComposer.H()
                }
            }, restartComposer), restartComposer, 48)
        }
        // The restart call passes changed or 1. With bit 0 set, the test (dirty and 0x13) == 18
        // can never hold, so a restarted call always recomposes.
        val scope = restartComposer.W()
        if (scope != null) {
            scope.d = { recomposer: Composer, _: Int -> OptionItem(option, onClick, recomposer, changed or 1) }
        }
    }
}
