package onboarding

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Colors
import androidx.compose.material.LocalColors
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Composer
import app.ads4.TitleBar
import androidx.compose.ui.graphics.Color
import app.theme.AppColors
import app.theme.ColorSwatches
import app.theme.localColors
import app.theme.AppTheme
import androidx.compose.ui.unit.Density
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.clickable
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.size
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.internal.rememberComposableLambda

fun showProgressRing(scrollState: ScrollState, composer: Composer, changed: Int) {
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
        val progress = ((composerImpl.u(LocalDensity) as Density).n0(scrollState.value) / 36).coerceIn(0.0f, 1.0f)
        TitleBar(null, stringResource(2131887244, composerImpl), progress, null, null, 3, composerImpl, 0, 25)
    }
    // Registers a restart lambda so this function can recompose alone; "changed or 1" forces a
    // full re-evaluation of parameters on restart.
    val scope = composerImpl.W()
    if (scope != null) {
        scope.d = { restartComposer: Composer, _: Int ->
            showProgressRing(scrollState, restartComposer, changed or 1)
        }
    }
}

fun permissionCard(
    painter: Painter,
    title: String,
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    composer: Composer,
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
        val modifier = Modifier
        val largeSpacing = 16f
        val smallSpacing = 8f
        val fillWidth = fillMaxWidth(modifier, 1.0f)
        // Only clickable while not yet granted
        val clickableModifier = clickable(
            clip(
                padding(fillWidth, largeSpacing, smallSpacing),
                RoundedCornerShape(largeSpacing)
            ),
            !enabled,
            null,
            null,
            onClick,
            6
        )
        val colorScheme = LocalColors
        val backgroundModifier = background(
            clickableModifier,
            (composerImpl.u(colorScheme) as Colors).b().copy(alpha = 0.04f),
            RoundedCornerShape(largeSpacing)
        )
        val borderWidth = 1f
        val rowModifier = padding(
            border(
                backgroundModifier,
                borderWidth,
                (composerImpl.u(colorScheme) as Colors).b().copy(alpha = 0.12f),
                RoundedCornerShape(largeSpacing)
            ),
            largeSpacing
        )
        val centerVertically = Alignment.CenterVertically
        val rowMeasurePolicy = rowMeasurePolicy(Arrangement.Start, centerVertically, composerImpl, 48)
        val rowHash = composerImpl.P
        val rowLocals = composerImpl.Q()
        val rowMaterialized = materializeModifier(composerImpl, rowModifier)
        val nodeConstructor = ComposeUiNode.Constructor
        composerImpl.s()
        // On first composition a new layout node is inserted; on recomposition the existing node
        // is reused and only its properties are updated.
        if (composerImpl.O) {
            composerImpl.w(nodeConstructor)
        } else {
            composerImpl.A()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<ComposeUiNode>(composerImpl).set(rowMeasurePolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        Updater<ComposeUiNode>(composerImpl).set(rowLocals, setLocals)
        val setCompositeHash = ComposeUiNode.SetCompositeKeyHash
        // The composite hash is written on insert or when it no longer matches, keeping saved
        // state keyed to this position.
        if (composerImpl.O || composerImpl.h() != rowHash) {
            composerImpl.updateRememberedValue(rowHash); composerImpl.apply(rowHash, setCompositeHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater<ComposeUiNode>(composerImpl).set(rowMaterialized, setModifier)
        val rowScope = RowScopeInstance
        val iconModifier = size(modifier, 36f)
        // Group keys around each branch keep slot positions stable when enabled flips between the
        // granted icon and the caller's painter.
        composerImpl.K(-1837341866)
        val iconPainter = if (enabled) {
            painterResource(2131231046, composerImpl, 0)
        } else {
            painter
        }
        composerImpl.U(false)
        composerImpl.K(-1837336911)
        // A granted permission shows the success tint with a fixed icon; otherwise the caller's
        // painter uses the scheme's color.
        val iconTint = if (enabled) ColorSwatches.success else (composerImpl.u(colorScheme) as Colors).b()
        composerImpl.U(false)
        Icon(iconPainter, null, iconModifier, iconTint, composerImpl, 432, 0)
        Spacer(composerImpl, width(modifier, 12f))
        val columnModifier = rowScope.b(modifier, true)
        val columnMeasurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composerImpl, 0)
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.Q()
        val columnMaterialized = materializeModifier(composerImpl, columnModifier)
        composerImpl.s()
        if (composerImpl.O) {
            composerImpl.w(nodeConstructor)
        } else {
            composerImpl.A()
        }
        Updater<ComposeUiNode>(composerImpl).set(columnMeasurePolicy, setMeasurePolicy)
        Updater<ComposeUiNode>(composerImpl).set(columnLocals, setLocals)
        if (composerImpl.O || composerImpl.h() != columnHash) {
            composerImpl.updateRememberedValue(columnHash); composerImpl.apply(columnHash, setCompositeHash)
        }
        Updater<ComposeUiNode>(composerImpl).set(columnMaterialized, setModifier)
        val titleSize = sp(15)
        val titleLineHeight = sp(19)
        Text(
            title, null, 0L, titleSize, null, FontWeight.D, null, 0L, null, null, titleLineHeight, 0, false, 0, 0,
            null, null, composerImpl, ((dirty shr 3) and 0xe) or 0x30c00, 6, 130006
        )
        val textModifier = padding(modifier, 0.0f, borderWidth, 0.0f, 0.0f, 13)
        val textSize = sp(14)
        val textLineHeight = sp(16)
        Text(
            text, textModifier, (composerImpl.u(colorScheme) as Colors).b().copy(alpha = 0.6f), textSize, null, null, null,
            0L, null, null, textLineHeight, 0, false, 0, 0, null, null, composerImpl,
            ((dirty shr 6) and 0xe) or 0xc30, 6, 130032
        )
        // Closes the column node opened above; the row is closed after the arrow group.
        composerImpl.U(true)
        composerImpl.K(-1837312683)
        // The trailing arrow only appears while the card is still actionable.
        if (!enabled) {
            val arrowModifier = size(
                padding(modifier, smallSpacing, 0.0f, 0.0f, 0.0f, 14),
                24f
            )
            Icon(painterResource(2131231235, composerImpl, 0), null, arrowModifier, 0L, composerImpl, 432, 8)
        }
        composerImpl.U(false)
        composerImpl.U(true)
    }
    val scope = composerImpl.W()
    if (scope != null) {
        scope.d = { restartComposer: Composer, _: Int ->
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
    composer: Composer,
    changed: Int
) {
    val columnScope = ColumnScopeInstance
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
        val modifier = Modifier
        val outerSpacing = 24f
        val innerSpacing = 16f
        val explanationModifier = padding(
            modifier, outerSpacing, outerSpacing, outerSpacing, innerSpacing
        )
        val explanation = stringResource(2131886864, composerImpl)
        val explanationSize = sp(17)
        val explanationLineHeight = sp(21)
        Text(
            explanation, explanationModifier, MaterialTheme.colors(composerImpl).c(), explanationSize, null, null, null, 0L,
            null, TextAlign(3), explanationLineHeight, 0, false, 0, 0, null, null, composerImpl, 3072, 6, 129520
        )
        composerImpl.K(533408760)
        // The location card only exists on API 23 and newer; on older devices it is omitted
        // entirely.
        if (isApi23OrNewer) {
            permissionCard(
                painterResource(2131231215, composerImpl, 0),
                stringResource(2131886866, composerImpl),
                stringResource(2131886865, composerImpl),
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
                painterResource(2131231216, composerImpl, 0),
                stringResource(2131886868, composerImpl),
                stringResource(2131886867, composerImpl),
                notificationsEnabled,
                onNotificationsClick,
                composerImpl,
                ((dirty shr 3) and 0x1c00) or (0xe000 and (dirty shr 9))
            )
        }
        composerImpl.U(false)
        // A weighted spacer with weight 1 pushes the continue button to the bottom of the column.
        Spacer(composerImpl, with(columnScope) { modifier.weight(1.0f) })
        val buttonModifier = heightIn(
            fillMaxWidth(
                padding(modifier, innerSpacing, innerSpacing, innerSpacing, innerSpacing),
                1.0f
            ),
            44f,
            0.0f,
            2
        )
        val appColors = localColors
        val buttonColors = ButtonDefaults.buttonColors(
            (composerImpl.u(appColors) as AppColors).buttonBackground,
            (composerImpl.u(appColors) as AppColors).buttonContent,
            composerImpl,
            0,
            12
        )
        Button(
            onContinueClick, buttonModifier, false, null, null, RoundedCornerShape(innerSpacing), buttonColors, null,
            rememberComposableLambda(2092399044, ContinueButtonContent(anythingGranted), composerImpl), composerImpl,
            ((dirty shr 24) and 0xe) or 0x30006000, 332
        )
    }
    val scope = composerImpl.W()
    if (scope != null) {
        scope.d = { restartComposer: Composer, _: Int ->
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
    composer: Composer,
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
            rememberComposableLambda(1311442304, { themeComposer: Composer, themeChanged: Int ->
                if ((themeChanged and 3) == 2 && themeComposer.t()) {
                    themeComposer.x()
                } else {
                    // The surface takes the scheme background so the screen fills with the theme
                    // color.
                    val background = (themeComposer.u(LocalColors) as Colors).a()
                    Surface(
                        null, null, background, 0L, 0.0f,
                        rememberComposableLambda(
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
        scope.d = { restartComposer: Composer, _: Int ->
            onboardingScreen(
                isApi23OrNewer, locationEnabled, isApi26OrNewer, notificationsEnabled, anythingGranted,
                onLocationClick, onNotificationsClick, onContinueClick, restartComposer, changed or 1
            )
        }
    }
}
