/*
 * A layout modifier node whose measuring comes from a lambda: measure wraps the raw Long
 * constraints in Constraints and calls measureBlock. The four intrinsic sizes come from
 * NodeIntrinsics helpers given this node. measureBlock must be assigned before measure or toString
 * runs, or they fail with an uninitialized-property error. The Int constructor is the one that
 * builds a usable instance.
 */
package app.ui.compose

import androidx.compose.ui.Modifier
import measuring.NodeIntrinsics
import node.IntrinsicMeasureScope
import node.LayoutModifierNode
import unit.Constraints

class LayoutModifierImpl : Modifier.Node, LayoutModifierNode {
    lateinit var measureBlock: (MeasureScope, Measurable, Constraints) -> MeasureResult

    public override fun toString(): String {
        return "LayoutModifierImpl(measureBlock=${measureBlock})"
    }

    public override fun measure(measureScope: MeasureScope, measurable: Measurable, constraints: Long): MeasureResult {
        // The block gets the same scope and measurable, with the constraints as a Constraints
        // value instead of a raw Long.
        return measureBlock(measureScope, measurable, Constraints(constraints))
    }

    public override fun maxIntrinsicHeight(intrinsicMeasureScope: IntrinsicMeasureScope, intrinsicMeasurable: IntrinsicMeasurable, width: Int): Int {
        return NodeIntrinsics.maxIntrinsicHeight(this, intrinsicMeasureScope, intrinsicMeasurable, width)
    }

    public override fun maxIntrinsicWidth(intrinsicMeasureScope: IntrinsicMeasureScope, intrinsicMeasurable: IntrinsicMeasurable, height: Int): Int {
        return NodeIntrinsics.maxIntrinsicWidth(this, intrinsicMeasureScope, intrinsicMeasurable, height)
    }

    public override fun minIntrinsicHeight(intrinsicMeasureScope: IntrinsicMeasureScope, intrinsicMeasurable: IntrinsicMeasurable, width: Int): Int {
        return NodeIntrinsics.minIntrinsicHeight(this, intrinsicMeasureScope, intrinsicMeasurable, width)
    }

    public override fun minIntrinsicWidth(intrinsicMeasureScope: IntrinsicMeasureScope, intrinsicMeasurable: IntrinsicMeasurable, height: Int): Int {
        return NodeIntrinsics.minIntrinsicWidth(this, intrinsicMeasureScope, intrinsicMeasurable, height)
    }

    // Not meant to be used; always throws.
    constructor() : super() {
        throw NullPointerException()
    }

    constructor(i: Int) : super()
}
