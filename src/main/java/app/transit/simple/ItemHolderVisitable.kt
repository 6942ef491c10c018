/*
 * Holders accepting a Visitor whose visit receives an UnsetPlaceholder.
 */
package app.transit.simple

interface ItemHolderVisitable {

    fun interface Visitor {

        fun visit(parent: UnsetPlaceholder)
    }
}
