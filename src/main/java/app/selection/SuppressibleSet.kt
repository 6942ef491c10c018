/*
 * Holds an insertion-ordered selection and tells a listener after each change, unless updates are
 * suppressed. Nested suppressUpdates and resumeUpdates calls must pair. Changes made while
 * suppressed collapse into one notification when the last resume runs.
 */
package app.selection

class SuppressibleSet<T>(
    val listener: UpdateListener?,
    val maxSelection: Int
) {
    @JvmField
    val items = LinkedHashSet<T>()
    var pendingUpdate = false
    var suppressCount = 0

    interface UpdateListener {
        fun onChanged()
    }

    fun clear() {
        if (items.isEmpty()) {
            return
        }
        items.clear()
        notifyUpdate()
    }

    fun resumeUpdates() {
        if (this.suppressCount <= 0) {
            return
        }
        this.suppressCount--
        if (this.suppressCount == 0 && this.pendingUpdate) {
            this.pendingUpdate = false
            notifyUpdate()
        }
    }

    fun add(item: T) {
        // With maxSelection 1, a new item replaces the current one; any other value places no
        // limit on size.
        if (this.maxSelection == 1 && items.size > 0) {
            items.clear()
        }
        items.add(item)
        notifyUpdate()
    }

    fun suppressUpdates() {
        // Guards the counter against overflow.
        if (suppressCount == Int.MAX_VALUE) {
            throw RuntimeException("Reached maximum call count in suppressUpdates.")
        }
        suppressCount++
    }

    fun toggle(item: T) {
        if (items.contains(item)) {
            items.remove(item)
            notifyUpdate()
        } else {
            add(item)
        }
    }

    fun notifyUpdate() {
        if (suppressCount > 0) {
            pendingUpdate = true
        } else {
            listener?.onChanged()
        }
    }
}
