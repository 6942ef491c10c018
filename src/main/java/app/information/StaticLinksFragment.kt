/*
 * A fragment that hosts the static links list for one region. It reads the region arguments in
 * onCreate. It then builds a Compose view whose content looks up that region's static-links config
 * and passes clicks to a StaticLinkClickHandler bound to this fragment.
 */
package app.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import base.MapController
import ui.compose.ComposeViewBinding
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.toMainRoute
import config.ConfigManager

class StaticLinksFragment : MapController() {

    /**
     * Stays null until onCreate runs; onCreateView dereferences it with !!.
     */
    private var state: MainRoutes.RegionInfoArgs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required and must hold a MainRoutes.RegionInfoArgs, otherwise this throws. onCreate
        // runs before onCreateView, so the later state!! sees this value.
        state = requireArguments().toMainRoute() as MainRoutes.RegionInfoArgs
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding's composeView is cast to ComposeView so that setContent can be called on it.
        val viewBinding = ComposeViewBinding.inflate(inflater, container)
        (viewBinding.composeView as ComposeView).setContent {
            // The region config is looked up inside setContent, so it is read when the content is
            // composed, not when the fragment is created.
            StaticLinksList(
                config = ConfigManager.getDataConfig().findRegion(state!!.regionId).informationConfig.staticLinks,
                onStaticLinkClick = StaticLinkClickHandler(this)
            )
        }
        // The binding root is returned, and it contains the ComposeView configured above.
        return viewBinding.root
    }
}
