package json

import app.json.FileInfoAdapterFactory
import app.translations.TranslationsAdapterFactory
import com.squareup.moshi.Moshi

/**
 * The app's one Moshi, shared by the backend's Retrofit converter, the stored configs and the
 * stored update state. Models bring their generated adapters; the factories cover the two types the
 * backend writes in more than one form: localized texts (a string or an object per language) and
 * package file infos (transit or generic, told apart by their keys).
 */
object JsonProvider {
    /**
     * Built on first use and then shared. lazy's default mode is synchronized, so concurrent first
     * calls still build only one Moshi.
     */
    val parser: Lazy<Moshi> = lazy {
        Moshi.Builder()
            .add(TranslationsAdapterFactory())
            .add(FileInfoAdapterFactory())
            .build()
    }

    @JvmStatic
    fun getMoshi(): Moshi = parser.value
}
