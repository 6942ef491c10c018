/*
 * Lifecycle hooks forwarded when a screen resumes or pauses.
 */
package app.listeners

interface ScreenListener {
    fun onResume()
    fun onPause()
}
