/*
 * Sets collection info on a D_2 through its l method, using the semantics entries held in
 * node.i().x. setPagerSemantics first writes empty collection info when the node has an s_2.g_4
 * entry. It then checks the node returned by j(), gathers that node's children that carry s_2.z,
 * and counts those whose c.L() is below the node's own. isNearlyEvenlySpaced decides whether that
 * count goes into the columns or the rows argument.
 */
package pager.semantics.scroll

import E0.k0_2
import H1.D_2
import N0.b_2
import N0.p_2
import N0.s_2
import n0.c_2
import kotlin.math.abs

/**
 * Sets the collection item information of a page's accessibility node.
 */
object PagerSemantics {

    /**
     * Fewer than two nodes give true. Otherwise each neighbouring pair gives a c_2 built by k0_2.c
     * from the absolute differences of the c_2.e and c_2.f parts of their e().a() values. These
     * are combined with c_2.j, and the result is true when the summed f part is smaller than the e
     * part.
     */
    fun isNearlyEvenlySpaced(list: ArrayList<p_2>): Boolean {
        if (list.size < 2) return true

        val diffs: List<c_2> = if (list.size != 0 && list.size != 1) {
            val result = ArrayList<c_2>()
            var previous = list[0]
            for (i in 0 until list.lastIndex) {
                val current = list[i + 1]
                result.add(
                    c_2(
                        k0_2.c(
                            abs(c_2.e(previous.e().a()) - c_2.e(current.e().a())),
                            abs(c_2.f(previous.e().a()) - c_2.f(current.e().a())),
                        )
                    )
                )
                previous = current
            }
            result
        } else {
            emptyList()
        }

        // Sum of the distances between neighbouring nodes
        val newDiff: Long = if (diffs.size == 1) {
            diffs.first().a
        } else {
            if (diffs.isEmpty()) {
                throw UnsupportedOperationException("Empty collection can't be reduced.")
            }
            var sum = diffs.first()
            for (i in 1..diffs.lastIndex) {
                sum = c_2(c_2.j(sum.a, diffs[i].a))
            }
            sum.a
        }

        return c_2.f(newDiff) < c_2.e(newDiff)
    }

    fun setPagerSemantics(info: D_2, node: p_2) {
        // All-zero collection info is written first whenever the node has an s_2.g_4 entry, and it
        // stays if any later check returns early.
        val collectionInfo = node.i().x[s_2.g_4] as N0.c_2?
        if (collectionInfo != null) {
            val isVertical = node.i().x[s_2.z] as Boolean? ?: false
            info.l(D_2.f_2.a(isVertical, 0, 0, 0, 0))
        }

        // No further update is made when there is no j() node, that node lacks s_2.e_4, its
        // s_2.f_4 range has a negative a or b, or this node lacks s_2.z.
        val paneNode = node.j() ?: return
        if (paneNode.i().x[s_2.e_4] == null) return
        val range = paneNode.i().x[s_2.f_4] as b_2?
        if (range != null && (range.a < 0 || range.b < 0)) return
        if (!node.i().x.containsKey(s_2.z)) return

        val gridCellNodes = ArrayList<p_2>()
        var numVisiblePages = 0

        val children = p_2.h(paneNode, true, 4)
        for (i in 0 until children.size) {
            val cell = children[i] as p_2
            // Only children carrying s_2.z are kept, and only those with a smaller c.L() than this
            // node add to numVisiblePages.
            if (cell.i().x.containsKey(s_2.z)) {
                gridCellNodes.add(cell)
                if (cell.c.L() < node.c.L()) {
                    numVisiblePages++
                }
            }
        }

        if (gridCellNodes.isEmpty()) return
        // When true, the count goes into columns and rows is 0; otherwise it goes into rows and
        // columns is 0.
        val isRtl = isNearlyEvenlySpaced(gridCellNodes)
        val columns = if (isRtl) numVisiblePages else 0
        val rows = if (isRtl) 0 else numVisiblePages
        val isVertical = node.i().x[s_2.z] as Boolean? ?: false

        info.l(
            D_2.f_2.a(
                isVertical,
                rows,
                1,
                columns,
                1,
            )
        )
    }
}
