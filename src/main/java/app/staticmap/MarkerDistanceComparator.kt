/*
 * Orders markers by ascending zIndex, so lower zIndex sorts first.
 */
package app.staticmap

import maps.Marker

class MarkerDistanceComparator : Comparator<Marker> {
	override fun compare(o1: Marker, o2: Marker): Int {
		return o1.zIndex.compareTo(o2.zIndex)
	}

}
