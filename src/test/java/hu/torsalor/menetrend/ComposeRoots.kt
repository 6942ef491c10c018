package hu.torsalor.menetrend

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest

/** The Compose roots under a view, whose semantics a test reads (Robolectric never draws them). */
fun composeRoots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v)
    else if (v is ViewGroup) (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) } else emptyList()
