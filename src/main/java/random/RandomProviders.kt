package random

import java.io.Serializable
import platform.Platform
import platformrandom.PlatformRandomSource
import sdk.AndroidSdk

/**
 * Holds the shared [RandomSource] chosen for the running platform.
 */
internal abstract class RandomProviders {
  /**
   * Empty concrete subclass that lets the abstract holder have a serializable instance.
   */
  internal class SerializableMarker : RandomProviders(), Serializable

  companion object {
    @JvmField
    val marker: SerializableMarker = SerializableMarker()

    @JvmField
    val randomProvider: RandomSource

    init {
      // Touches Platform implementations before choosing a source.
      Platform.implementations
      val sdkVersion = AndroidSdk.Version.level
      // Below level 34 a per-thread Random is used, otherwise the platform source.
      randomProvider =
        if (sdkVersion != null && sdkVersion < 34) ThreadLocalRandomSource() else PlatformRandomSource()
    }
  }
}
