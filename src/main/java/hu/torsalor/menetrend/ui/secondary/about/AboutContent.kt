/*
 * Connects AboutScreen to the activity: item selections go to an AboutItemHandler and the other
 * callback to an ActivityActionRunner, both kept across recompositions by remember.
 */
package hu.torsalor.menetrend.ui.secondary.about

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.about.ActivityActionRunner
import app.about.AboutItemHandler
import app.about.AboutScreen
import app.intents.IntentFactory
import hu.torsalor.menetrend.config.entities.app.AboutConfig

@Composable
fun AboutContent(
    version: String,
    proLevel: String,
    storeInfo: IntentFactory.MarketIntentInfo,
    activity: AboutActivity,
    config: AboutConfig
) {
    // The handler is rebuilt only when activity, config or storeInfo change, and otherwise the
    // same instance serves every item selection.
    val itemHandler = remember(activity, config, storeInfo) { AboutItemHandler(activity, config, storeInfo) }
    val actionRunner = remember(activity) { ActivityActionRunner(0, activity) }
    AboutScreen(version, proLevel, storeInfo.targetStore, { itemHandler.invoke(it) }, { actionRunner.invoke() })
}
