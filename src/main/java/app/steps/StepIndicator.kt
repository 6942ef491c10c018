/*
 * Renders a row of step boxes, one per vehicle compartment or three placeholders, and sizes,
 * shapes and colors each box from the stop information. drawSteps decides for each step whether it
 * is selected, either by matching a compartment number or by splitting the compartments into back,
 * middle and front thirds, and calls drawStep once per step with the same composer. drawStep picks
 * the width, corner shape, background color and border color, emits the box, and adds a small
 * progress marker when both total and current are known. Both functions pack per-parameter bits
 * into an Int and skip work when those bits and composerImpl.t() allow it. Both then store a
 * lambda that calls the function again with the same arguments and with bit 0 of changed set.
 */
package app.steps

import androidx.compose.ui.Modifier
import app.model.StopInfo
import app.model.Vehicle
import app.theme.AppColors
import app.theme.ThemeDefaults
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Draws one step box; changed carries caller-known bit flags per parameter and is reused, with bit
 * 0 added, by the restart lambda at the end.
 */
fun drawStep(
    modifier: Modifier,
    isPlaceholder: Boolean,
    isLast: Boolean,
    isSelected: Boolean,
    stepNumber: Int,
    total: Int?,
    current: Int?,
    composer: U.l_2,
    changed: Int
) {
    val composerImpl = composer.q(546179273)
    // Each parameter owns a two-bit slot starting at bit 1, at masks 6, 0x30, 0x180 and so on,
    // with an eighth slot at 0xc00000. A slot the caller already filled is kept as it is; an empty
    // one is filled from a check on composerImpl, upper bit when the check returns true and lower
    // bit when it returns false. Example: changed 0 and J(modifier) false gives 2 in the first
    // slot.
    var dirty: Int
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
        // Reached only when bit 0 of dirty is clear, the lower bit of every slot (bits 1, 4, 7 up
        // to 22, tested by 0x492493 against 0x492492) is set, and t() returns true; the restart
        // lambda ors 1 into changed, so a restart never takes this path.
        composerImpl.x()
    } else {
        val base = Modifier
        composerImpl.K(-1286121139)
        // Values read from h() are compared by identity with this sentinel; a match forces a new
        // shape builder or offset to be created and passed to C.
        val empty = U.l_2.a_2.a
        val shape: o0.g0_2
        if (isLast) {
            // Only the last step gets a LastStepShapeBuilder built from the value A0 returns for
            // 4f; it is recreated only when i(cornerPx) returns true or h() returns the sentinel,
            // otherwise the earlier instance is reused.
            val cornerPx = (composerImpl.u(H0.K0_2.f_4) as d1.c_2).A0(4f)
            composerImpl.K(-1286117073)
            val cornerChanged = composerImpl.i(cornerPx)
            var remembered = composerImpl.h()
            if (cornerChanged || remembered === empty) {
                remembered = LastStepShapeBuilder(cornerPx)
                composerImpl.C(remembered)
            }
            val shapeBuilder = remembered as LastStepShapeBuilder
            composerImpl.U(false)
            shape = L.d_2(shapeBuilder)
        } else {
            shape = L.h_2.b(4f)
        }
        composerImpl.U(false)
        val width: Float
        // Placeholders are 48 wide; otherwise a total of exactly 0 gives 20, while a null or any
        // other total gives 32. Example: total 0 gives 20, total 5 gives 32.
        if (isPlaceholder) {
            width = 48f
        } else if (total == null || total != 0) {
            width = 32f
        } else {
            width = 20f
        }
        // The chosen width and the fixed 18f are applied to the caller's modifier before shape
        // goes to W9.e_2.g; the same shape is reused for the border call below.
        val clipped = W9.e_2.g(
            androidx.compose.foundation.layout.g_2.d(androidx.compose.foundation.layout.g_2.o(modifier, width), 18f),
            shape
        )
        val backgroundColor: Long
        // Selected with no current: active background and active border. Selected with a current
        // count: inactive background, with the active background color as border. Not selected:
        // inactive background and inactive border.
        if (isSelected) {
            // Each K call in these color branches is closed by U(false) in the same branch, so the
            // count of opens and closes matches whichever branch runs.
            composerImpl.K(-1213693300)
            if (current == null) {
                composerImpl.K(-1286075013)
                backgroundColor = (composerImpl.u(ThemeDefaults.LocalAppColors) as AppColors).vehicleActiveBackgroundColor
                composerImpl.U(false)
            } else {
                composerImpl.K(-1286070371)
                backgroundColor = (composerImpl.u(ThemeDefaults.LocalAppColors) as AppColors).vehicleInactiveBackgroundColor
                composerImpl.U(false)
            }
            composerImpl.U(false)
        } else {
            composerImpl.K(-1286067011)
            backgroundColor = (composerImpl.u(ThemeDefaults.LocalAppColors) as AppColors).vehicleInactiveBackgroundColor
            composerImpl.U(false)
        }
        val rectangle = o0.b0_2.a
        val withBackground = androidx.compose.foundation.a_2.b(clipped, backgroundColor, rectangle)
        val borderColor: Long
        if (isSelected) {
            composerImpl.K(-1213218442)
            if (current == null) {
                composerImpl.K(-1286059689)
                borderColor = (composerImpl.u(ThemeDefaults.LocalAppColors) as AppColors).vehicleActiveBorderColor
                composerImpl.U(false)
            } else {
                composerImpl.K(-1286055301)
                borderColor = (composerImpl.u(ThemeDefaults.LocalAppColors) as AppColors).vehicleActiveBackgroundColor
                composerImpl.U(false)
            }
            composerImpl.U(false)
        } else {
            composerImpl.K(-1286052007)
            borderColor = (composerImpl.u(ThemeDefaults.LocalAppColors) as AppColors).vehicleInactiveBorderColor
            composerImpl.U(false)
        }
        val bordered = A.m_2.a(withBackground, 1f, borderColor, shape)
        val measurePolicy = F.h_2.e(h0.b_2.a_2.e, false)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.Q()
        val materialized = androidx.compose.ui.c_2.c(composerImpl, bordered)
        val constructor = G0.e_2.a_2.b_4
        // After s(), w(constructor) runs when O is true and A() runs otherwise; the measure
        // policy, local map and modifier then go through U.B1_2.a, and the key hash does so only
        // when O is true or h() differs from it. U(true) at the end of the enclosing branch is the
        // matching close.
        composerImpl.s()
        if (composerImpl.O) {
            composerImpl.w(constructor)
        } else {
            composerImpl.A()
        }
        val setMeasurePolicy = G0.e_2.a_2.e
        U.B1_2.a(composerImpl, setMeasurePolicy, measurePolicy)
        val setLocalMap = G0.e_2.a_2.d_4
        U.B1_2.a(composerImpl, setLocalMap, localMap)
        val setCompositeKeyHash = G0.e_2.a_2.f
        if (composerImpl.O || composerImpl.h() != compositeKeyHash) {
            G.c_2.e(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = G0.e_2.a_2.c_4
        U.B1_2.a(composerImpl, setModifier, materialized)
        val boxScope = androidx.compose.foundation.layout.c_2.a
        // Progress marker inside the step.
        if (total != null && current != null) {
            composerImpl.K(1299166566)
            // Example: total 4 and current 1 give (4 - 1 + 1) / 5 = 0.8; current 4 gives 1 / 5 =
            // 0.2; current 0 gives 1.0. A larger current therefore yields a smaller fraction.
            val fraction = (total - current + 1.0f) / (total + 1.0f)
            composerImpl.K(1288840098)
            val fractionChanged = composerImpl.i(fraction)
            var remembered = composerImpl.h()
            // Built in the same way as the shape builder, keyed on fraction, so an unchanged
            // fraction reuses the earlier ProgressOffset.
            if (fractionChanged || remembered === empty) {
                remembered = ProgressOffset(fraction)
                composerImpl.C(remembered)
            }
            val offset = remembered as ProgressOffset
            composerImpl.U(false)
            // The marker starts from base rather than from modifier, and takes offset, the values
            // 6f and 10f, the alignment h0.b_2.a_2.g and a 2f shape. Its color is always the
            // active background color, whatever the step's own colors are.
            val markerModifier = androidx.compose.foundation.a_2.b(
                W9.e_2.g(
                    boxScope.b(
                        androidx.compose.foundation.layout.g_2.d(
                            androidx.compose.foundation.layout.g_2.o(
                                androidx.compose.foundation.layout.e_2.a(base, offset),
                                6f
                            ),
                            10f
                        ),
                        h0.b_2.a_2.g
                    ),
                    L.h_2.b(2f)
                ),
                (composerImpl.u(ThemeDefaults.LocalAppColors) as AppColors).vehicleActiveBackgroundColor,
                rectangle
            )
            val markerPolicy = F.h_2.e(h0.b_2.a_2.a, false)
            val markerKeyHash = composerImpl.P
            val markerLocalMap = composerImpl.Q()
            val markerMaterialized = androidx.compose.ui.c_2.c(composerImpl, markerModifier)
            composerImpl.s()
            if (composerImpl.O) {
                composerImpl.w(constructor)
            } else {
                composerImpl.A()
            }
            U.B1_2.a(composerImpl, setMeasurePolicy, markerPolicy)
            U.B1_2.a(composerImpl, setLocalMap, markerLocalMap)
            if (composerImpl.O || composerImpl.h() != markerKeyHash) {
                G.c_2.e(markerKeyHash, composerImpl, markerKeyHash, setCompositeKeyHash)
            }
            U.B1_2.a(composerImpl, setModifier, markerMaterialized)
            // The marker branch ends with U(true) and then U(false), after its own s() and
            // K(1299166566) above.
            composerImpl.U(true)
            composerImpl.U(false)
        } else {
            // No marker is drawn unless both counts are present; placeholder steps always land
            // here because drawSteps passes null for both.
            composerImpl.K(1300483012)
            composerImpl.U(false)
        }
        composerImpl.U(true)
    }
    // When W() returns a scope, its lambda calls drawStep again with the same arguments and
    // changed or 1; bit 0 then fails the skip test above, so the step is drawn again. When W()
    // returns null, no lambda is stored.
    val scope = composerImpl.W()
    if (scope != null) {
        scope.d = { restartComposer: U.l_2, _: Int ->
            drawStep(modifier, isPlaceholder, isLast, isSelected, stepNumber, total, current, restartComposer, changed or 1)
        }
    }
}

/**
 * Draws all steps in one row; a null vehicle yields three placeholder steps, and stopInfo supplies
 * selectedNumber, position and current.
 */
fun drawSteps(modifier: Modifier, vehicle: Vehicle?, stopInfo: StopInfo, composer: U.l_2, changed: Int) {
    val composerImpl = composer.q(-417116667)
    // The modifier slot is set to 6 without any check, so only vehicle (0x30) and stopInfo (0x180)
    // are compared. The skip test below needs bits 1, 4 and 7 set and bit 0 clear (0x93 against
    // 146, which is 0x92).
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
        val rowModifier = androidx.compose.foundation.layout.g_2.c(usedModifier, 1.0f).then(usedModifier)
        val verticalAlignment = h0.b_2.a_2.l
        val measurePolicy = F.W_2.a(F.d_2.a, verticalAlignment, composerImpl, 48)
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.Q()
        val materialized = androidx.compose.ui.c_2.c(composerImpl, rowModifier)
        val constructor = G0.e_2.a_2.b_4
        composerImpl.s()
        if (composerImpl.O) {
            composerImpl.w(constructor)
        } else {
            composerImpl.A()
        }
        U.B1_2.a(composerImpl, G0.e_2.a_2.e, measurePolicy)
        U.B1_2.a(composerImpl, G0.e_2.a_2.d_4, localMap)
        val setCompositeKeyHash = G0.e_2.a_2.f
        if (composerImpl.O || composerImpl.h() != compositeKeyHash) {
            G.c_2.e(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        U.B1_2.a(composerImpl, G0.e_2.a_2.c_4, materialized)
        if (vehicle != null) {
            composerImpl.K(1615218100)
            // Compartments are drawn in reverse order, so index 0 is the last entry of
            // vehicle.compartments, and the isLast flag below goes to the original first
            // compartment.
            val compartments = vehicle.compartments.reversed()
            for ((index, compartment) in compartments.withIndex()) {
                val isSelected: Boolean
                // A non-null selectedNumber wins and selects every compartment with that number;
                // only without it does position pick a third of the reversed list.
                if (stopInfo.selectedNumber != null) {
                    isSelected = compartment.number == stopInfo.selectedNumber
                } else {
                    // With 6 compartments the bounds are floor(2) = 2 and ceil(4) = 4, so back
                    // selects indices 0 and 1, middle 2 and 3, and front 4 and 5. With 5 the
                    // bounds are 1 and 4, so back is index 0, middle 1 to 3 and front 4. With 1
                    // only middle matches, and any other position string selects nothing.
                    isSelected = when (stopInfo.position) {
                        "middle" -> index.toFloat() >= floor(vehicle.compartments.size / 3.0f) &&
                            index.toFloat() < ceil(vehicle.compartments.size * 2.0f / 3.0f)
                        "back" -> index.toFloat() < floor(vehicle.compartments.size / 3.0f)
                        "front" -> index.toFloat() >= ceil(vehicle.compartments.size * 2.0f / 3.0f)
                        else -> false
                    }
                }
                // changed 12582966 is 0xC00036, which fills the modifier, isPlaceholder and eighth
                // slots with 6 so drawStep skips their checks. current reaches only selected
                // steps, so unselected steps never show a marker.
                drawStep(
                    androidx.compose.foundation.layout.f_2.g(usedModifier, 0.0f, 0.0f, 3f, 0.0f, 11),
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
                // i values 0, 1 and 2 stand for back, middle and front: a matching position
                // selects exactly one step, and any other value gives indexOf -1 and selects none.
                // Step numbers run 3, 2, 1, and only i == 2 is last.
                val positions = arrayOf("back", "middle", "front")
                val isSelected = positions.indexOf(stopInfo.position) == i
                // changed 14352438 is 0xDB0036, which also fills the total and current slots
                // (0x30000 and 0x180000) because both are always null here. Because isPlaceholder
                // is true, every box is 48 wide and has no marker.
                drawStep(
                    androidx.compose.foundation.layout.f_2.g(usedModifier, 0.0f, 0.0f, 3f, 0.0f, 11),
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
    // When W() returns a scope, its lambda calls drawSteps again with usedModifier, vehicle and
    // stopInfo and with changed or 1, which sets bit 0 and so bypasses the skip branch.
    val scope = composerImpl.W()
    if (scope != null) {
        scope.d = { restartComposer: U.l_2, _: Int ->
            drawSteps(usedModifier, vehicle, stopInfo, restartComposer, changed or 1)
        }
    }
}
