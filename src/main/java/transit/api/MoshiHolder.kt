/*
 * Holds one Moshi instance, built on first use with the transit references adapter factory.
 */
package transit.api

import com.squareup.moshi.Moshi
import transit.moshi.TransitReferencesAdapterFactory

object MoshiHolder {
    val lazyMoshi = lazy { Moshi.Builder().add(TransitReferencesAdapterFactory()).build() }

    val moshi: Moshi get() = lazyMoshi.value
}
