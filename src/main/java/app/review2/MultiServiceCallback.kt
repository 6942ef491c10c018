package app.review2

import android.app.PendingIntent
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.E00
import com.google.android.gms.internal.ads.JQ
import com.google.android.gms.internal.ads.LL
import com.google.android.gms.internal.ads.Og
import com.google.android.gms.internal.ads.Ou
import com.google.android.gms.internal.ads.PW
import com.google.android.gms.internal.ads.Pg
import com.google.android.gms.internal.ads.Q0_2
import com.google.android.gms.internal.ads.Sl
import com.google.android.gms.internal.ads.XV
import com.google.android.gms.internal.ads.cv
import com.google.android.gms.internal.ads.d00
import com.google.android.gms.internal.ads.fW
import com.google.android.gms.internal.ads.gZ
import com.google.android.gms.internal.ads.hX
import com.google.android.gms.internal.ads.ks
import com.google.android.gms.internal.ads.rf
import com.google.android.gms.internal.ads.zT
import com.google.android.gms.internal.ads.zV
import com.google.android.gms.internal.measurement.r4_2
import com.google.android.gms.internal.measurement.u4_2
import e6.f_2
import e6.i_2
import f6.g_2
import java.security.GeneralSecurityException
import java.util.AbstractMap
import java.util.Date
import java.util.Locale
import q5.l_2
import q5.y_2
import r4.W_2
import supply.ValueSupplier
import T.q_2
import q5.j_2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Dispatches several service callbacks, selected by [kind].
 */
open class MultiServiceCallback(val kind: Int) : Q0_2, Sl, zT, cv, JQ, fW, ValueSupplier {

    /**
     * Kind 8 always returns -1; kind 13 reads a(), and every other kind reads c().
     */
    override fun getSettingValue(): Any = when (kind) {
        8 -> -0x1
        13 -> (r4_2.y.get() as u4_2).a()
        else -> (r4_2.y.get() as u4_2).c()
    }

    override fun c(arg: Any?) {
        (arg as ks).q()
    }

    @Throws(GeneralSecurityException::class)
    override fun d(pw: PW): LL {
        // The type URL is checked outside the try, so a mismatch surfaces as
        // IllegalArgumentException, not GeneralSecurityException.
        if (pw.a != "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key") {
            throw IllegalArgumentException(
                "Wrong type URL in call to XChaCha20Poly1305ProtoSerialization.parseKey")
        }
        try {
            val keyProto = gZ.F(pw.c, d00.c)
            // Any key version other than 0 is rejected.
            if (keyProto.D() != 0) {
                throw GeneralSecurityException("Only version 0 keys are accepted")
            }
            return zV.b(XV.a(pw.e), hX.a(keyProto.G().c()), pw.f)
        } catch (e1: E00) {
            // An E00 thrown during parsing is rethrown as GeneralSecurityException.
            throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
        }
    }

    /**
     * Throwables passed here are ignored.
     */
    override fun g(e1: Throwable) {}

    override fun e(arg: Any?) {
        when (kind) {
            5 -> {
                val instance = arg as Og
                W_2.j("Ending javascript session.")
                val instance2 = instance as Pg
                val map = instance2.y
                @Suppress("UNCHECKED_CAST")
                for ((key, value) in map as HashSet<AbstractMap.SimpleEntry<*, *>>) {
                    W_2.j("Unregistering eventhandler: ".plus((value as rf).toString()))
                    instance2.x.v(key as String, value)
                }
                // Cleared after the loop rather than during it, so the iteration is not disturbed.
                // A second call finds nothing to remove.
                map.clear()
            }
            else -> {
                val instance = arg as Ou
                instance.G()
            }
        }
    }

    companion object {
        fun clamp(i1: Int, i2: Int, i3: Int): Int {
            // The lower bound is checked first, so the result is i2 when i2 > i3. E.g. clamp(5, 0,
            // 3) = 3 and clamp(-2, 0, 3) = 0.
            if (i1 < i2) return i2
            if (i1 > i3) return i3
            return i1
        }

        suspend fun requestInAppReview(f: f_2): Any? {
            val client = f.a
            val logger = i_2.c
            logger.a("requestInAppReview (%s)", client.b)
            val task: y_2
            // Without client.a, no service is contacted: the caller gets a task that has already
            // failed with status -1.
            if (client.a == null) {
                val os = arrayOfNulls<Any>(0x0)
                // Level 6 is Log.ERROR; the message is only formatted when that level is loggable.
                if (Log.isLoggable("PlayCore", 0x6)) {
                    Log.e(
                        "PlayCore",
                        g_2.b(
                            logger.a,
                            "Play Store app is either not installed or not the official version",
                            os))
                }
                val locale = Locale.getDefault()
                val errorCode: Int = -0x1
                val errorMessages = g6.a_2.a
                val errorKey: Int = -0x1
                // The message holds the code. It carries the matching text and reference only when
                // -1 is a key of errorMessages; otherwise that part is empty.
                val s: String = String.format(
                    locale,
                    "Review Error(%d): %s",
                    errorCode,
                    when (errorKey) {
                        in errorMessages.keys -> "${errorMessages[errorKey]} (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#${g6.a_2.b[errorKey]})"
                        else -> ""
                    })
                val status = Status(-0x1, s, null as PendingIntent?, null as ConnectionResult?)
                task = l_2.d(e6.a_2(status))
            } else {
                val completionSource = j_2<Any?>()
                val service = client.a
                val callback = e6.g_2(client, completionSource, completionSource)
                // The source is registered and its listener attached under service.f before the
                // request is posted.
                synchronized(service.f) {
                    service.e.add(completionSource)
                    completionSource.a.p(q_2(service, completionSource))
                }
                synchronized(service.f) {
                    // The counter is incremented on every request. The message is logged only when
                    // the count was already positive.
                    if (service.k.getAndIncrement() > 0) {
                        val serviceLogger = service.b
                        val os = arrayOfNulls<Any>(0x0)
                        // Level 3 is Log.DEBUG.
                        if (Log.isLoggable("PlayCore", 0x3)) {
                            g_2.b(serviceLogger.a, "Already connected to the service.", os)
                        }
                    }
                }
                val requestRunnable = f6.j_2(service, completionSource, callback)
                // The request runs on the handler returned by service.a(), not on the caller's
                // thread.
                service.a().post(requestRunnable)
                task = completionSource.a
            }
            val result = awaitTask(task)
            return result
        }

        suspend fun awaitTask(i: q5.i_2<Any?>): Any? = suspendCancellableCoroutine {
            // Registered first, so cancellation is handled whether the task finishes now or later.
            it.invokeOnCancellation { c6.e_2.y.invoke() }
            when {
                // When m() is true, the result is delivered at once: j() if n() is true, otherwise
                // the throwable from i(), which must not be null.
                i.m() -> {
                    when {
                        i.n() -> {
                            it.resume(i.j())
                        }
                        else -> {
                            val ex = i.i()
                            it.resumeWithException(ex!!)
                        }
                    }
                }
                else -> {
                    // Otherwise, the registered listeners resume the continuation later.
                    val f = c6.f_2()
                    f.x = it
                    i.f(f)
                    i.d(D.c_2(it))
                }
            }
        }

        fun fromMacTimestamp(l: Long): Date {
            // This local value is used here, not the companion property of the same name.
            val timestampOffset = -0x7c25b080L
            // [l] is in seconds: it is shifted by the offset, then scaled to the milliseconds that
            // Date takes.
            return Date(1000L * (l + timestampOffset))
        }
        /**
         * Equals Int.MAX_VALUE, held as a Long.
         */
        var maxValue: Long = 0x7fffffffL
        var timestampOffset: Long = 0x0L
    }
}
