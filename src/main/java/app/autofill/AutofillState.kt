package app.autofill

class AutofillState {
    /**
     * Any two AutofillState instances compare equal, since the class holds no fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutofillState) return false
        return true
    }

    // All instances compare equal, so they share one hash.
    override fun hashCode(): Int = javaClass.hashCode()
}
