package app.welrozo

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import proto.FavoriteWatcherState
import java.io.InputStream
import java.io.OutputStream

object WelroZoStateSerializer : Serializer<FavoriteWatcherState> {
	/**
	 * An empty or missing file yields this default, whose schema version is 0, so the migration
	 * runs on it.
	 */
	override val defaultValue: FavoriteWatcherState = FavoriteWatcherState.getDefaultInstance()

	/**
	 * Malformed bytes become a CorruptionException so DataStore can apply its corruption handling
	 * instead of failing with a parse error.
	 */
	override suspend fun readFrom(input: InputStream): FavoriteWatcherState {
		try {
			return FavoriteWatcherState.parseFrom(input)
		} catch (exception: InvalidProtocolBufferException) {
			throw CorruptionException("Cannot read proto.", exception)
		}
	}

	override suspend fun writeTo(t: FavoriteWatcherState, output: OutputStream) {
		t.writeTo(output)
	}
}
