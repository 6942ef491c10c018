/*
 * Pairs a NorneVo with a region id, as route sections use it.
 */
package app.nornevo

import transit.model.NorneVo

data class NorneVoWithRegion(
    val regionId: String,
    val norneVo: NorneVo
)
