/*
 * Holds the fixed composable pieces of the region sheet as lambda values: two uppercase section
 * captions for lazy lists, and the labels for the confirm and cancel buttons. Because they live in
 * an object, each lambda is created once, and every caller receives the same instance. All four
 * texts use the theme's secondary text color.
 */
package app.ui.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import app.theme.localColors
import hu.torsalor.menetrend.R

object RegionSheetLambdas {

    /**
     * Caption above the current-region section; its 24 dp top padding sets it apart from the item
     * before it.
     */
    val sectionTitleItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
            text = stringResource(R.string.title_section_current_region).uppercase(),
            fontSize = 12.sp,
            color = localColors.current.secondaryTextColor,
            lineHeight = 15.sp,
        )
    }

    /**
     * Caption below the section, with only 12 dp above it so it sits close to the section's rows.
     */
    val sectionFooterItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
            text = stringResource(R.string.footer_section_current_region).uppercase(),
            fontSize = 12.sp,
            color = localColors.current.secondaryTextColor,
            lineHeight = 15.sp,
        )
    }

    /**
     * Label for a dialog's confirm button; cancelButton matches its size and spacing.
     */
    val confirmButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.btn_ok),
            fontSize = 13.sp,
            color = localColors.current.secondaryTextColor,
            letterSpacing = 0.sp,
            lineHeight = 16.sp,
        )
    }

    val cancelButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.btn_cancel),
            fontSize = 13.sp,
            color = localColors.current.secondaryTextColor,
            letterSpacing = 0.sp,
            lineHeight = 16.sp,
        )
    }
}
