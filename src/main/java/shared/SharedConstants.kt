/*
 * Exposes one shared SubscriptionPlanProvider, wrapped by PlaceHelpers.lazyUnsafe.
 */
package shared

import app.actions2.SubscriptionPlanProvider
import app.places.PlaceHelpers

object SharedConstants {
    val instance = PlaceHelpers.lazyUnsafe { SubscriptionPlanProvider() }
}
