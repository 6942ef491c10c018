package ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of the web page screen, looked up by WebViewActivity itself: the banner slot above the
 * page, the progress bar and the pull-to-refresh layout around the web view.
 */
public final class WebViewBinding {
    public final RelativeLayout rootLayout;

    public final FrameLayout bannerContainer;

    /**
     * A plain View, so any view type works as the spacer.
     */
    public final View bannerSpacer;

    public final ProgressBar progressBar;

    public final SwipeRefreshLayout swipeRefresh;

    public final WebView webView;

    /**
     * Not a ViewBinding, so there is no getRoot; code that needs the root reads rootLayout.
     */
    public WebViewBinding(RelativeLayout rootLayout, FrameLayout bannerContainer, View bannerSpacer, ProgressBar progressBar, SwipeRefreshLayout swipeRefresh, WebView webView) {
        this.rootLayout = rootLayout;
        this.bannerContainer = bannerContainer;
        this.bannerSpacer = bannerSpacer;
        this.progressBar = progressBar;
        this.swipeRefresh = swipeRefresh;
        this.webView = webView;
    }
}
