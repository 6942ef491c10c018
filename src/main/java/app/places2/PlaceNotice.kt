/*
 * Holds a GeoPlace together with a Notice in one read-only value.
 */
package app.places2

import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.Notice

class PlaceNotice(val place: GeoPlace, val notice: Notice)
