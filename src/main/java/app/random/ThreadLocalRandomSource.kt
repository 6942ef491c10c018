/*
 * Supplies RandomSource with the calling thread's ThreadLocalRandom on each access.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.RandomSource

class ThreadLocalRandomSource : RandomSource() {

    override val random: Random
        get() = ThreadLocalRandom.current()
}
