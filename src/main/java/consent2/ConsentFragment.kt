/*
 * Hosts the consent screen in a fragment by inflating a binding whose ComposeView is given
 * ConsentContent as its content, wired to the fragment's ConsentViewModel.
 */
package consent2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import ui.compose.ComposeViewBinding
import app.actions2.ActionRunner
import app.actions2.SettingsActionRunner

/**
 * A fragment displaying the Consent screen.
 */
class ConsentFragment : Fragment() {

  lateinit var viewModel: ConsentViewModel

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = ComposeViewBinding.inflate(inflater, container)
    // The delegate is resolved here and stored in the field, so the privacy-policy lambda below,
    // which goes through the field, reaches the same instance.
    val model: ConsentViewModel by viewModels()
    viewModel = model
    (binding.composeView as ComposeView).setContent {
        ConsentContent(
          accepted = model.accepted.value,
          onTermsOfServiceClick = ActionRunner(5, this) as () -> Unit,
          onPrivacyPolicyClick = { viewModel.privacyPolicyClicked = true },
          onAcceptClick = SettingsActionRunner(5, this) as () -> Unit
        )
    }
    return binding.root as ComposeView
  }
}
