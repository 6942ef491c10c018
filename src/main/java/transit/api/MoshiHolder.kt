package transit.api

import com.squareup.moshi.Moshi

object MoshiHolder {
    val lazyMoshi = lazy { Moshi.Builder().build() }

    /**
     * Every caller reads through lazyMoshi, so parsing shares its one value.
     */
    val moshi: Moshi get() = lazyMoshi.value
}
