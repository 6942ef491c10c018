/*
 * Pairs a region id with its localized display name for the list.
 */
package app.region.ui

import app.localization.LocalizedString

data class RegionInfo(val regionId: String, val name: LocalizedString)
