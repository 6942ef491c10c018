/*
 * Shows the premium sheet as a bottom sheet dialog. onCreateView inflates the binding without
 * attaching it to the container, gives its ComposeView the shared content lambda, and returns the
 * binding's root view.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.PremiumSheetBinding

/**
 * 프리미엄 안내 화면을 보여주는 BottomSheet.
 * 본문은 레이아웃의 ComposeView에 [SheetLambdas.contentLambda]로 그린다.
 */
class PremiumSheetFragment : BottomSheetDialogFragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val binding = PremiumSheetBinding.inflate(inflater, container, false)
    binding.composeView.setContent(SheetLambdas.contentLambda)
    return binding.root
  }
}
