package app.api2

object ApiHolder {
    /**
     * GsonProvider() is evaluated when ApiHolder is first initialized and passed to lazy.
     */
    val api = lazy(LazyThreadSafetyMode.NONE, GsonProvider())
}
