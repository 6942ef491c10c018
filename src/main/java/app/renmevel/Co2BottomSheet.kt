/*
 * Shows CO2 details in a bottom sheet. It reads a Co2Data from the fragment arguments under the
 * key co2_data and hands it to the Compose Content. Content's close button calls dismiss() on this
 * sheet.
 */
package app.renmevel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.Co2BottomSheetBinding
import app.transit.data.Co2Data

class Co2BottomSheet : BottomSheetDialogFragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val binding = Co2BottomSheetBinding.inflate(inflater, container, false)
    // Throws if arguments are missing or hold no Co2Data under this key, so whoever opens the
    // sheet must set this argument first.
    val co2Data: Co2Data = BundleCompat.getParcelable(requireArguments(), "co2_data", Co2Data::class.java)!!
    binding.composeView.setContent {
      Content(
        data = co2Data,
        onCloseClick = { dismiss() })
    }
    return binding.root
  }

}
