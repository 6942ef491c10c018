package onboarding

import A.I0_2
import F.W_2
import F.a0_2
import F.q_2
import F.t_2
import F.v_2
import H0.K0_2
import R.E_2
import R.K_2
import R.P_2
import R.Q_2
import R.c1_2
import R.d3_2
import R.h1_2
import R.x2_2
import U.B1_2
import U.l_2
import W8.T_2
import o0.B_2
import app.theme.AppColors
import app.theme.ColorSwatches
import app.theme.localColors
import app.theme.AppTheme

fun showProgressRing(scrollState: I0_2, composer: l_2, changed: Int) {
    val composerImpl = composer.q(-806844901)
    // Each parameter has a two-bit slot in changed; bits 0-2 set means the caller already knows
    // whether scrollState changed, so the equality check is skipped.
    val dirty = if ((changed and 6) == 0) (if (composerImpl.J(scrollState)) 4 else 2) or changed else changed
    // Skip only when the scroll state is known unchanged and the composer allows skipping;
    // otherwise the ring is redrawn.
    if ((dirty and 3) == 2 && composerImpl.t()) {
        composerImpl.x()
    } else {
        // Offset converted to dp and divided by 36, kept within 0..1
        val progress = ((composerImpl.u(K0_2.f_4) as d1.c_2).n0(scrollState.a_5.D()) / 36).coerceIn(0.0f, 1.0f)
        T_2.a(null, D3.d_2.n(2131887244, composerImpl), progress, null, null, 3, composerImpl, 0, 25)
    }
    // Registers a restart lambda so this function can recompose alone; "changed or 1" forces a
    // full re-evaluation of parameters on restart.
    val scope = composerImpl.W()
    if (scope != null) {
        scope.d = { restartComposer: l_2, _: Int ->
            showProgressRing(scrollState, restartComposer, changed or 1)
        }
    }
}

fun permissionCard(
    painter: t0.a_2,
    title: String,
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    composer: l_2,
    changed: Int
) {
    val composerImpl = composer.q(843877416)
    var dirty = if ((changed and 6) == 0) (if (composerImpl.m(painter)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.J(title)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.J(text)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.d(enabled)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.m(onClick)) 16384 else 8192)
    }
    // 0x2493 tests the low bit of each of the five parameter slots; 9362 is the pattern where
    // every slot reports "unchanged".
    if ((dirty and 0x2493) == 9362 && composerImpl.t()) {
        composerImpl.x()
    } else {
        val modifier = androidx.compose.ui.d_2.a_2.x
        val largeSpacing = 16f
        val smallSpacing = 8f
        val fillWidth = androidx.compose.foundation.layout.g_2.c(modifier, 1.0f)
        // Only clickable while not yet granted
        val clickableModifier = androidx.compose.foundation.f_2.b(
            W9.e_2.g(
                androidx.compose.foundation.layout.f_2.d(fillWidth, largeSpacing, smallSpacing),
                L.h_2.b(largeSpacing)
            ),
            !enabled,
            null,
            null,
            onClick,
            6
        )
        val colorScheme = Q_2.a_5
        val backgroundModifier = androidx.compose.foundation.a_2.b(
            clickableModifier,
            B_2.b(0.04f, (composerImpl.u(colorScheme) as P_2).b()),
            L.h_2.b(largeSpacing)
        )
        val borderWidth = 1f
        val rowModifier = androidx.compose.foundation.layout.f_2.c(
            A.m_2.a(
                backgroundModifier,
                borderWidth,
                B_2.b(0.12f, (composerImpl.u(colorScheme) as P_2).b()),
                L.h_2.b(largeSpacing)
            ),
            largeSpacing
        )
        val centerVertically = h0.b_2.a_2.k
        val rowMeasurePolicy = W_2.a(F.d_2.a, centerVertically, composerImpl, 48)
        val rowHash = composerImpl.P
        val rowLocals = composerImpl.Q()
        val rowMaterialized = androidx.compose.ui.c_2.c(composerImpl, rowModifier)
        val nodeConstructor = G0.e_2.a_2.b_4
        composerImpl.s()
        // On first composition a new layout node is inserted; on recomposition the existing node
        // is reused and only its properties are updated.
        if (composerImpl.O) {
            composerImpl.w(nodeConstructor)
        } else {
            composerImpl.A()
        }
        val setMeasurePolicy = G0.e_2.a_2.e
        B1_2.a(composerImpl, setMeasurePolicy, rowMeasurePolicy)
        val setLocals = G0.e_2.a_2.d_4
        B1_2.a(composerImpl, setLocals, rowLocals)
        val setCompositeHash = G0.e_2.a_2.f
        // The composite hash is written on insert or when it no longer matches, keeping saved
        // state keyed to this position.
        if (composerImpl.O || composerImpl.h() != rowHash) {
            G.c_2.e(rowHash, composerImpl, rowHash, setCompositeHash)
        }
        val setModifier = G0.e_2.a_2.c_4
        B1_2.a(composerImpl, setModifier, rowMaterialized)
        val rowScope = a0_2.a
        val iconModifier = androidx.compose.foundation.layout.g_2.k(modifier, 36f)
        // Group keys around each branch keep slot positions stable when enabled flips between the
        // granted icon and the caller's painter.
        composerImpl.K(-1837341866)
        val iconPainter = if (enabled) {
            L0.b_2.a(2131231046, composerImpl, 0)
        } else {
            painter
        }
        composerImpl.U(false)
        composerImpl.K(-1837336911)
        // A granted permission shows the success tint with a fixed icon; otherwise the caller's
        // painter uses the scheme's color.
        val iconTint = if (enabled) ColorSwatches.success else (composerImpl.u(colorScheme) as P_2).b()
        composerImpl.U(false)
        c1_2.a(iconPainter, null, iconModifier, iconTint, composerImpl, 432, 0)
        B.i_2.c(composerImpl, androidx.compose.foundation.layout.g_2.o(modifier, 12f))
        val columnModifier = rowScope.b(modifier, true)
        val columnMeasurePolicy = q_2.a(F.d_2.c, h0.b_2.a_2.m, composerImpl, 0)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.Q()
        val columnMaterialized = androidx.compose.ui.c_2.c(composerImpl, columnModifier)
        composerImpl.s()
        if (composerImpl.O) {
            composerImpl.w(nodeConstructor)
        } else {
            composerImpl.A()
        }
        B1_2.a(composerImpl, setMeasurePolicy, columnMeasurePolicy)
        B1_2.a(composerImpl, setLocals, columnLocals)
        if (composerImpl.O || composerImpl.h() != columnHash) {
            G.c_2.e(columnHash, composerImpl, columnHash, setCompositeHash)
        }
        B1_2.a(composerImpl, setModifier, columnMaterialized)
        val titleSize = B.l_2.m(15)
        val titleLineHeight = B.l_2.m(19)
        d3_2.b(
            title, null, 0L, titleSize, null, U0.m_2.D, null, 0L, null, null, titleLineHeight, 0, false, 0, 0,
            null, null, composerImpl, ((dirty shr 3) and 0xe) or 0x30c00, 6, 130006
        )
        val textModifier = androidx.compose.foundation.layout.f_2.g(modifier, 0.0f, borderWidth, 0.0f, 0.0f, 13)
        val textSize = B.l_2.m(14)
        val textLineHeight = B.l_2.m(16)
        d3_2.b(
            text, textModifier, B_2.b(0.6f, (composerImpl.u(colorScheme) as P_2).b()), textSize, null, null, null,
            0L, null, null, textLineHeight, 0, false, 0, 0, null, null, composerImpl,
            ((dirty shr 6) and 0xe) or 0xc30, 6, 130032
        )
        // Closes the column node opened above; the row is closed after the arrow group.
        composerImpl.U(true)
        composerImpl.K(-1837312683)
        // The trailing arrow only appears while the card is still actionable.
        if (!enabled) {
            val arrowModifier = androidx.compose.foundation.layout.g_2.k(
                androidx.compose.foundation.layout.f_2.g(modifier, smallSpacing, 0.0f, 0.0f, 0.0f, 14),
                24f
            )
            c1_2.a(L0.b_2.a(2131231235, composerImpl, 0), null, arrowModifier, 0L, composerImpl, 432, 8)
        }
        composerImpl.U(false)
        composerImpl.U(true)
    }
    val scope = composerImpl.W()
    if (scope != null) {
        scope.d = { restartComposer: l_2, _: Int ->
            permissionCard(painter, title, text, enabled, onClick, restartComposer, changed or 1)
        }
    }
}

fun permissionList(
    isApi23OrNewer: Boolean,
    locationEnabled: Boolean,
    isApi26OrNewer: Boolean,
    notificationsEnabled: Boolean,
    anythingGranted: Boolean,
    onLocationClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onContinueClick: () -> Unit,
    composer: l_2,
    changed: Int
) {
    val columnScope = v_2.a
    val composerImpl = composer.q(477130196)
    var dirty = if ((changed and 6) == 0) (if (composerImpl.J(columnScope)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.d(isApi23OrNewer)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.d(locationEnabled)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.d(isApi26OrNewer)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.d(notificationsEnabled)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.d(anythingGranted)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.m(onLocationClick)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.m(onNotificationsClick)) 8388608 else 4194304)
    }
    if ((0x6000000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.m(onContinueClick)) 67108864 else 33554432)
    }
    // Nine parameter slots: 0x2492493 picks each slot's low bit, and 38347922 means all nine
    // report "unchanged".
    if ((0x2492493 and dirty) == 38347922 && composerImpl.t()) {
        composerImpl.x()
    } else {
        val modifier = androidx.compose.ui.d_2.a_2.x
        val outerSpacing = 24f
        val innerSpacing = 16f
        val explanationModifier = androidx.compose.foundation.layout.f_2.f(
            modifier, outerSpacing, outerSpacing, outerSpacing, innerSpacing
        )
        val explanation = D3.d_2.n(2131886864, composerImpl)
        val explanationSize = B.l_2.m(17)
        val explanationLineHeight = B.l_2.m(21)
        d3_2.b(
            explanation, explanationModifier, h1_2.a(composerImpl).c(), explanationSize, null, null, null, 0L,
            null, a1.h_2(3), explanationLineHeight, 0, false, 0, 0, null, null, composerImpl, 3072, 6, 129520
        )
        composerImpl.K(533408760)
        // The location card only exists on API 23 and newer; on older devices it is omitted
        // entirely.
        if (isApi23OrNewer) {
            permissionCard(
                L0.b_2.a(2131231215, composerImpl, 0),
                D3.d_2.n(2131886866, composerImpl),
                D3.d_2.n(2131886865, composerImpl),
                locationEnabled,
                onLocationClick,
                composerImpl,
                ((dirty shl 3) and 0x1c00) or ((dirty shr 6) and 0xe000)
            )
        }
        composerImpl.U(false)
        composerImpl.K(533420885)
        // The notifications card only exists on API 26 and newer.
        if (isApi26OrNewer) {
            permissionCard(
                L0.b_2.a(2131231216, composerImpl, 0),
                D3.d_2.n(2131886868, composerImpl),
                D3.d_2.n(2131886867, composerImpl),
                notificationsEnabled,
                onNotificationsClick,
                composerImpl,
                ((dirty shr 3) and 0x1c00) or (0xe000 and (dirty shr 9))
            )
        }
        composerImpl.U(false)
        // A weighted spacer with weight 1 pushes the continue button to the bottom of the column.
        B.i_2.c(composerImpl, t_2.a(modifier, 1.0f))
        val buttonModifier = androidx.compose.foundation.layout.g_2.f(
            androidx.compose.foundation.layout.g_2.c(
                androidx.compose.foundation.layout.f_2.f(modifier, innerSpacing, innerSpacing, innerSpacing, innerSpacing),
                1.0f
            ),
            44f,
            0.0f,
            2
        )
        val appColors = localColors
        val buttonColors = E_2.a(
            (composerImpl.u(appColors) as AppColors).buttonBackground,
            (composerImpl.u(appColors) as AppColors).buttonContent,
            composerImpl,
            0,
            12
        )
        K_2.a(
            onContinueClick, buttonModifier, false, null, null, L.h_2.b(innerSpacing), buttonColors, null,
            c0.b_2.c(2092399044, ContinueButtonContent(anythingGranted), composerImpl), composerImpl,
            ((dirty shr 24) and 0xe) or 0x30006000, 332
        )
    }
    val scope = composerImpl.W()
    if (scope != null) {
        scope.d = { restartComposer: l_2, _: Int ->
            permissionList(
                isApi23OrNewer, locationEnabled, isApi26OrNewer, notificationsEnabled, anythingGranted,
                onLocationClick, onNotificationsClick, onContinueClick, restartComposer, changed or 1
            )
        }
    }
}

fun onboardingScreen(
    isApi23OrNewer: Boolean,
    locationEnabled: Boolean,
    isApi26OrNewer: Boolean,
    notificationsEnabled: Boolean,
    anythingGranted: Boolean,
    onLocationClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onContinueClick: () -> Unit,
    composer: l_2,
    changed: Int
) {
    val composerImpl = composer.q(2097429270)
    var dirty = if ((changed and 6) == 0) (if (composerImpl.d(isApi23OrNewer)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.d(locationEnabled)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.d(isApi26OrNewer)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.d(notificationsEnabled)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.d(anythingGranted)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.m(onLocationClick)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.m(onNotificationsClick)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.m(onContinueClick)) 8388608 else 4194304)
    }
    // 0x492493 picks the low bit of the eight parameter slots; 4793490 means none changed.
    if ((dirty and 0x492493) == 4793490 && composerImpl.t()) {
        composerImpl.x()
    } else {
        AppTheme(
            false,
            c0.b_2.c(1311442304, { themeComposer: l_2, themeChanged: Int ->
                if ((themeChanged and 3) == 2 && themeComposer.t()) {
                    themeComposer.x()
                } else {
                    // The surface takes the scheme background so the screen fills with the theme
                    // color.
                    val background = (themeComposer.u(Q_2.a_5) as P_2).a()
                    x2_2.a(
                        null, null, background, 0L, 0.0f,
                        c0.b_2.c(
                            -1541335108,
                            OnboardingSurfaceContent(
                                isApi23OrNewer, locationEnabled, isApi26OrNewer, notificationsEnabled,
                                anythingGranted, onLocationClick, onNotificationsClick, onContinueClick
                            ),
                            themeComposer
                        ),
                        themeComposer, 1572864, 59
                    )
                }
            }, composerImpl),
            composerImpl,
            48,
            1
        )
    }
    val scope = composerImpl.W()
    if (scope != null) {
        scope.d = { restartComposer: l_2, _: Int ->
            onboardingScreen(
                isApi23OrNewer, locationEnabled, isApi26OrNewer, notificationsEnabled, anythingGranted,
                onLocationClick, onNotificationsClick, onContinueClick, restartComposer, changed or 1
            )
        }
    }
}
