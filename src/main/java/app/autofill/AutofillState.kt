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

    // No hash is defined for this type; asking for one always fails.
    override fun hashCode(): Int = throw NullPointerException()
}
