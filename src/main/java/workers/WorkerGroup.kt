package workers

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

/**
 * Runs [process] for each submitted item, one at a time and in order, on a background thread. The
 * search screens clear [tasks] before submitting a new query, so queries still waiting behind a
 * running one are dropped. The thread ends once the queue is empty and a later submit starts a new
 * one, so an idle group holds no thread.
 */
abstract class WorkerGroup {
    val tasks: BlockingQueue<Any> = LinkedBlockingQueue()

    private val lock = Any()
    private var running = false

    fun submit(item: Any) {
        // The item is added before the running check. The worker clears running under the same
        // lock it polls under, so a new item is either taken by the running thread or starts a
        // fresh one.
        tasks.add(item)
        synchronized(lock) {
            if (running) return
            running = true
        }
        Thread {
            while (true) {
                val next = synchronized(lock) {
                    tasks.poll().also { if (it == null) running = false }
                } ?: break
                process(next)
            }
        }.start()
    }

    abstract fun process(item: Any)
}
