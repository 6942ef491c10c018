/*
 * Contract for a host that registers configuration value listeners and lifecycle listeners passed
 * to it.
 */
package listeners

import F1.ValueListener
import android.content.res.Configuration
import b2.LifecycleListener

interface ComponentCallbacksHost {
    fun addConfigurationListener(configurationListener: ValueListener<Configuration?>)
    fun addLifecycleListener(lifecycleListener: LifecycleListener)
}
