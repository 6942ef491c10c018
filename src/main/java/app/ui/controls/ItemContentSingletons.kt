/*
 * Holds three fixed row-content lambdas, each showing one padded string resource. Because they are
 * properties of an object, each lambda is created once and the same instance is reused wherever it
 * is passed.
 */
package app.ui.controls

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import hu.torsalor.menetrend.R

object ItemContentSingletons {
    /**
     * Each lambda has a RowScope receiver, so it can only be invoked as the content of a Row-style
     * slot.
     */
    val ItemContentOne: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.vehicles_only_with_location),
            Modifier.padding(8.dp)
        )
    }
    val ItemContentTwo: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.vehicles_all_available_locations),
            Modifier.padding(8.dp)
        )
    }
    val ItemContentThree: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.vehicles_parking_location_only),
            Modifier.padding(8.dp)
        )
    }
}
