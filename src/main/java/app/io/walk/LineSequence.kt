/*
 * Wraps a BufferedReader as a sequence of its lines, read one at a time on demand: hasNext() reads
 * ahead and buffers one line, and next() hands it out. Every iterator shares the same reader, so a
 * second iteration continues where the first one stopped, and the reader is never closed here.
 */
package app.io.walk

import java.io.BufferedReader

internal class LineSequence(private val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> = object : Iterator<String> {
        private var nextLine: String? = null
        // Set once readLine() returns null, so the stream is not read again after its end.
        private var reachedEnd = false

        override fun hasNext(): Boolean {
            if (nextLine == null && !reachedEnd) {
                nextLine = reader.readLine()
                if (nextLine == null) reachedEnd = true
            }
            return nextLine != null
        }

        override fun next(): String {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val result = nextLine
            // Clearing the buffered line makes the next hasNext() read a fresh line.
            nextLine = null
            return result!!
        }
    }
}
