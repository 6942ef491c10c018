package app.transit.simple

import Zb.f_2
import Zb.g_2
import Zb.h_2
import Zb.q_2
import Zb.t_2

/**
 * @param dateValue date encoded as yyyyMMdd
 */
class CompactDate(val dateValue: Int) {

    fun toEpochMillis(): Long {
        // dateValue / 10000 takes the leading digits, % 10000 / 100 the middle two, and % 100 the
        // last two.
        val date = f_2.K(
            /* year = */ dateValue / 10000,
            /* monthNumber = */ dateValue % 10000 / 100,
            /* dayOfMonth = */ dateValue % 100
        )

        val time = h_2.u(12, 0, 0)

        val instant = g_2.C(date, time)
        val timeZone = q_2.s()

        val zonedTime = t_2.E(
            instant,
            timeZone,
            null
        )

        return zonedTime.u()
    }
}
