/*
 * Runnable base holding a mutable blocking flag and submission time; the no-arg form uses false
 * and 0.
 */
package app.dispatch

abstract class SchedulableTask(@JvmField var blocking: Boolean, @JvmField var submissionTime: Long) : Runnable {
    constructor() : this(false, 0L)
}
