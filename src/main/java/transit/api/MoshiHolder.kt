package transit.api

import app.places.PlaceHelpers
import json.JsonMapper

object MoshiHolder {
    val lazyMoshi = PlaceHelpers.lazyUnsafe { JsonMapper.Builder().build() }

    /**
     * Every caller reads through lazyMoshi, so parsing shares its one value.
     */
    val moshi: JsonMapper get() = lazyMoshi.value
}
