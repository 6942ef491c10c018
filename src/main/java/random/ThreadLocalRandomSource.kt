package random

import java.util.Random

internal class ThreadLocalRandomSource : RandomSource() {
    // Each thread keeps its own Random instance.
    private val randomHolder =
        object : ThreadLocal<Random>() {
            // Runs once per thread, on that thread's first read of random.
            override fun initialValue(): Random = Random()
        }

    override val random: Random
        get() = randomHolder.get()
}
