package app.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.base.BaseFragment
import ui.compose.ComposeViewBinding
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toScreenState
import config.ConfigManager

class StaticLinksFragment : BaseFragment() {

    private var state: MainRoutes.State? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required and must hold a MainRoutes.State, otherwise this throws. onCreate
        // runs before onCreateView, so the later state!! sees this value.
        state = requireArguments().toScreenState() as MainRoutes.State
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val viewBinding = ComposeViewBinding.inflate(inflater, container)
        (viewBinding.composeView as ComposeView).setContent {
            // The region lookup sits inside the content lambda, so it runs again on every
            // recomposition.
            StaticLinksList(
                config = ConfigManager.getDataConfig().findRegion(state!!.regionId).information.staticLinks,
                onStaticLinkClick = StaticLinkClickHandler(this)
            )
        }
        return viewBinding.root as ComposeView
    }
}
