/*
 * Hosts the agency details in a bottom sheet dialog. onCreateView reads an AgencyInfo from the
 * arguments, keeps it in the agency field and renders agencySection through a ComposeView. Each
 * click handler reads that field, logs an analytics event and opens the phone number or a web
 * address with an ACTION_VIEW intent. The sheet is dismissed before the intent starts, and a toast
 * is shown when no app can take it.
 */
package agency.details

import analytics.Analytics
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import hu.torsalor.menetrend.R
import app.transit.data.AgencyInfo
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.FragmentAgencySheetBinding
import java.util.regex.Pattern

class AgencySheetFragment : BottomSheetDialogFragment()
{
    var agency: AgencyInfo? = null

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View
    {
        val binding = FragmentAgencySheetBinding.inflate( inflater, container )
        // The arguments must carry an AgencyInfo under the agency key, and a missing entry throws
        // here.
        val agency = BundleCompat.getParcelable( requireArguments(), "agency", AgencyInfo::class.java )!!
        // Stored so the click handlers, which take no parameters, can read the same agency.
        this.agency = agency

        (binding.composeView as ComposeView).setContent {
            agencySection(
                agency,
                onAgencyPhoneClick = ::handleAgencyPhoneClick,
                onAgencyUrlClick = ::handleAgencyUrlClick,
                onAgencyFareUrlClick = ::handleAgencyFareUrlClick
            )
        }

        return binding.root
    }

    private fun handleAgencyPhoneClick()
    {
        // The event is logged before the null check, so a click is counted even when nothing
        // opens.
        Analytics.logEvent( "agency_phone" )
        val phone = agency?.code ?: return
        // Strips the same characters as the displayed number, so the tel URI holds only the
        // remaining digits and plus sign.
        val number = Pattern.compile( "[() /-]" ).matcher( phone ).replaceAll( "" )

        // A number that fails the platform's global-number check is ignored without feedback, and
        // the sheet stays open.
        if ( PhoneNumberUtils.isGlobalPhoneNumber( number ) )
        {
            val uri = "tel:" + number
            dismiss()
            val intent = Intent( Intent.ACTION_VIEW, Uri.parse( uri ) )
            try
            {
                startActivity( intent )
            }
            catch ( e: ActivityNotFoundException )
            {
                Toast.makeText( requireContext(), R.string.error_no_dialer, Toast.LENGTH_SHORT ).show()
            }
        }
    }

    private fun handleAgencyUrlClick()
    {
        Analytics.logEvent( "agency_url" )
        val url = agency?.url ?: return

        // Only http and https URLs are opened. Any other value does nothing and leaves the sheet
        // open.
        if ( url.startsWith( "http:" ) || url.startsWith( "https:" ) )
        {
            dismiss()
            val intent = Intent( Intent.ACTION_VIEW, Uri.parse( url ) )
            try
            {
                startActivity( intent )
            }
            catch ( e: ActivityNotFoundException )
            {
                Toast.makeText( requireContext(), R.string.error_no_browser, Toast.LENGTH_SHORT ).show()
            }
        }
    }

    private fun handleAgencyFareUrlClick()
    {
        Analytics.logEvent( "agency_fare_url" )
        // The fare link is read from shortName and goes through the same scheme check as the url.
        val fareUrl = agency?.shortName ?: return

        if ( fareUrl.startsWith( "http:" ) || fareUrl.startsWith( "https:" ) )
        {
            dismiss()
            val intent = Intent( Intent.ACTION_VIEW, Uri.parse( fareUrl ) )
            try
            {
                startActivity( intent )
            }
            catch ( e: ActivityNotFoundException )
            {
                Toast.makeText( requireContext(), R.string.error_no_browser, Toast.LENGTH_SHORT ).show()
            }
        }
    }
}
