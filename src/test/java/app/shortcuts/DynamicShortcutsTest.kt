package app.shortcuts

import android.content.pm.ShortcutManager
import androidx.core.content.pm.ShortcutManagerCompat
import app.settings.ShortcutCreator
import app.billing.BillingManager
import backend.BackendServer
import com.android.billingclient.api.Purchase
import hu.torsalor.menetrend.gui.BootstrapActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Launcher shortcuts are a subscriber's: a free user's choice changes nothing; a subscriber's reaches the launcher. */
@RunWith(RobolectricTestRunner::class)
class DynamicShortcutsTest {

    @Test
    fun onlyASubscribersShortcutReachesTheLauncher() = runBlocking {
        BackendServer.shared()
        val context = RuntimeEnvironment.getApplication()
        val shortcut = ShortcutTarget.AltIconOneShortcut

        assertTrue(DynamicShortcuts.updateShortcutIfNeeded(shortcut))
        DynamicShortcuts.pushDynamicShortcuts()
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(context).isEmpty())

        // the billing library reports an acknowledged monthly subscription
        BillingManager.processUpdatedPurchases(listOf(Purchase(
            """{"productId":"pro_monthly","purchaseState":1,"acknowledged":true,"purchaseToken":"t"}""", "")), true)
        assertTrue(DynamicShortcuts.updateShortcutIfNeeded(shortcut))
        val pushed = ShortcutManagerCompat.getDynamicShortcuts(context).single()
        assertEquals(shortcut.id, pushed.id)
        assertEquals(BootstrapActivity::class.java.name, pushed.intent.component!!.className)

        // a second toggle removes it from the stored set
        assertFalse(DynamicShortcuts.updateShortcutIfNeeded(shortcut))
        // the library's full list without the subscription makes the user free again (for the tests after this one)
        BillingManager.processUpdatedPurchases(emptyList(), false)
        assertTrue(DynamicShortcuts.updateShortcutIfNeeded(shortcut))
    }

    /** A pinned shortcut is a subscriber's too: a free user's request pins nothing; a subscriber's reaches the launcher. */
    @Test
    fun onlyASubscribersShortcutIsPinned() {
        BackendServer.shared()
        val pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)!!
        val shortcut = ShortcutTarget.RegionShortcut("perth", "Perth", 0)

        ShortcutCreator().invoke(shortcut)
        assertTrue(pinned.pinnedShortcuts.isEmpty())

        // the billing library reports an acknowledged monthly subscription
        BillingManager.processUpdatedPurchases(listOf(Purchase(
            """{"productId":"pro_monthly","purchaseState":1,"acknowledged":true,"purchaseToken":"t"}""", "")), true)
        ShortcutCreator().invoke(shortcut)
        val shortcutInfo = pinned.pinnedShortcuts.single()
        assertEquals("region-perth", shortcutInfo.id)
        assertEquals("perth", shortcutInfo.intent!!.getStringExtra("suggested_region_id"))

        BillingManager.processUpdatedPurchases(emptyList(), false)
    }
}
