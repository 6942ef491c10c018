package favorites

import app.welrozo.WelroZoHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Re-sends the favorite watcher's route subscriptions after the pro level changed, so the server
 * learns the new subscriber status (a non-subscriber's routes are cleared there).
 */
object FavoriteSync {
    fun syncInBackground() {
        // GlobalScope keeps the send going even after the calling screen goes away.
        GlobalScope.launch { WelroZoHelper.sendSubscriptions() }
    }
}
