/*
 * Routes IOExceptions from v, flush and close to the handler instead of throwing them, and marks
 * the sink as failed. Once failed, v no longer calls through to the delegate and only skips
 * byteCount bytes of the source, so the source is still consumed.
 */
package app.diskcache

import Vb.G_2
import Vb.f_2
import Vb.m_2

import java.io.IOException

class FaultHidingSink(delegate: G_2, private val handler: ErrorListener) : m_2(delegate) {

    private var failed = false

    override fun v(source: f_2, byteCount: Long) {
        if (failed) {
            return source.skip(byteCount)
        }
        try {
            super.v(source, byteCount)
        } catch (e: IOException) {
            failed = true
            handler.onError(e)
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            handler.onError(e)
        }
    }

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            handler.onError(e)
        }
    }
}
