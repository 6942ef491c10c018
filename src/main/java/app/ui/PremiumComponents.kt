/*
 * Builds the Compose body of a premium information bottom sheet. ContentPanel wraps everything in
 * AppTheme and a Surface with rounded top corners. Inside is a vertically scrolling column with a
 * heading, then a spaced column of feature cards drawn by FeatureRow. An extra text row follows
 * when the caller's flag is true. FeatureRow takes its background colour from localColors.current,
 * so the card follows whatever colours the surrounding composition supplies.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads4.secondaryBackgroundBottomPadding
import app.ads4.withScrollbar
import androidx.compose.ui.draw.clip
import app.theme.AppTheme
import app.theme.ColorSwatches
import app.theme.localColors
import hu.torsalor.menetrend.R

/**
 * 프리미엄 안내 시트의 Compose 화면 구성 요소.
 */
object PremiumComponents {

    /**
     * 기능 항목 1개 (아이콘 + 제목 한 줄, 그 아래 설명).
     */
    @Composable
    fun FeatureRow(iconPainter: Painter, title: String, description: String) {
        // One shape object is used for both clip and border so the outline and the clipped
        // background share the same 8dp corners. Clip comes before background, so the
        // RectangleShape fill is cut to the rounded corners.
        val shape = RoundedCornerShape(8.dp)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .border(0.dp, ColorSwatches.colorSwatch1, shape)
                .background(localColors.current.informationBackgroundColor, RectangleShape)
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // This 8dp horizontal padding adds to the Box's 8dp padding. Text therefore sits 16dp
            // from the card's left and right edges but only 8dp from its top and bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 0.dp)
            ) {
                // The header row takes its own 4dp vertical padding, which separates the icon and
                // title line from the card edge and from the description.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tint replaces the painter's own colours with the same swatch as the card
                    // border. contentDescription is null, so accessibility services skip the icon
                    // and the title carries the meaning.
                    Image(
                        painter = iconPainter,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .align(Alignment.CenterVertically),
                        colorFilter = ColorFilter.tint(ColorSwatches.colorSwatch1)
                    )

                    // 제목은 아이콘 오른쪽 남은 폭을 모두 쓴다
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 19.sp
                    )
                }
                // The description is outside the header Row, so it spans the full card width under
                // both the icon and the title.
                Text(
                    text = description,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 4.dp),
                    fontSize = 14.sp,
                    lineHeight = 17.sp
                )
            }
        }
    }

    /**
     * 시트 본문. showProSectionForTest가 true면 기능 목록 아래에 추가 안내 문구를 보인다.
     */
    @Composable
    fun ContentPanel(showProSectionForTest: Boolean) {
        // AppTheme is outermost so the Surface, the text and FeatureRow's colour lookup all
        // resolve inside it.
        AppTheme {
            Surface(shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)) {
                // The remembered state survives recomposition. It is passed to both withScrollbar
                // and verticalScroll, so the scrollbar reflects the same offset the column
                // actually scrolls to.
                val scrollState = rememberScrollState()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .withScrollbar(scrollState)
                        .verticalScroll(scrollState)
                        .secondaryBackgroundBottomPadding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title resource is formatted with a second string resource as its
                    // argument. The Text does not fill the width, so TextAlign.Center centres
                    // wrapped lines only within the text's own bounds.
                    Text(
                        text = stringResource(R.string.drive_title, stringResource(R.string.drive_title_arg)),
                        modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 16.dp),
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 19.sp
                    )

                    // spacedBy puts 12dp between every child, so the optional section below gets
                    // that gap plus its own 12dp top padding: 24dp from the feature card.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 4.dp, end = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        FeatureRow(
                            iconPainter = painterResource(id = R.drawable.ic_test),
                            title = stringResource(R.string.drive_feature_title),
                            description = stringResource(R.string.drive_feature_desc)
                        )

                        // When the flag is false, the column contains only the single feature
                        // card.
                        if (showProSectionForTest) {
                            Row(
                                modifier = Modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp)
                            ) {
                                Text(
                                    text = stringResource(R.string.drive_pro_extra_content),
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 17.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
