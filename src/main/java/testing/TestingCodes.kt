package testing

import app.data.ServiceSupplier

/**
 * The user's testing codes, which make "testing" regions visible and mark packages for testing in
 * update requests. The reading itself (the comma-separated "testing_codes" preference, trimmed,
 * blanks dropped) is ServiceSupplier's job 0; it is read anew on each call, so a changed
 * preference counts at once.
 */
object TestingCodes {
    /**
     * Only the List type is checked at runtime; a non-string element fails later, where it is
     * read.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getUserTestingCodes(): List<String> = ServiceSupplier(0).invoke() as List<String>
}
