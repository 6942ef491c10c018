/*
 * Maps a ValueHolder to its value field and ignores the options.
 */
package mapper

import holders.ValueHolder
import coil.request.Options

class ValueFieldMapper : Mapper<ValueHolder, Any?> {
    override fun map(data: ValueHolder, options: Options): Any? {
        return data.value
    }
}
