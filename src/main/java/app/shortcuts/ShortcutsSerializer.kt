/*
 * Reads and writes the stored shortcut ids as protobuf for DataStore.
 */
package app.shortcuts

import proto.ShortcutsProto
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

object ShortcutsSerializer : Serializer<ShortcutsProto> {

    /**
     * An empty message is what DataStore serves when no file exists yet.
     */
    override val defaultValue: ShortcutsProto =
        ShortcutsProto.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): ShortcutsProto {
        try {
            return ShortcutsProto.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // Wrapping the parse error as CorruptionException lets DataStore recognise a corrupt
            // file.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(
        t: ShortcutsProto,
        output: OutputStream
    ) = t.writeTo(output)
}
