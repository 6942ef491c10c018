/*
 * Reads and writes the stored SyncResponse as protobuf bytes for DataStore, with the empty default
 * instance used when nothing is stored yet.
 */
package app.welrozo

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import app.routes.proto.SyncResponse
import java.io.InputStream
import java.io.OutputStream

object WelroZoStateSerializer : Serializer<SyncResponse> {
	override val defaultValue: SyncResponse = SyncResponse.getDefaultInstance()

	override suspend fun readFrom(input: InputStream): SyncResponse {
		try {
			return SyncResponse.parseFrom(input)
		} catch (exception: InvalidProtocolBufferException) {
			throw CorruptionException("Cannot read proto.", exception)
		}
	}

	override suspend fun writeTo(t: SyncResponse, output: OutputStream) {
		t.writeTo(output)
	}
}
