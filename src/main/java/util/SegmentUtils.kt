package util

import transit.model.NorneVo

/**
 * categoryFor throws NoSuchElementException when the region has no visible category.
 */
object SegmentUtils {
    /**
     * The category shown for a route that the local timetable does not hold: the region's first
     * visible category, since the online API tells no category of its own.
     */
    @JvmStatic
    fun categoryFor(visibleCategories: Array<NorneVo>): NorneVo = visibleCategories.first()
}
