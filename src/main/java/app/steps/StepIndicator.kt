package app.steps

import androidx.compose.ui.Modifier
import app.model.StopInfo
import app.model.Vehicle
import app.theme.AppColors
import app.theme.localColors
import kotlin.math.ceil
import kotlin.math.floor
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.runtime.Updater
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding

fun drawStep(
    modifier: Modifier,
    isPlaceholder: Boolean,
    isLast: Boolean,
    isSelected: Boolean,
    stepNumber: Int,
    total: Int?,
    current: Int?,
    composer: Composer,
    changed: Int
) {
    val composerImpl = composer.q(546179273)
    var dirty: Int
    // Each parameter has its own change-bit group in changed. A zero group means the state is
    // unknown, so the argument is compared against the remembered value, and the result marks it
    // as same or different.
    if ((changed and 6) == 0) {
        dirty = (if (composerImpl.J(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composerImpl.d(isPlaceholder)) 32 else 16
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or if (composerImpl.d(isLast)) 256 else 128
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or if (composerImpl.d(isSelected)) 2048 else 1024
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or if (composerImpl.j(stepNumber)) 16384 else 8192
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or if (composerImpl.J(total)) 131072 else 65536
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or if (composerImpl.J(current)) 1048576 else 524288
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or if (composerImpl.d(false)) 8388608 else 4194304
    }
    // Nothing changed since the last composition: skip.
    if ((dirty and 0x492493) == 4793490 && composerImpl.t()) {
        composerImpl.x()
    } else {
        val base = Modifier
        composerImpl.K(-1286121139)
        val empty = Composer.Empty
        val shape: Shape
        // Only the last step gets the custom shape built from a 4-unit corner converted to pixels.
        // Other steps use a uniform 4-unit rounded shape.
        if (isLast) {
            val cornerPx = (composerImpl.u(LocalDensity) as Density).A0(4f)
            composerImpl.K(-1286117073)
            val cornerChanged = composerImpl.i(cornerPx)
            var remembered = composerImpl.h()
            // The shape builder is recreated only when the pixel corner size changes, for example
            // when the density changes.
            if (cornerChanged || remembered === empty) {
                remembered = LastStepShapeBuilder(cornerPx)
                composerImpl.C(remembered)
            }
            val shapeBuilder = remembered as LastStepShapeBuilder
            composerImpl.U(false)
            shape = GenericShape(shapeBuilder)
        } else {
            shape = RoundedCornerShape(4f)
        }
        composerImpl.U(false)
        val width: Float
        if (isPlaceholder) {
            width = 48f
        } else if (total == null || total != 0) {
            width = 32f
        } else {
            width = 20f
        }
        val clipped = clip(
            height(width(modifier, width), 18f),
            shape
        )
        val backgroundColor: Long
        if (isSelected) {
            composerImpl.K(-1213693300)
            // When a selected step has no current value, it uses the active background. When a
            // current value is present, the progress marker carries the active colour and the step
            // itself stays on the inactive background.
            if (current == null) {
                composerImpl.K(-1286075013)
                backgroundColor = (composerImpl.u(localColors) as AppColors).vehicleActiveBackgroundColor
                composerImpl.U(false)
            } else {
                composerImpl.K(-1286070371)
                backgroundColor = (composerImpl.u(localColors) as AppColors).vehicleInactiveBackgroundColor
                composerImpl.U(false)
            }
            composerImpl.U(false)
        } else {
            composerImpl.K(-1286067011)
            backgroundColor = (composerImpl.u(localColors) as AppColors).vehicleInactiveBackgroundColor
            composerImpl.U(false)
        }
        val rectangle = RectangleShape
        val withBackground = background(clipped, backgroundColor, rectangle)
        val borderColor: Long
        if (isSelected) {
            composerImpl.K(-1213218442)
            // With a current value, the border takes the active background colour, so a partly
            // filled selected step still stands out from unselected ones.
            if (current == null) {
                composerImpl.K(-1286059689)
                borderColor = (composerImpl.u(localColors) as AppColors).vehicleActiveBorderColor
                composerImpl.U(false)
            } else {
                composerImpl.K(-1286055301)
                borderColor = (composerImpl.u(localColors) as AppColors).vehicleActiveBackgroundColor
                composerImpl.U(false)
            }
            composerImpl.U(false)
        } else {
            composerImpl.K(-1286052007)
            borderColor = (composerImpl.u(localColors) as AppColors).vehicleInactiveBorderColor
            composerImpl.U(false)
        }
        val bordered = border(withBackground, 1f, borderColor, shape)
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.Q()
        val materialized = materializeModifier(composerImpl, bordered)
        val constructor = ComposeUiNode.Constructor
        composerImpl.s()
        if (composerImpl.O) {
            composerImpl.w(constructor)
        } else {
            composerImpl.A()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<ComposeUiNode>(composerImpl).set(measurePolicy, setMeasurePolicy)
        val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
        Updater<ComposeUiNode>(composerImpl).set(localMap, setLocalMap)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composerImpl.O || composerImpl.h() != compositeKeyHash) {
            composerImpl.updateRememberedValue(compositeKeyHash); composerImpl.apply(compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater<ComposeUiNode>(composerImpl).set(materialized, setModifier)
        val boxScope = BoxScopeInstance
        // Progress marker inside the step.
        if (total != null && current != null) {
            composerImpl.K(1299166566)
            // Fill runs from the far end: step 1 of 4 gives (4 - 1 + 1) / 5 = 0.8, step 4 of 4
            // gives 0.2. When current exceeds total the fraction drops to or below zero.
            val fraction = (total - current + 1.0f) / (total + 1.0f)
            composerImpl.K(1288840098)
            val fractionChanged = composerImpl.i(fraction)
            var remembered = composerImpl.h()
            // Rebuild the offset only when the fraction changes or nothing is remembered yet, so
            // an unchanged step keeps the same instance.
            if (fractionChanged || remembered === empty) {
                remembered = ProgressOffset(fraction)
                composerImpl.C(remembered)
            }
            val offset = remembered as ProgressOffset
            composerImpl.U(false)
            val markerModifier = background(
                clip(
                    boxScope.b(
                        height(
                            width(
                                offset(base, offset),
                                6f
                            ),
                            10f
                        ),
                        Alignment.BottomStart
                    ),
                    RoundedCornerShape(2f)
                ),
                (composerImpl.u(localColors) as AppColors).vehicleActiveBackgroundColor,
                rectangle
            )
            val markerPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val markerKeyHash = composerImpl.P
            val markerLocalMap = composerImpl.Q()
            val markerMaterialized = materializeModifier(composerImpl, markerModifier)
            composerImpl.s()
            if (composerImpl.O) {
                composerImpl.w(constructor)
            } else {
                composerImpl.A()
            }
            Updater<ComposeUiNode>(composerImpl).set(markerPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composerImpl).set(markerLocalMap, setLocalMap)
            if (composerImpl.O || composerImpl.h() != markerKeyHash) {
                composerImpl.updateRememberedValue(markerKeyHash); composerImpl.apply(markerKeyHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composerImpl).set(markerMaterialized, setModifier)
            composerImpl.U(true)
            composerImpl.U(false)
        } else {
            composerImpl.K(1300483012)
            composerImpl.U(false)
        }
        composerImpl.U(true)
    }
    val scope = composerImpl.W()
    // A restart scope exists only while this call can recompose. The stored lambda re-invokes the
    // call with the same arguments, and the low bit of changed forces recomposition.
    if (scope != null) {
        scope.d = { restartComposer: Composer, _: Int ->
            drawStep(modifier, isPlaceholder, isLast, isSelected, stepNumber, total, current, restartComposer, changed or 1)
        }
    }
}

fun drawSteps(modifier: Modifier, vehicle: Vehicle?, stopInfo: StopInfo, composer: Composer, changed: Int) {
    val composerImpl = composer.q(-417116667)
    // The modifier's group is always set, so the modifier parameter never triggers recomposition
    // by itself. Whenever the body runs, it is replaced by a bare Modifier.
    var dirty = changed or 6
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composerImpl.m(vehicle)) 32 else 16
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or if (composerImpl.m(stopInfo)) 256 else 128
    }
    val usedModifier: Modifier
    // Nothing changed since the last composition: skip.
    if ((dirty and 0x93) == 146 && composerImpl.t()) {
        composerImpl.x()
        usedModifier = modifier
    } else {
        usedModifier = Modifier
        // The row fills the full available width.
        val rowModifier = fillMaxWidth(usedModifier, 1.0f).then(usedModifier)
        val verticalAlignment = Alignment.Bottom
        val measurePolicy = rowMeasurePolicy(Arrangement.Start, verticalAlignment, composerImpl, 48)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.Q()
        val materialized = materializeModifier(composerImpl, rowModifier)
        val constructor = ComposeUiNode.Constructor
        composerImpl.s()
        if (composerImpl.O) {
            composerImpl.w(constructor)
        } else {
            composerImpl.A()
        }
        Updater<ComposeUiNode>(composerImpl).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composerImpl).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composerImpl.O || composerImpl.h() != compositeKeyHash) {
            composerImpl.updateRememberedValue(compositeKeyHash); composerImpl.apply(compositeKeyHash, setCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composerImpl).set(materialized, ComposeUiNode.SetModifier)
        if (vehicle != null) {
            composerImpl.K(1615218100)
            // Compartments are drawn in reverse order, so index 0 is the last compartment of the
            // vehicle, and "back" covers the lowest indices.
            val compartments = vehicle.compartments.reversed()
            for ((index, compartment) in compartments.withIndex()) {
                val isSelected: Boolean
                // An explicit selected number takes priority over the position, and it selects
                // every compartment whose number matches.
                if (stopInfo.selectedNumber != null) {
                    isSelected = compartment.number == stopInfo.selectedNumber
                } else {
                    // Without a selected number, the row is split into thirds by position. For 7
                    // compartments, floor(7/3) = 2 and ceil(14/3) = 5, so back is 0..1, middle is
                    // 2..4 and front is 5..6.
                    isSelected = when (stopInfo.position) {
                        "middle" -> index.toFloat() >= floor(vehicle.compartments.size / 3.0f) &&
                            index.toFloat() < ceil(vehicle.compartments.size * 2.0f / 3.0f)
                        "back" -> index.toFloat() < floor(vehicle.compartments.size / 3.0f)
                        "front" -> index.toFloat() >= ceil(vehicle.compartments.size * 2.0f / 3.0f)
                        else -> false
                    }
                }
                drawStep(
                    padding(usedModifier, 0.0f, 0.0f, 3f, 0.0f, 11),
                    false,
                    index == vehicle.compartments.size - 1,
                    isSelected,
                    compartment.number,
                    compartment.total,
                    if (isSelected) stopInfo.current else null,
                    composerImpl,
                    12582966
                )
            }
            composerImpl.U(false)
        } else {
            composerImpl.K(1616468764)
            // Placeholder steps when no vehicle is known.
            for (i in 0 until 3) {
                // Placeholders use the same order as the reversed list, so i = 0 is "back" and i =
                // 2 is "front". The step numbers run 3, 2, 1. An unknown position gives -1 from
                // indexOf and selects nothing.
                val positions = arrayOf("back", "middle", "front")
                val isSelected = positions.indexOf(stopInfo.position) == i
                drawStep(
                    padding(usedModifier, 0.0f, 0.0f, 3f, 0.0f, 11),
                    true,
                    i == 2,
                    isSelected,
                    3 - i,
                    null,
                    null,
                    composerImpl,
                    14352438
                )
            }
            composerImpl.U(false)
        }
        composerImpl.U(true)
    }
    val scope = composerImpl.W()
    if (scope != null) {
        scope.d = { restartComposer: Composer, _: Int ->
            drawSteps(usedModifier, vehicle, stopInfo, restartComposer, changed or 1)
        }
    }
}
