/*
 * Open-addressed int set with control bytes packed eight per Long; allocate sizes the table, and
 * find scans eight control bytes per step for an empty or deleted slot.
 */
package app.collections

import common.ControlBytes
import support.PlaceUtils

class IntScatterSet(capacity: Int) : ScatterSetBase() {

	var growthLeft = 0
		private set

	init {
		if (capacity < 0) PlaceUtils.throwIllegalArgument("Capacity must be a positive value.")
		allocate(expectedCapacity(capacity))
	}

	fun find(key: Int): Int {
		val hash = key
		val mask = mask
		var index = hash and mask

		var probeIndex = 0
		while (true) {
			val slot = index
			val longIndex = slot shr 3
			val shift = (slot and 7) shl 3
			// Joins bytes from two Longs, e.g. slot 11 gives longIndex 1 and shift 24; when shift
			// is 0 the sign mask drops the second Long, since shl 64 acts as shl 0.
			val word = (control[longIndex] ushr shift) or
				((control[longIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63))
			// High bit set for every control byte that is empty or deleted
			val match = word and (word.inv() shl 7) and -0x7f7f7f7f7f7f7f80L
			if (match != 0L) {
				return (slot + (java.lang.Long.numberOfTrailingZeros(match) shr 3)) and mask
			}

			probeIndex += 8
			index = (index + probeIndex) and mask
		}
	}

	fun allocate(capacity: Int) {
		// Any positive capacity gets a mask of at least 7.
		mask = if (capacity > 0) maxOf(7, maskFor(capacity)) else 0
		control = if (mask == 0) EMPTY_CONTROL else LongArray((mask + 15 and 7.inv()) shr 3).apply { ControlBytes.fill(this) }
		val byteIndex = mask shr 3
		val shift = (mask and 7) shl 3
		control[byteIndex] = (control[byteIndex] and (0xffL shl shift).inv()) or (0xffL shl shift)
		growthLeft = loadLimit(mask) - size
		keys = LongArray(mask)
	}
}
