/*
 * Extends Ta.c_2 with an arity count that implementations must supply.
 */
package app.json.adapter

public interface h_2<R> : Ta.c_2<R> {
    public val arity: Int
}
