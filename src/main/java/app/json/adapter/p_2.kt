/*
 * Wraps a Java Class as a d_2; two instances are equal exactly when they wrap the same class.
 */
package app.json.adapter

class p_2(jClass: Class<*>) : d_2 {
    @JvmField
    val a: Class<*> = jClass

    override fun a(): Class<*> = a
    override fun equals(o: Any?) =
        o is p_2 && a == o.a
    override fun hashCode() = a.hashCode()
    override fun toString() = "$a (Kotlin reflection is not available)"
}
