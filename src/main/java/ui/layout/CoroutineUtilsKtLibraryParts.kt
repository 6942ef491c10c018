/*
 * Library routines that R8 merged into the companion of CoroutineUtilsKt (the app's stop-name
 * translator): androidx.core PermissionChecker, kotlin and kotlinx.coroutines intrinsics, Firebase
 * Analytics bundle helpers, lifecycle NewInstanceFactory and Compose Row/Column measuring. Nothing
 * in the app calls them; the callers use the libraries' own classes, so this file stays out of the
 * build (README, "Copies of library code").
 */
package ui.layout

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Process
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import app.activity.AppOpsCompat
import app.activity.AppOpsHelper
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.SuspendLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import app.flow.context.ActiveState
import app.flow.context.CompletedState
import app.flow.context.ResettableContinuation
import app.imagecache.ResumableContinuation
import app.imagecache.ResumableSymbols
import app.intrinsics.CompletionWithContext
import app.intrinsics.CompletionWithoutContext
import app.intrinsics.ContinuationWithContext
import app.intrinsics.ContinuationWithoutContext
import app.pointer.CompatHelper
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.max
import kotlin.math.min
import ui.geometry.PackedOffset
import androidx.compose.foundation.layout.LayoutOrientation
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable

internal class CoroutineUtilsKtLibraryParts {

    companion object {
        @JvmField
        var sharedState: CompatHelper? = null

        /**
         * Returns 0 when granted, -1 when the permission itself is missing or the uid has no
         * packages, and -2 when the app op check gives any non-zero mode.
         */
        @JvmStatic
        fun checkAppPermission(context: Context, permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            val myPackageName = context.packageName
            // The permission is checked first; when it is missing, no app op is looked at.
            if (context.checkPermission(permission, myPid, myUid) == -1) {
                return -1
            } else {
                val sdkVersion = if (Build.VERSION.SDK_INT >= 23) {
                    AppOpsHelper.d(permission)
                } else {
                    null
                }
                // With no app op mapped to the permission, or below API 23, the permission check
                // alone decides.
                if (sdkVersion == null) {
                    return 0
                } else {
                    var mode = 1
                    var packageName: String? = myPackageName
                    // With no package name, the first package of this uid is used. A uid with no
                    // packages is treated as denied.
                    if (packageName == null) {
                        val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                        packageName = if (packagesForUid != null && packagesForUid.isNotEmpty()) {
                            packagesForUid[0]
                        } else {
                            return -1
                        }
                    }

                    if (Process.myUid() == myUid && Objects.equals(context.packageName, packageName)) {
                        if (Build.VERSION.SDK_INT >= 29) {
                            val appOpsManager = AppOpsCompat.c(context)
                            // On API 29+ both the calling uid and this process's uid must pass.
                            // Mode 0 means allowed, so the second check runs only after the first
                            // passes.
                            mode = AppOpsCompat.a(appOpsManager, sdkVersion, Binder.getCallingUid(), packageName)
                            if (mode == 0) {
                                mode = AppOpsCompat.a(appOpsManager, sdkVersion, myUid, AppOpsCompat.b(context))
                            }
                        } else if (Build.VERSION.SDK_INT >= 23) {
                            val appOpsManager = AppOpsHelper.a(context, AppOpsManager::class.java)
                            mode = AppOpsHelper.c(appOpsManager, sdkVersion, packageName)
                        }
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        val appOpsManager = AppOpsHelper.a(context, AppOpsManager::class.java)
                        mode = AppOpsHelper.c(appOpsManager, sdkVersion, packageName)
                    }

                    // Any non-zero mode counts as denied.
                    return if (mode != 0) -2 else 0
                }
            }
        }

        /**
         * Returns block's result unchanged; the wrapper chosen below is what block sees as its
         * continuation.
         */
        @JvmStatic
        fun startCoroutineUndispatched(
            block: (Any?, Continuation<Any?>) -> Any?,
            receiver: Any?,
            completion: Continuation<Any?>
        ): Any? {
            // The block runs on the caller's thread right away. An empty context gets the wrapper
            // that carries no context.
            var coroutine: Continuation<Any?>
            val context = completion.context
            if (context === EmptyCoroutineContext) {
                coroutine = CompletionWithoutContext(completion)
            } else {
                coroutine = CompletionWithContext(completion, context)
            }
            return block(receiver, coroutine)
        }

        /**
         * The key is always "value", so a second call on the same bundle overwrites the first.
         */
        @JvmStatic
        fun putTypedValue(bundle: Bundle, value: Any) {
            // Only Double and Long keep their type. Int, Boolean and every other value are stored
            // as their string.
            when (value) {
                is Double -> bundle.putDouble("value", value)
                is Long -> bundle.putLong("value", value)
                else -> bundle.putString("value", value.toString())
            }
        }

        @JvmStatic
        fun checkArgument(value: Boolean) {
            if (!value) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Returns the stored value unchanged when its class is expectedType or a subtype;
         * otherwise throws, naming the key and both types.
         */
        @JvmStatic
        fun getBundleValue(
            bundle: Bundle,
            key: String,
            expectedType: Class<*>,
            defaultValue: Any?
        ): Any? {
            // A missing key or a stored null both yield defaultValue.
            val value = bundle.get(key) ?: return defaultValue

            // expectedType must be a boxed class. A primitive class such as long never matches a
            // stored value, so it always throws.
            if (!expectedType.isAssignableFrom(value::class.java)) {
                // canonicalName is null for anonymous and local classes, and then prints as null
                // in the message.
                val expectedTypeName = expectedType.canonicalName
                val actualTypeName = value::class.java.canonicalName
                throw IllegalStateException(
                    "Invalid conditional user property field type. '$key' expected [$expectedTypeName] but was [$actualTypeName]"
                )
            }

            return value
        }

        /**
         * Returns the entry of outputArray at the index where input first appears in inputArray. A
         * null input matches a null entry, entries past the shorter array are never read, and no
         * match gives null. Example: "b" with inputs [a, b] and outputs [x, y] gives y.
         */
        @JvmStatic
        fun mapValue(input: String?, inputArray: Array<String?>, outputArray: Array<String?>): String? {
            val size = min(inputArray.size, outputArray.size)
            for (i in 0 until size) {
                if (if (input == null) inputArray[i] == null else input == inputArray[i]) {
                    return outputArray[i]
                }
            }
            return null
        }

        @JvmStatic
        fun createViewModel(viewModelClass: Class<*>): ViewModel {
            try {
                // Needs a no-argument constructor. Reflection failures are rethrown with the class
                // name.
                val instance = viewModelClass.getDeclaredConstructor().newInstance()
                // A class that is not a ViewModel fails here with a ClassCastException, which is
                // not wrapped like the reflection errors.
                return instance as ViewModel
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of ${viewModelClass}", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of ${viewModelClass}", e)
            } catch (e: IllegalAccessException) {
                // A private no-argument constructor is found by getDeclaredConstructor but not
                // made accessible, so it ends up here.
                throw RuntimeException("Cannot create an instance of ${viewModelClass}", e)
            }
        }

        /**
         * Returns a ResettableContinuation for delegate, reusing the one cached in its slot when
         * it can be taken and reset. Otherwise a fresh instance is built, with 1 for a delegate
         * that has no slot and 2 for one that has.
         */
        @JvmStatic
        fun getOrCreateCancellable(delegate: Continuation<Any?>): ResettableContinuation<Any?> {
            // A delegate that cannot hold a reusable instance always gets a fresh one.
            if (delegate !is ResumableContinuation) {
                return ResettableContinuation(1, delegate)
            }

            var existing: ResettableContinuation<Any?>? = null
            // Spins until this caller owns the slot. UNDECIDED means another caller holds it, and
            // a Throwable value also just loops to read again.
            while (true) {
                val current = ResumableContinuation.reusableUpdater.get(delegate)
                when {
                    current == null -> {
                        ResumableContinuation.reusableUpdater.set(delegate, ResumableSymbols.UNDECIDED)
                        break
                    }

                    current is ResettableContinuation<*> -> {
                        // The CAS makes taking a cached instance exclusive. On failure the slot is
                        // read again.
                        if (ResumableContinuation.reusableUpdater.compareAndSet(delegate, current, ResumableSymbols.UNDECIDED)) {
                            @Suppress("UNCHECKED_CAST")
                            existing = current as ResettableContinuation<Any?>
                            break
                        }
                    }

                    current === ResumableSymbols.UNDECIDED -> Unit
                    current !is Throwable -> throw IllegalStateException("Inconsistent state $current")
                }
            }

            // Both paths out of the loop leave the delegate's slot holding UNDECIDED.
            if (existing != null) {
                val state = ResettableContinuation.stateUpdater.get(existing)
                // A completed state that still holds a token cannot be reused, so it is cancelled
                // and replaced.
                val valid = if (state is CompletedState && state.token != null) {
                    // The cancelled instance is dropped: it is no longer in the slot, and a new
                    // one is returned below.
                    existing.cancel()
                    null
                } else {
                    // Put the reused continuation back into its initial active state
                    ResettableContinuation.decisionUpdater.set(existing, 536870911)
                    ResettableContinuation.stateUpdater.set(existing, ActiveState)
                    existing
                }
                if (valid != null) {
                    return valid
                }
            }
            return ResettableContinuation(2, delegate)
        }

        @Composable
        @JvmStatic
        fun invokeComposable(composable: ComposableLambdaImpl) {
            composable()
        }

        @JvmStatic
        fun intercepted(continuation: Continuation<Any?>): Continuation<Any?> {
            val continuationImpl = (continuation as? ContinuationImpl)
            // Only ContinuationImpl can be intercepted. Anything else, or a null result, returns
            // the input unchanged.
            return continuationImpl?.intercepted() ?: continuation
        }

        /**
         * x goes to the high 32 bits and y to the low 32.
         */
        @JvmStatic
        fun packIntPair(x: Int, y: Int): Long {
            // Masking y stops sign extension from overwriting x. Example: (1, -1) packs to
            // 0x00000001FFFFFFFF.
            return (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)
        }

        /**
         * Unweighted children are measured first against the main-axis space left over. Weighted
         * children then share what remains of the target size.
         */
        @JvmStatic
        fun arrangeWeighted(
            scope: MeasureScope,
            mainAxisMin: Int,
            crossAxisMin: Int,
            mainAxisMax: Int,
            crossAxisSize: Int,
            arrangementSpacingPx: Int,
            orientation: LayoutOrientation,
            measurables: List<Measurable>,
            placeables: Array<Placeable?>,
            size: Int
        ): MeasureResult {
            var totalWeight = 0f
            var weightChildrenCount = 0
            var crossAxisMax = 0
            // One entry per child, in the order of measurables.
            val sizes = IntArray(size)
            var fixedSpace = 0
            // Only the spacing after the latest unweighted child is kept, so it can be taken off
            // again when there are no weighted children.
            var lastArrangementSpacing = 0

            repeat(size) { index ->
                val measurable = measurables[index]
                val parentData = ThemeWrapper.rowColumnParentData(measurable)
                val weight = ThemeWrapper.weightOf(parentData)

                // Weight 0 or below is measured now. Positive weights are deferred to the second
                // pass.
                if (weight > 0f) {
                    totalWeight += weight
                    weightChildrenCount++
                } else {
                    // Can already be negative when earlier children overran mainAxisMax.
                    val remainingMainAxisSpace = mainAxisMax - fixedSpace
                    // A placeable the caller already measured is reused, not measured again.
                    val placeable = placeables[index] ?: run {
                        val maxAvailableSpace = when {
                            // An unbounded parent stays unbounded. An overflowing run of children
                            // gets 0 instead of a negative maximum.
                            mainAxisMax == Int.MAX_VALUE -> Int.MAX_VALUE
                            remainingMainAxisSpace < 0 -> 0
                            else -> remainingMainAxisSpace
                        }
                        // Children here get a main-axis minimum of 0, so each may be shorter than
                        // the space offered.
                        measurable.measure(
                            scope.childConstraints(0, maxAvailableSpace, false, crossAxisSize)
                        )
                    }

                    val mainAxisSize = scope.mainAxisSize(placeable)
                    val crossAxisSizeValue = scope.crossAxisSize(placeable)
                    // sizes is passed to arrangePositions along with the final main size.
                    sizes[index] = mainAxisSize

                    val remainingAfterChild = remainingMainAxisSpace - mainAxisSize
                    // Spacing is shrunk to the space that is left. Example: max 100, used 90,
                    // child 8, spacing 4 leaves 2, so spacing becomes 2 and used becomes 100.
                    lastArrangementSpacing = min(arrangementSpacingPx, if (remainingAfterChild < 0) 0 else remainingAfterChild)
                    fixedSpace += mainAxisSize + lastArrangementSpacing

                    crossAxisMax = max(crossAxisMax, crossAxisSizeValue)
                    // A stored placeable marks the child as done; the second pass measures only
                    // slots still null.
                    placeables[index] = placeable
                }
            }

            val weightedSpace: Int
            if (weightChildrenCount == 0) {
                // With no weighted children, the spacing after the last child is removed.
                fixedSpace -= lastArrangementSpacing
                weightedSpace = 0
            } else {
                // Weighted children fill up to the maximum when it is bounded, otherwise up to the
                // minimum.
                val baseSpace = if (mainAxisMax != Int.MAX_VALUE) mainAxisMax else mainAxisMin
                // Long keeps spacing times child count from overflowing.
                val arrangementSpacingTotal = arrangementSpacingPx.toLong() * (weightChildrenCount - 1)
                // Example: max 100, fixed 70, two weighted children with spacing 4 leave 100 - 70
                // - 4 = 26 to share. Fixed children past the target leave 0, never a negative
                // share.
                val remainingToTarget =
                    (baseSpace - fixedSpace - arrangementSpacingTotal).coerceAtLeast(0L)

                // totalWeight is above zero here, since at least one weight was positive.
                // Continuing the example with weights 1 and 3, one unit is 6.5, so the shares are
                // 6.5 and 19.5.
                val weightUnitSpace = remainingToTarget / totalWeight
                var remainderUnit = remainingToTarget

                // Computes how far rounding the shares misses the target. Example: 10 split by
                // weights 1,1,1 gives 3.33 each, rounds to 3, and leaves a remainder of 1.
                repeat(size) { index ->
                    val weight = ThemeWrapper.weightOf(ThemeWrapper.rowColumnParentData(measurables[index]))
                    val weightedSize = weightUnitSpace * weight

                    try {
                        // Math.round on the Float share returns an Int, which is widened before it
                        // is taken off the Long.
                        remainderUnit -= Math.round(weightedSize).toLong()
                    } catch (e: IllegalArgumentException) {
                        val message = "This log indicates a hard-to-reproduce Compose issue, " +
                                "modified with additional debugging details. " +
                                "Please help us by adding your experiences to the " +
                                "bug link provided. " +
                                "Thank you for helping us improve Compose. " +
                                "https://issuetracker.google.com/issues/297974033 " +
                                "mainAxisMax $mainAxisMax" +
                                "mainAxisMin $mainAxisMin" +
                                "targetSpace $baseSpace" +
                                "arrangementSpacingPx $arrangementSpacingPx" +
                                "weightChildrenCount $weightChildrenCount" +
                                "fixedSpace $fixedSpace" +
                                "arrangementSpacingTotal $arrangementSpacingTotal" +
                                "remainingToTarget $remainingToTarget" +
                                "totalWeight $totalWeight" +
                                "weightUnitSpace $weightUnitSpace" +
                                "itemWeight $weight" +
                                "weightedSize $weightedSize"
                        throw IllegalArgumentException(message).initCause(e)
                    }
                }

                // Sums only the weighted children's measured sizes; spacing is added at the end.
                var usedSpace = 0

                repeat(size) { index ->
                    if (placeables[index] == null) {
                        val measurable = measurables[index]
                        val parentData = ThemeWrapper.rowColumnParentData(measurable)
                        val weight = ThemeWrapper.weightOf(parentData)

                        // Every child still lacking a placeable must be weighted.
                        if (!(weight > 0.0f)) {
                            throw IllegalStateException("All weights <= 0 should have placeables")
                        }

                        // Hands the rounding remainder out one pixel per child. In the example
                        // above the first child gets 4, so the total is exactly 10.
                        val sign = java.lang.Long.signum(remainderUnit)
                        remainderUnit -= sign

                        val weightedSize = weightUnitSpace * weight
                        val extraSpace = Math.round(weightedSize)

                        // A negative remainder takes pixels away: shares 6.5 and 19.5 round to 7
                        // and 20, one over 26, so the first child gets 6. max keeps a share from
                        // going below 0.
                        val childMainAxisSize = max(0, extraSpace + sign)
                        val constraints = try {
                            // A child without parent data fills its share.
                            val fill = parentData?.fill ?: true
                            // With fill, min equals max and the child gets exactly its share.
                            // Otherwise it may be smaller.
                            val minWidth = if (fill && childMainAxisSize != Int.MAX_VALUE) childMainAxisSize else 0
                            scope.childConstraints(minWidth, childMainAxisSize, true, crossAxisSize)
                        } catch (e: IllegalArgumentException) {
                            throw IllegalArgumentException(
                                "This log indicates a hard-to-reproduce Compose issue, " +
                                        "modified with additional debugging details. " +
                                        "Please help us by adding your experiences " +
                                        "to the bug link provided. " +
                                        "Thank you for helping us improve Compose. " +
                                        "https://issuetracker.google.com/issues/300280216 " +
                                        "mainAxisMax $mainAxisMax" +
                                        "mainAxisMin $mainAxisMin" +
                                        "targetSpace $baseSpace" +
                                        "arrangementSpacingPx $arrangementSpacingPx" +
                                        "weightChildrenCount $weightChildrenCount" +
                                        "fixedSpace $fixedSpace" +
                                        "arrangementSpacingTotal $arrangementSpacingTotal" +
                                        "remainingToTarget $remainingToTarget" +
                                        "totalWeight $totalWeight" +
                                        "weightUnitSpace $weightUnitSpace" +
                                        "weight $weight" +
                                        "weightedSize $weightedSize" +
                                        "crossAxisDesiredSize null" +
                                        "remainderUnit $sign" +
                                        "childMainAxisSize $childMainAxisSize"
                            ).initCause(e)
                        }

                        val placeable = measurable.measure(constraints)
                        val mainAxisSize = scope.mainAxisSize(placeable)
                        val crossAxisSizeValue = scope.crossAxisSize(placeable)

                        sizes[index] = mainAxisSize
                        // Uses the measured size, which may fall short of the share when fill is
                        // off.
                        usedSpace += mainAxisSize
                        crossAxisMax = max(crossAxisSizeValue, crossAxisMax)
                        placeables[index] = placeable
                    }
                }

                // Weighted space includes its spacing and never exceeds the room left after fixed
                // children.
                weightedSpace = (usedSpace + arrangementSpacingTotal).toInt().coerceIn(0, mainAxisMax - fixedSpace)
            }

            // max keeps a negative fixed total from making the size negative.
            val totalPositiveSize = max(fixedSpace + weightedSpace, 0)
            // The main size never drops below mainAxisMin. The cross size is at least crossAxisMin
            // and never negative.
            val finalMainAxisSize = max(totalPositiveSize, mainAxisMin)
            val finalCrossAxisSize = max(crossAxisMax, max(crossAxisMin, 0))

            val positions = IntArray(size) { 0 }
            scope.arrangePositions(
                finalMainAxisSize,
                orientation,
                sizes,
                positions
            )

            return scope.createResult(
                placeables,
                orientation,
                positions,
                finalMainAxisSize,
                finalCrossAxisSize
            )
        }

        @JvmStatic
        fun createCoroutine(
            receiver: Continuation<Any?>,
            completion: Continuation<Any?>,
            block: (Any?, Continuation<Any?>) -> Any?
        ): Continuation<Any?> {
            // A SuspendLambda builds its own continuation. Other function types are wrapped, with
            // the lighter wrapper for an empty context.
            return if (block is SuspendLambda) {
                block.create(receiver, completion)
            } else {
                val context = completion.context
                if (context === EmptyCoroutineContext) {
                    ContinuationWithoutContext(completion, receiver, block)
                } else {
                    ContinuationWithContext(completion, context, block, receiver)
                }
            }
        }

        /**
         * Packs the rounded halves like packIntPair: x high, y low, with y masked against sign
         * extension.
         */
        @JvmStatic
        fun roundSizeToIntPair(value: Long): Long {
            // Each half is rounded separately, ties going up: 2.5 gives 3 and -2.5 gives -2.
            val roundedX = Math.round(PackedOffset.x(value))
            val roundedY = Math.round(PackedOffset.y(value))
            return (roundedX.toLong() shl 32) or (roundedY.toLong() and 0xFFFFFFFFL)
        }
    }
}
