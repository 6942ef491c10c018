/*
 * Builds the about screen in Compose. AboutScreen applies AppTheme and holds one ScrollState. It
 * shares that state between AboutTopBar, which turns the scroll offset into a title alpha, and the
 * scrolling Column that hosts AboutContent. AboutContent lays out a header (logo, title, version,
 * credit, three round social buttons) followed by titled groups of SettingsRow entries. Every tap,
 * in the header or a row, is reported only through onLinkClick with a LinkType, so the caller
 * decides what each link opens. After composition AboutScreen also sets the system bar color from
 * the theme.
 */
@file:JvmName("AboutPage")

package app.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads4.TitleBar
import app.theme.AppColors
import app.theme.AppTheme
import app.theme.localColors
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import hu.torsalor.menetrend.R

/**
 * Emits its header Column and then the section titles and rows as separate siblings, not inside
 * one container, so it must be called inside a vertical Column. AboutScreen places it in the
 * scrolling one, which stacks the rows under the header.
 */
@Composable
fun AboutContent(
    versionName: String,
    buildNumber: String,
    targetAppStore: String,
    onLinkClick: (LinkType) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_about_logo),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 4.dp)
                .width(120.dp)
                .height(120.dp),
        )
        Text(
            text = stringResource(R.string.about_title),
            fontSize = 20.sp,
            color = localColors.current.primaryTextColor,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 25.sp,
        )
        // Fills the format with versionName first and buildNumber second, in that order.
        Text(
            text = stringResource(R.string.about_version_format, versionName, buildNumber),
            modifier = Modifier.padding(horizontal = 36.dp, vertical = 4.dp),
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        )
        // The inner credit string is resolved first and passed as the single format argument of
        // the credit template.
        Text(
            text = stringResource(
                R.string.about_credit_template,
                stringResource(R.string.about_ad_free_user_credit)
            ),
            modifier = Modifier.padding(horizontal = 36.dp, vertical = 4.dp),
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        )
        ActionRow(
            onFacebookClick = { onLinkClick(LinkType.FACEBOOK) },
            onInstagramClick = { onLinkClick(LinkType.INSTAGRAM) },
            onTwitterClick = { onLinkClick(LinkType.TWITTER) },
        )
    }

    // Only the exact value "app-gallery" selects the AppGallery icon and label. Any other value,
    // including one that differs only in letter case, shows the Google Play icon and label.
    val isGallery = targetAppStore == "app-gallery"
    SectionTitle(R.string.about_section_follow)
    SettingsRow(R.drawable.ic_blogger, R.string.about_blogger) { onLinkClick(LinkType.BLOG) }
    SettingsRow(R.drawable.ic_website, R.string.about_instagram_label) { onLinkClick(LinkType.INSTAGRAM) }
    SettingsRow(R.drawable.ic_twitter, R.string.about_twitter_label) { onLinkClick(LinkType.TWITTER) }

    SectionTitle(R.string.about_section_more_apps)
    SettingsRow(R.drawable.ic_website, R.string.about_website) { onLinkClick(LinkType.WEBSITE) }
    SettingsRow(R.drawable.ic_website, R.string.about_facebook) { onLinkClick(LinkType.FACEBOOK) }
    SettingsRow(R.drawable.ic_rate_app, R.string.about_rate_app) { onLinkClick(LinkType.RATE) }
    // The icon and label are picked by the same flag, so they always match. The click always sends
    // LinkType.DEVELOPER whichever store is shown.
    SettingsRow(
        if (isGallery) R.drawable.ic_huawei else R.drawable.ic_google_play,
        if (isGallery) R.string.about_app_gallery else R.string.about_google_play,
        onClick = { onLinkClick(LinkType.DEVELOPER) },
    )
    SettingsRow(R.drawable.ic_book_close, R.string.about_copyright_button) { onLinkClick(LinkType.TERMS_OF_USE) }

    SectionTitle(R.string.about_section_legal)
    SettingsRow(R.drawable.ic_login_lock_icon, R.string.about_privacy_policy) { onLinkClick(LinkType.PRIVACY_POLICY) }
    SettingsRow(R.drawable.ic_login_lock_icon, R.string.about_licence_compliance) { onLinkClick(LinkType.LICENCES) }
    SettingsRow(R.drawable.ic_login_lock_icon, R.string.about_share_experience) { onLinkClick(LinkType.SHARE) }
    // Adds space below the last legal row, so the scrolled-to-end content doesn't stop flush at
    // the bottom edge.
    Spacer(modifier = Modifier.height(24.dp))
}

@Composable
fun AboutScreen(
    versionName: String,
    buildNumber: String?,
    targetAppStore: String,
    onLinkClick: (LinkType) -> Unit,
    onBackClick: () -> Unit,
) {
    val systemUiController = rememberSystemUiController()
    AppTheme {
        Surface(color = MaterialTheme.colors.background) {
            val scrollState = rememberScrollState()
            Column(modifier = Modifier.fillMaxSize()) {
                AboutTopBar(scrollState, onBackClick)
                Column(modifier = Modifier.verticalScroll(scrollState)) {
                    // A null build number becomes an empty string here, because AboutContent takes
                    // a non-null String.
                    AboutContent(versionName, buildNumber.orEmpty(), targetAppStore, onLinkClick)
                }
            }
        }
        // Both values are read during composition because the SideEffect lambda is not composable
        // and cannot read localColors or MaterialTheme itself.
        val systemBarColor = localColors.current.aboutStatusBarColor
        val isLight = MaterialTheme.colors.isLight
        // Runs after every successful recomposition, so the bar color is applied again whenever
        // the theme values change. darkIcons is true on a light theme, giving dark bar icons over
        // the light bar color.
        SideEffect {
            systemUiController.setSystemBarsColor(systemBarColor, darkIcons = isLight)
        }
    }
}

/**
 * scrollState.value is in pixels and is converted to dp before dividing. For example, at density
 * 2.0 a 36px scroll is 18dp, giving 0.5. A scroll of 72px or more gives 36dp or more, which is
 * clamped to 1. The clamp keeps the value passed to TitleBar within 0 to 1.
 */
@Composable
fun AboutTopBar(scrollState: ScrollState, onBackClick: () -> Unit) {
    // Title fades in over the first 36dp of scrolling.
    val titleAlpha = (with(LocalDensity.current) { scrollState.value.toDp() }.value / 36).coerceIn(0f, 1f)
    TitleBar(
        title = stringResource(R.string.about_screen_title),
        winch = titleAlpha,
        onBack = onBackClick,
    )
}

@Composable
fun SettingsRow(iconRes: Int, titleRes: Int, onClick: () -> Unit) {
    // Modifier order matters here. The outer padding comes before clip and background, so the gaps
    // between rows stay untinted and cannot be tapped. clip precedes background and clickable, so
    // both the fill and the press ripple get the rounded corners. The inner padding comes last, so
    // the whole padded area responds to taps.
    Row(
        modifier = Modifier
            .padding(start = 12.dp, top = 4.dp, end = 12.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(localColors.current.aboutLinkBackgroundColor)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(3.dp),
        )
        // weight(1f) gives the label all the width left after the two icons. This pushes the arrow
        // to the end of the row and makes long labels wrap instead of overlapping it.
        Text(
            text = stringResource(titleRes),
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp, end = 4.dp),
            fontSize = 15.sp,
            lineHeight = 19.sp,
        )
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
        )
    }
}

@Composable
fun SectionTitle(title: Int) {
    // Takes a string resource id, not the text itself.
    Text(
        text = stringResource(title),
        modifier = Modifier.padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 4.dp),
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 19.sp,
    )
}

@Composable
fun ActionRow(
    onFacebookClick: () -> Unit,
    onInstagramClick: () -> Unit,
    onTwitterClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        // offset moves only where a button is drawn and hit-tested, not its measured width.
        // Arrangement.Center therefore centers the three unshifted boxes, and the +8dp and -8dp
        // shifts on the outer two pull them toward the middle one.
        Box(
            modifier = Modifier
                .offset(x = 8.dp)
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onFacebookClick)
        ) {
            // The 12dp padding sits inside the circular clip, so it enlarges the round touch and
            // ripple area around the icon.
            Icon(
                painter = painterResource(id = R.drawable.ic_facebook_circle),
                contentDescription = null,
                modifier = Modifier.padding(12.dp),
                tint = localColors.current.legacyPrimaryColor
            )
        }
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onInstagramClick)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_instagram_circle),
                contentDescription = null,
                modifier = Modifier.padding(12.dp),
                tint = localColors.current.legacyPrimaryColor
            )
        }
        Box(
            modifier = Modifier
                .offset(x = (-8).dp)
                .clip(CircleShape)
                .clickable(role = Role.Button, onClick = onTwitterClick)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_twitter_circle),
                contentDescription = null,
                modifier = Modifier.padding(12.dp),
                tint = localColors.current.legacyPrimaryColor
            )
        }
    }
}
