/*
 * Draws one filter option as a row whose look follows option.isSelected, option.enabled and the
 * isDark flag from H_2.i. OptionItem first folds option and onClick into a dirty bit mask and may
 * skip its body. Otherwise it picks background and border colors, plus an override content color
 * for a selected light row, then passes a lambda to B.i_2.a. That lambda builds a row node,
 * resolves label, icon and icon style from option.type.ordinal through three parallel tables, and
 * emits check mark, icon and label in that order. Finally a restart lambda is stored in the scope
 * from restartComposer.W().
 */
package app.filter.ui

import A.H_2
import A.e0_2
import F.W_2
import R.P_2
import R.Q_2
import R.c1_2
import R.d3_2
import U.A1_2
import U.B1_2
import app.filter.FilterOption
import app.theme.AppColors
import app.theme.ColorSwatches
import app.theme.ThemeDefaults
import o0.B_2

// Clickable row for a filter option: background and border, optional check mark, icon and label.
object FilterOptionRow {
    /**
     * Takes changed as a bit mask: bits 6 describe option, bits 0x30 describe onClick, and bit 1
     * is set by the restart lambda at the end. All composer work goes through restartComposer,
     * obtained from composer.q.
     */
    fun OptionItem(option: FilterOption, onClick: () -> Unit, composer: U.l_2, changed: Int) {
        val restartComposer = composer.q(1887115967)
        // When changed carries no option bits, restartComposer.J(option) decides them: true gives
        // 4 and false gives 2, ORed into changed. For example, changed = 0 with J false yields 2.
        val dirty = if ((changed and 6) == 0) {
            (if (restartComposer.J(option)) 4 else 2) or changed
        } else {
            changed
        }
        // onClick is handled the same way in the 0x30 bits via restartComposer.m, giving 32 when
        // true and 16 when false. Continuing the example, dirty = 2 with m false gives 18.
        val dirtyWithClick = if ((changed and 0x30) == 0) dirty or (if (restartComposer.m(onClick)) 32 else 16) else dirty
        // The body is skipped only when the masked value is exactly 18 and t() is true. For
        // example, 18 and 0x13 = 18 qualifies, but any value with bit 1 set, such as 19, never
        // skips.
        if ((dirtyWithClick and 0x13) == 18 && restartComposer.t()) {
            restartComposer.x()
        } else {
            // One shape, from L.h_2.b(18f), is reused for the background, the border and W9.e_2.g,
            // so all three share the same outline.
            val shape = L.h_2.b(18f)
            val defaultColors = ThemeDefaults.defaultColors
            val isDark = H_2.i(restartComposer)

            // Background color
            val background: Long
            // There are three cases for the fill. Selected and dark uses P_2.c() at factor 0.1f,
            // selected and light uses ColorSwatches.highlight at 0.125f, and any unselected option
            // takes P_2.f() unchanged. Each case sits in its own K/U group with a distinct key.
            if (option.isSelected && isDark) {
                restartComposer.K(1858895331)
                background = B_2.b(0.1f, (restartComposer.u(Q_2.a_5) as P_2).c())
                restartComposer.U(false)
            } else if (option.isSelected && !isDark) {
                restartComposer.K(1858897925)
                restartComposer.U(false)
                background = B_2.b(0.125f, ColorSwatches.highlight)
            } else {
                restartComposer.K(1858899768)
                background = (restartComposer.u(Q_2.a_5) as P_2).f()
                restartComposer.U(false)
            }

            // Border color
            val borderColor: Long
            // A selected dark row takes P_2.c() at full strength, and a selected light row uses
            // highlight at 0.5f. Unselected rows fall through to the enabled checks below.
            if (option.isSelected && isDark) {
                restartComposer.K(1858903194)
                borderColor = (restartComposer.u(Q_2.a_5) as P_2).c()
                restartComposer.U(false)
            } else if (option.isSelected && !isDark) {
                restartComposer.K(1858905507)
                restartComposer.U(false)
                borderColor = B_2.b(0.5f, ColorSwatches.highlight)
            } else {
                val enabledState = option.enabled
                // For unselected rows, the factor applied to P_2.c() depends on enabled and
                // isDark. Disabled gives 0.25f dark or 0.1f light; enabled gives 0.175f dark or
                // 0.075f light. For example, an enabled light row gets 0.075f.
                if (!enabledState.value && isDark) {
                    restartComposer.K(1858908484)
                    borderColor = B_2.b(0.25f, (restartComposer.u(Q_2.a_5) as P_2).c())
                    restartComposer.U(false)
                } else if (!enabledState.value && !isDark) {
                    restartComposer.K(1858911523)
                    borderColor = B_2.b(0.1f, (restartComposer.u(Q_2.a_5) as P_2).c())
                    restartComposer.U(false)
                } else if (isDark) {
                    restartComposer.K(1858913861)
                    borderColor = B_2.b(0.175f, (restartComposer.u(Q_2.a_5) as P_2).c())
                    restartComposer.U(false)
                } else {
                    restartComposer.K(1858916037)
                    borderColor = B_2.b(0.075f, (restartComposer.u(Q_2.a_5) as P_2).c())
                    restartComposer.U(false)
                }
            }

            // Content color is only overridden for a selected option in the light theme
            val contentColor: B_2? = if (!isDark && option.isSelected) {
                // Wraps the raw highlight value in B_2 so it can be handed to B.i_2.a; the three
                // other selected/dark combinations pass null.
                B_2(ColorSwatches.highlight)
            } else {
                null
            }

            (null as B.i_2).a(contentColor, c0.b_2.c(-1979281759, { innerComposer: U.l_2, innerChanged: Int ->
                if ((innerChanged and 3) == 2 && innerComposer.t()) {
                    // Same skip rule as the outer body, applied to 2 bits: innerChanged = 2 with
                    // t() true skips the whole row, while innerChanged = 3 draws it.
                    innerComposer.x()
                } else {
                    val modifierCompanion = androidx.compose.ui.d_2.a_2.x
                    val spacing = 4f
                    // Starts from the modifier companion and applies f_2.e with spacing (4f), then
                    // g_2.f with 36f. Background, border and W9.e_2.g are then stacked on this
                    // result in that order.
                    val sized = androidx.compose.foundation.layout.g_2.f(
                        androidx.compose.foundation.layout.f_2.e(modifierCompanion, spacing, 0f, 2), 36f, 0f, 2
                    )
                    val clipped = W9.e_2.g(
                        A.m_2.a(androidx.compose.foundation.a_2.b(sized, background, shape), 1f, borderColor, shape),
                        shape
                    )
                    // This is the only place onClick is used. It goes to
                    // androidx.compose.foundation.f_2.b together with option.isClickable.value,
                    // and the result then passes through H.n0_2.d and f_2.d with 12f and 8f.
                    val rowModifier = androidx.compose.foundation.layout.f_2.d(
                        H.n0_2.d(
                            androidx.compose.foundation.f_2.b(clipped, option.isClickable.value, null, null, onClick, 6),
                            if (!option.enabled.value) 1.0f else 0.6f
                        ),
                        12f, 8f
                    )

                    // Row layout node
                    val verticalAlignment = h0.b_2.a_2.k
                    // Builds the measure policy from F.d_2.a and verticalAlignment. The same
                    // innerComposer then supplies compositeKeyHash, localMap and the materialized
                    // modifier before innerComposer.s() is called.
                    val measurePolicy = W_2.a(F.d_2.a, verticalAlignment, innerComposer, 48)
                    val compositeKeyHash = innerComposer.D()
                    val localMap = innerComposer.z()
                    val materializedModifier = androidx.compose.ui.c_2.c(innerComposer, rowModifier)
                    val nodeConstructor = G0.e_2.a_2.b_4
                    // Precondition: innerComposer.v() must be a U.e_2. Otherwise A1_2.b() is
                    // called and a NullPointerException is thrown before any node work.
                    if (innerComposer.v() !is U.e_2) {
                        A1_2.b()
                        throw NullPointerException()
                    }
                    innerComposer.s()
                    // When n() is true the node is built with w(nodeConstructor); otherwise A() is
                    // called. In both paths, the B1_2.a calls below apply measurePolicy, localMap
                    // and materializedModifier in that order.
                    if (innerComposer.n()) {
                        innerComposer.w(nodeConstructor)
                    } else {
                        innerComposer.A()
                    }
                    B1_2.a(innerComposer, G0.e_2.a_2.e, measurePolicy)
                    B1_2.a(innerComposer, G0.e_2.a_2.d_4, localMap)
                    val setCompositeKeyHash = G0.e_2.a_2.f
                    // compositeKeyHash goes to t6.o_2.b only when n() is true or h() returns a
                    // different value, so an unchanged hash on a later pass makes no call.
                    if (innerComposer.n() || innerComposer.h() != compositeKeyHash) {
                        t6.o_2.b(compositeKeyHash, innerComposer, compositeKeyHash, setCompositeKeyHash)
                    }
                    B1_2.a(innerComposer, G0.e_2.a_2.c_4, materializedModifier)

                    // option.type.ordinal indexes three parallel whens below for label, icon and
                    // fullColorIcon. Each covers ordinals 0 through 17 and throws
                    // NoWhenBranchMatchedException otherwise, so adding a type means extending all
                    // three together.
                    val type = option.type

                    // Option label
                    val label: String
                    // Each ordinal reads its own string through D3.d_2.n inside a K/B group with a
                    // distinct key. For example, ordinal 3 opens group -591408160 and yields the
                    // text d3_2.b shows at the end of the row.
                    when (type.ordinal) {
                        0 -> {
                            innerComposer.K(-591416930)
                            label = D3.d_2.n(2131886186, innerComposer)
                            innerComposer.B()
                        }
                        1 -> {
                            innerComposer.K(-591414112)
                            label = D3.d_2.n(2131886183, innerComposer)
                            innerComposer.B()
                        }
                        2 -> {
                            innerComposer.K(-591411009)
                            label = D3.d_2.n(2131886175, innerComposer)
                            innerComposer.B()
                        }
                        3 -> {
                            innerComposer.K(-591408160)
                            label = D3.d_2.n(2131886190, innerComposer)
                            innerComposer.B()
                        }
                        4 -> {
                            innerComposer.K(-591405280)
                            label = D3.d_2.n(2131886185, innerComposer)
                            innerComposer.B()
                        }
                        5 -> {
                            innerComposer.K(-591402367)
                            label = D3.d_2.n(2131886178, innerComposer)
                            innerComposer.B()
                        }
                        6 -> {
                            innerComposer.K(-591399357)
                            label = D3.d_2.n(2131886176, innerComposer)
                            innerComposer.B()
                        }
                        7 -> {
                            innerComposer.K(-591396095)
                            label = D3.d_2.n(2131886181, innerComposer)
                            innerComposer.B()
                        }
                        8 -> {
                            innerComposer.K(-591393250)
                            label = D3.d_2.n(2131886191, innerComposer)
                            innerComposer.B()
                        }
                        9 -> {
                            innerComposer.K(-591390465)
                            label = D3.d_2.n(2131886184, innerComposer)
                            innerComposer.B()
                        }
                        10 -> {
                            innerComposer.K(-591387550)
                            label = D3.d_2.n(2131886174, innerComposer)
                            innerComposer.B()
                        }
                        11 -> {
                            innerComposer.K(-591384707)
                            label = D3.d_2.n(2131886179, innerComposer)
                            innerComposer.B()
                        }
                        12 -> {
                            innerComposer.K(-591381854)
                            label = D3.d_2.n(2131886182, innerComposer)
                            innerComposer.B()
                        }
                        13 -> {
                            innerComposer.K(-591378978)
                            label = D3.d_2.n(2131886187, innerComposer)
                            innerComposer.B()
                        }
                        14 -> {
                            innerComposer.K(-591375806)
                            label = D3.d_2.n(2131886188, innerComposer)
                            innerComposer.B()
                        }
                        15 -> {
                            innerComposer.K(-591372672)
                            label = D3.d_2.n(2131886189, innerComposer)
                            innerComposer.B()
                        }
                        16 -> {
                            innerComposer.K(-591369468)
                            label = D3.d_2.n(2131886180, innerComposer)
                            innerComposer.B()
                        }
                        17 -> {
                            innerComposer.K(-591366241)
                            label = D3.d_2.n(2131886177, innerComposer)
                            innerComposer.B()
                        }
                        else -> {
                            // The fallback group is opened and closed before the exception is
                            // thrown, matching the K/B pair of every other branch.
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
                        // For ordinals 14 to 17 iconRes stays null, so the icon block below draws
                        // nothing and only the optional check mark and the label remain.
                        14, 15, 16, 17 -> null
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // Whether the icon is drawn untinted as an image instead of a tinted icon
                    val fullColorIcon = when (type.ordinal) {
                        // Ordinal 0 is drawn with c1_2.a, tinted by P_2.c(). Ordinals 1 to 13 go
                        // through e0_2.a with no color argument. Ordinals 14 to 17 are listed as
                        // false but never reach the icon block, because their iconRes is null.
                        0, 14, 15, 16, 17 -> false
                        1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 -> true
                        else -> throw NoWhenBranchMatchedException()
                    }

                    // Check mark
                    innerComposer.K(-591289793)
                    // The check mark is drawn only while option.iconVisible.value is true, tinted
                    // with checkTint from ThemeDefaults.LocalAppColors. The K/B group around it is
                    // emitted even when the mark is hidden.
                    if (option.iconVisible.value) {
                        // f_2.g receives spacing in its third position with mask 11, exactly as
                        // both icon modifiers below do, so check mark and icon are built with
                        // identical modifiers.
                        val checkModifier = androidx.compose.foundation.layout.f_2.g(modifierCompanion, 0f, 0f, spacing, 0f, 11)
                        c1_2.a(
                            L0.b_2.a(2131230955, innerComposer, 0), null, checkModifier,
                            (innerComposer.u(ThemeDefaults.LocalAppColors) as AppColors).checkTint,
                            innerComposer, 432, 0
                        )
                    }
                    innerComposer.B()

                    innerComposer.K(-591278278)
                    // The outer group -591278278 always opens and closes. Inside it, one of two
                    // inner groups is chosen by fullColorIcon, but only when iconRes is set.
                    if (iconRes != null) {
                        if (fullColorIcon) {
                            innerComposer.K(-1149703368)
                            val iconModifier = androidx.compose.foundation.layout.f_2.g(modifierCompanion, 0f, 0f, spacing, 0f, 11)
                            e0_2.a(L0.b_2.a(iconRes, innerComposer, 0), null, iconModifier, null, null, 0f, null, innerComposer, 432, 120)
                            innerComposer.B()
                        } else {
                            innerComposer.K(-1149446502)
                            val iconModifier = androidx.compose.foundation.layout.f_2.g(modifierCompanion, 0f, 0f, spacing, 0f, 11)
                            c1_2.a(
                                L0.b_2.a(iconRes, innerComposer, 0), null, iconModifier,
                                (innerComposer.u(Q_2.a_5) as P_2).c(), innerComposer, 432, 0
                            )
                            innerComposer.B()
                        }
                    }
                    innerComposer.B()

                    val fontSize = (null as B.l_2).m(15)
                    val lineHeight = (null as B.l_2).m(19)
                    // The label is emitted last, after check mark and icon. Its color is P_2.c()
                    // read from Q_2.a_5, with fontSize and lineHeight from B.l_2.m(15) and m(19).
                    d3_2.b(
                        label, null, (innerComposer.u(Q_2.a_5) as P_2).c(), fontSize, null, null, null, 0L, null, null,
                        lineHeight, 0, false, 0, 0, null, null, innerComposer, 3072, 6, 130034
                    )
                    innerComposer.H()
                }
            }, restartComposer), restartComposer, 48)
        }
        // restartComposer.W() may return null, in which case no restart lambda is stored.
        val scope = restartComposer.W()
        if (scope != null) {
            // The stored lambda calls OptionItem again with the same option and onClick and
            // changed or 1. For example, changed = 18 becomes 19, and since 19 and 0x13 = 19 is
            // not 18, a restart always runs the body.
            scope.d = { recomposer: U.l_2, _: Int -> OptionItem(option, onClick, recomposer, changed or 1) }
        }
    }
}
