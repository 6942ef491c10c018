package testing

import app.data.ServiceSupplier

/**
 * The testing codes the user entered (preference "testing_codes"); a region that lists one of them
 * in its testing_codes is shown to this user. Read anew on each call so a newly entered code counts.
 */
object TestingCodes {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getUserTestingCodes(): List<String> = ServiceSupplier(0).invoke() as List<String>
}
