/*
 * Wraps byte arrays as ByteBuffers; the buffer shares the array, so writes show in both.
 */
package mapper

import coil.request.Options
import java.nio.ByteBuffer

internal class ByteArrayToByteBufferMapper : Mapper<ByteArray, ByteBuffer> {

    override fun map(data: ByteArray, options: Options): ByteBuffer {
        return ByteBuffer.wrap(data)
    }
}
