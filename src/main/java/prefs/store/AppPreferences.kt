/*
 * Wraps SharedPreferences. The put methods write through the KTX `edit` block, which applies
 * asynchronously by default, and newEditor returns a raw editor that the caller must apply or
 * commit. Argument order differs between methods: getLong, putInt and putLong take the value first
 * and the key second, while the others take the key first.
 */
package prefs.store

import android.content.SharedPreferences
import androidx.core.content.edit

class AppPreferences(@JvmField val preferences: SharedPreferences) {

    /**
     * Changes made through this editor are saved only when the caller applies or commits them.
     */
    fun newEditor(): SharedPreferences.Editor {
        return preferences.edit()
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return preferences.getBoolean(key, default)
    }

    fun getLong(default: Long, key: String): Long {
        return preferences.getLong(key, default)
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit {
            putBoolean(key, value)
        }
    }

    fun putInt(value: Int, key: String?) {
        preferences.edit {
            putInt(key, value)
        }
    }

    fun putLong(value: Long, key: String) {
        preferences.edit {
            putLong(key, value)
        }
    }

    fun putString(key: String?, value: String) {
        preferences.edit {
            putString(key, value)
        }
    }
}
