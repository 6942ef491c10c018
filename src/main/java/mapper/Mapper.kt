/*
 * Converts one input value into another, with the request's Options available.
 */
package mapper

import coil.request.Options

interface Mapper<in T : Any, V> {

    fun map(data: T, options: Options): V
}
