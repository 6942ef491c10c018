/*
 * Keeps the consent screen's state: an observable accepted flag for the UI and two click flags
 * backed by the SavedStateHandle. Each click flag is a delegated property that starts from the
 * saved value, or false if none. Every assignment is written back under its own key, so set values
 * survive the handle being restored.
 */
package consent2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ConsentViewModel(private val savedState: SavedStateHandle) : ViewModel() {
  private companion object {
    const val TERMS_OF_SERVICE_CLICKED_KEY = "terms_of_service_clicked"
    const val PRIVACY_POLICY_CLICKED_KEY = "privacy_policy_clicked"
  }

  inner class TermsOfServiceClickedProperty(initialValue: Boolean)
    : ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
      savedState[TERMS_OF_SERVICE_CLICKED_KEY] = newValue
    }
  }

  inner class PrivacyPolicyClickedProperty(initialValue: Boolean)
    : ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
      savedState[PRIVACY_POLICY_CLICKED_KEY] = newValue
    }
  }

  @JvmField
  val accepted = mutableStateOf(true)
  var termsOfServiceClicked: Boolean by TermsOfServiceClickedProperty(
      savedState[TERMS_OF_SERVICE_CLICKED_KEY] ?: false)
  var privacyPolicyClicked: Boolean by PrivacyPolicyClickedProperty(
    savedState[PRIVACY_POLICY_CLICKED_KEY] ?: false)
}
