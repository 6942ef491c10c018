/*
 * Abstract serializable base that stores arity in x and delegates toString to A_2.a.
 */
package app.json.adapter

import java.io.Serializable

public abstract class l_2<R>(@JvmField val x: Int) : h_2<R>, Serializable {
    final override val arity: Int
        get() = x

    override fun toString(): String =
            A_2.a(this)
}
