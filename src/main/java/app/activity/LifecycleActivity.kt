/*
 * A base Activity that keeps its own LifecycleRegistry and exposes it as its Lifecycle. It sends
 * key events through the AndroidX KeyEventDispatcher. onCreate injects ReportFragment so the
 * activity's lifecycle events reach that registry. Key and shortcut events go first to
 * pre-hierarchy listeners. Plain key events then go through the dispatcher, which falls back to
 * the platform by way of superDispatchKeyEvent.
 */
package app.activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.collection.SimpleArrayMap
import androidx.core.view.KeyEventDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment

open class LifecycleActivity : Activity(), LifecycleOwner, KeyEventDispatcher.Component {
    init {
        SimpleArrayMap<Any, Any>()
    }

    /**
     * This registry is also returned by the lifecycle getter, so both names refer to the same
     * object.
     */
    val savedStateController = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = savedStateController

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val view = window.decorView
        // The short-circuit matters: if a listener consumes the event before the view hierarchy
        // sees it, normal dispatch is skipped.
        return KeyEventDispatcher.dispatchBeforeHierarchy(view, event) ||
            KeyEventDispatcher.dispatchKeyEvent(this, view, this, event)
    }

    /**
     * This is the Component hook the dispatcher calls to reach Activity's own dispatchKeyEvent.
     */
    final override fun superDispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val view = window.decorView
        return KeyEventDispatcher.dispatchBeforeHierarchy(view, event) || super.dispatchKeyShortcutEvent(event)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ReportFragment.injectIfNeededIn(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        this.savedStateController.h()
        super.onSaveInstanceState(outState)
    }
}
