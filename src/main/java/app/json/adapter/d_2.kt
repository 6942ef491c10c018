/*
 * Contract for objects that can report a backing Java Class.
 */
package app.json.adapter

interface d_2 {
    fun a(): Class<*>
}
