/*
 * Wraps a plain Runnable as a schedulable task that carries a submission time and a blocking flag;
 * run simply delegates to the wrapped block.
 */
package app.dispatch

import app.flow.context.ViewTintUtils
import app.text.TextBuilderUtils

class RunnableTask(@JvmField val block: Runnable, submissionTime: Long, blocking: Boolean) : SchedulableTask(blocking, submissionTime) {

    override fun run() = this.block.run()

    /**
     * Builds text such as Task[Worker@hash, 1200, Non-blocking ...]: class simple name, the
     * ViewTintUtils.identityHash string, submission time, then the mode passed with ']' to
     * appendWithSuffix.
     */
    override fun toString(): String {
        val builder = StringBuilder("Task[")
        val runnable = this.block
        val simpleName = runnable::class.java.simpleName
        var name: String? = ViewTintUtils.identityHash(runnable)
        val t = this.submissionTime

        builder.append(simpleName)
            .append('@')
            .append(name).append(", ").append(t)
            .append(", ")
        val boolStr = if (this.blocking) "Blocking" else "Non-blocking"
        return TextBuilderUtils.appendWithSuffix(builder, boolStr, ']')
    }
}
