/*
 * Works in one of two roles, chosen by the constructor. With a B0_2 and an int, it scans a k0_2
 * for a 16-bit code and places a target value against two scanned positions. With no arguments, it
 * keeps a growing list of Segments that each cover a run of indices, and it maps an index back to
 * its Segment. Both roles share the three fields, so each method works only on an instance built
 * by the matching constructor.
 */
package app.util2

import app.collections.GrowableArray
import com.google.android.gms.internal.ads.B0_2
import com.google.android.gms.internal.ads.f0_2
import com.google.android.gms.internal.ads.g0_2
import com.google.android.gms.internal.ads.k0_2
import com.google.android.gms.internal.ads.wM
import com.google.android.gms.internal.ads.y0_2
import com.google.android.gms.internal.ads.yP

/**
 * Either locates sync frames in an extractor input or keeps a list of index segments,
 * depending on the constructor used.
 */
class BinarySearchSeeker : g0_2 {
  @JvmField
  val minSearchBytesCount: Any

  @JvmField
  var source: Int = 0

  @JvmField
  var lastSearchPosition: Any? = null

  /**
   * Scan role: source is the 16-bit code that findSyncPosition matches. lastSearchPosition holds a
   * fresh y0_2 that is handed to wM.b for each candidate.
   */
  constructor(minSearchBytesCount: B0_2, source: Int) {
    this.minSearchBytesCount = minSearchBytesCount
    this.source = source
    lastSearchPosition = y0_2()
  }

  constructor() {
    // Segment role: the list is backed by a 16-slot array. source, the running total of indices,
    // starts at 0, and lastSearchPosition, the cached Segment, starts null.
    minSearchBytesCount = GrowableArray(arrayOfNulls<Segment>(16))
  }

  /**
   * Adds a Segment that starts at the current total and covers padding indices, then grows the
   * total. A zero padding adds nothing and a negative one throws. For example, appending 3 then 5
   * gives Segments starting at 0 and 3 and a total of 8.
   */
  @Suppress("UNCHECKED_CAST")
  fun append2(padding: Int, suffix: IntervalContent.Item) {
    require(padding >= 0) { "size should be >=0, but was $padding" }
    if (padding == 0) return
    val segment = Segment(source, padding, suffix)
    source += padding
    (minSearchBytesCount as GrowableArray<Segment>).add(segment)
  }

  /**
   * Valid indices run from 0 until the running total, so an instance with no Segments rejects
   * every index.
   */
  fun checkIndex(index: Int) {
    if (index < 0 || index >= source) {
      throw IndexOutOfBoundsException("Index $index, size $source")
    }
  }

  /**
   * The cached Segment is checked first, so repeated lookups inside one Segment skip
   * IntervalSearch.indexOf, and any looked-up result replaces the cache. With Segments at 0 (size
   * 3) and 3 (size 5), index 5 is found in the second, and a following lookup of 6 is answered
   * from the cache.
   */
  @Suppress("UNCHECKED_CAST")
  fun getSegment(index: Int): Segment {
    checkIndex(index)
    var lastSegment = lastSearchPosition as Segment?
    if (lastSegment != null) {
      val startOffset = lastSegment.start
      if (index < lastSegment.size + startOffset && startOffset <= index) {
        return lastSegment
      }
    }
    val segments = minSearchBytesCount as GrowableArray<Segment>
    val b = IntervalSearch.indexOf(index, segments)
    lastSegment = segments.content[b] as Segment
    lastSearchPosition = lastSegment
    return lastSegment
  }

  /**
   * Takes t0 from findSyncPosition here, calls g with the larger of 6 and the B0_2's c, then takes
   * t1. A target between them gives kind 0 with t0's position. A target at or past t1 gives kind
   * -2 with t1 and its position. A target below t0 gives kind -1 with t0 and the input's d. For
   * example, t0 = 400, t1 = 600 and a target of 500 take the first branch.
   */
  override fun a(extractorInput: k0_2, searchEndPositionUs: Long): f0_2 {
    val searchStartPosition = (minSearchBytesCount as B0_2).c
    val searchEndPosition = extractorInput.d
    val t0 = findSyncPosition(extractorInput)
    val t0Position = extractorInput.c()
    extractorInput.g(Math.max(6, searchStartPosition), false)
    val t1 = findSyncPosition(extractorInput)
    val t1Position = extractorInput.c()
    return when {
      t0 <= searchEndPositionUs && t1 > searchEndPositionUs ->
        f0_2(0, -9223372036854775807L, t0Position)
      t1 <= searchEndPositionUs ->
        f0_2(-2, t1, t1Position)
      else ->
        f0_2(-1, t0, searchEndPosition)
    }
  }

  override fun b() {
  }

  /**
   * Advances one position at a time until two bytes equal source and wM.b accepts the 16-byte
   * window starting there, or until the position comes within 6 of c. On a match it returns the
   * y0_2's a; otherwise it returns the B0_2's j.
   */
  fun findSyncPosition(input: k0_2): Long {
    var limit: Long
    var sampleNumberHolder: y0_2
    var streamInfo: B0_2
    do {
      val position = input.c()
      limit = input.c
      sampleNumberHolder = lastSearchPosition as y0_2
      streamInfo = minSearchBytesCount as B0_2
      if (position >= limit + -6L) {
        break
      }
      val searchPosition = input.c()
      val data = ByteArray(2)
      input.T(data, 0, 2, false)
      // Joins the two bytes high byte first, masking each with 255 so a negative byte does not
      // sign-extend; bytes 0x12 and 0x34 give 0x1234.
      val next = (data[0].toInt() and 255) shl 8 or (data[1].toInt() and 255)
      val syncCode = source
      if (next == syncCode) {
        val searchBuffer = yP(16)
        System.arraycopy(data, 0, searchBuffer.a, 0, 2)
        val bufferData = searchBuffer.a
        // Peek up to 14 more bytes after the sync code into the search buffer.
        var totalRead = 0
        // Each pass either copies bytes already held between f and g or, when none are held, calls
        // k into e. A -1 from k ends the loop early with totalRead below 14.
        while (totalRead < 14) {
          val offset = 2 + totalRead
          val length = 14 - totalRead
          input.l(length)
          val peekLength = input.g
          val peekPosition = input.f
          val available = peekLength - peekPosition
          var bytesRead: Int
          if (available == 0) {
            bytesRead = input.k(input.e, peekPosition, length, 0, true)
            if (bytesRead != -1) {
              input.g += bytesRead
              System.arraycopy(input.e, input.f, bufferData, offset, bytesRead)
              input.f += bytesRead
            }
          } else {
            bytesRead = Math.min(length, available)
            System.arraycopy(input.e, input.f, bufferData, offset, bytesRead)
            input.f += bytesRead
          }
          if (bytesRead == -1) {
            break
          }
          totalRead += bytesRead
        }
        searchBuffer.h(totalRead)
        // Both branches clear f and call g with searchPosition minus d before the one-position
        // step below, so every candidate is handled from the same base.
        input.f = 0
        input.g((searchPosition - input.d).toInt(), false)
        if (wM.b(searchBuffer, streamInfo, syncCode, sampleNumberHolder)) {
          break
        }
      } else {
        input.f = 0
        input.g((searchPosition - input.d).toInt(), false)
      }
      input.g(1, false)
    } while (true)

    // Coming within 6 of limit means no candidate was accepted. g then gets the remaining
    // distance, and the B0_2's j is returned instead of a matched value.
    if (input.c() >= limit + -6L) {
      input.g((limit - input.c()).toInt(), false)
      return streamInfo.j
    }
    return sampleNumberHolder.a
  }
}
