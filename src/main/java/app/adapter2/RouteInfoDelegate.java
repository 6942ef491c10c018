/*
 * Supplies the route information row: up to five lists of related routes, each shown as tagged
 * route names followed by a label, plus an agency line. createViewHolder collects six text views
 * into a RouteInfoBinding. bindItem fills each list through bindNameList and sets the agency text,
 * visibility, click handler and colour from the RouteInfoItem. The holder keeps the
 * RouteSchedulesFragment so that tapping the agency can call its openAgency.
 */
package app.adapter2;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.display.RouteInfoItem;
import textspan.TagTextSpan;
import app.transit.data.Route;
import app.ui.schedules.RouteSchedulesFragment;
import app.ui4.ViewBindingHelper;
import app.util3.TransitViews;
import hu.torsalor.menetrend.R;

import java.util.List;

import ui.binding.RouteInfoBinding;

public final class RouteInfoDelegate extends ItemBinder {

    public final RouteSchedulesFragment presenter;

    public RouteInfoDelegate(RouteSchedulesFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isForItem(Object item) {
        return item instanceof RouteInfoItem;
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater,
                                           ViewGroup parent) {
        View view = inflater.inflate(2131493110, parent, false);
        // The lookups are nested so the first missing view stops the chain; missingId is updated
        // ahead of each one and ends up in the NullPointerException message.
        int missingId = 2131296402;
        TextView agencyText = (TextView) ViewBindingHelper.findChildViewById(2131296402, view);
        if (agencyText != null) {
            missingId = 2131296655;
            TextView remainingText = (TextView) ViewBindingHelper.findChildViewById(2131296655, view);
            if (remainingText != null) {
                missingId = 2131296770;
                TextView moreRoutesText = (TextView) ViewBindingHelper.findChildViewById(2131296770, view);
                if (moreRoutesText != null) {
                    missingId = 2131296772;
                    TextView nearbyText = (TextView) ViewBindingHelper.findChildViewById(2131296772, view);
                    if (nearbyText != null) {
                        missingId = 2131296947;
                        TextView sameLineText = (TextView) ViewBindingHelper.findChildViewById(2131296947, view);
                        if (sameLineText != null) {
                            missingId = 2131297021;
                            TextView alternativeText = (TextView) ViewBindingHelper.findChildViewById(2131297021, view);
                            if (alternativeText != null) {
                                LinearLayout root = (LinearLayout) view;
                                RouteInfoBinding binding = new RouteInfoBinding(root, agencyText, remainingText,
                                        moreRoutesText, nearbyText, sameLineText, alternativeText);
                                return new RouteInfoDelegate.RouteInfoViewHolder(binding, presenter);
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void bindItem(
            BaseViewHolder holder,
            Object item,
            List payloads) {
        RouteInfoViewHolder viewHolder = (RouteInfoViewHolder) holder;
        RouteInfoItem info = (RouteInfoItem) item;
        RouteInfoBinding binding = viewHolder.binding;

        // Each call is independent: its flag decides visibility, and a disabled list is only
        // hidden, so its text keeps whatever an earlier bind left there.
        RouteInfoViewHolder.bindNameList(binding.remainingText, info.showRemaining, info.remainingRoutes, R.string.remaining);
        RouteInfoViewHolder.bindNameList(binding.nearbyText, info.showNearby, info.nearbyRoutes, R.string.nearby_routes);
        RouteInfoViewHolder.bindNameList(binding.alternativeText, info.showAlternatives, info.alternativeRoutes, R.string.alternative_routes);
        RouteInfoViewHolder.bindNameList(binding.sameLineText, info.showSameLine, info.sameLineRoutes, R.string.same_line);
        RouteInfoViewHolder.bindNameList(binding.moreRoutesText, info.showMore, info.moreRoutes, R.string.more_routes);

        TextView agencyLabel = binding.agencyText;
        if (info.agency != null) {
            agencyLabel.setText(agencyLabel.getContext().getString(
                    R.string.route_operator, info.agency.getName()));
            agencyLabel.setVisibility(View.VISIBLE);
            // The listener is attached only when the holder has a presenter; the lambda captures
            // this bind's info, so a tap opens that item's agency.
            if (viewHolder.presenter != null) {
                agencyLabel.setOnClickListener(v -> viewHolder.presenter.openAgency(info.agency));
            }
        } else {
            agencyLabel.setVisibility(View.GONE);
        }

        // The agency colour depends on four flags only: with the remaining, nearby, alternative
        // and same-line lists all off it uses colorTextPrimarySecondary, otherwise
        // favoriteTextColor; showMore does not affect it.
        if (!info.showRemaining && !info.showNearby && !info.showAlternatives && !info.showSameLine) {
            agencyLabel.setTextColor(TransitViews.readColorAttr(
                    agencyLabel.getContext(), R.attr.colorTextPrimarySecondary));
        } else {
            agencyLabel.setTextColor(TransitViews.readColorAttr(
                    agencyLabel.getContext(), R.attr.favoriteTextColor));
        }
    }

    public static final class RouteInfoViewHolder extends BaseViewHolder {
        public final RouteInfoBinding binding;

        public final RouteSchedulesFragment presenter;

        public RouteInfoViewHolder(RouteInfoBinding binding,
                                   RouteSchedulesFragment presenter) {
            super(binding.root);
            this.binding = binding;
            this.presenter = presenter;
        }

        /**
         * Shows or hides one list row. When enabled with a non-null list, each route name is
         * appended with a TagTextSpan covering exactly its characters, followed by a space, and
         * the label string ends the text. For routes named "7" and "9A" and a label L, the text is
         * "7 9A L" with spans over 0–1 and 2–4.
         */
        public static void bindNameList(TextView textView, boolean enabled, List<Route> list, int labelRes) {
            if (enabled) {
                textView.setVisibility(View.VISIBLE);
                if (list != null) {
                    Context context = textView.getContext();
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    for (Route name : list) {
                        builder.append(name.getName());
                        // The start is the current length minus the name's length, taken right
                        // after the append, so the span ends exactly at the name's end;
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of
                        // it.
                        builder.setSpan(new TagTextSpan(context, name),
                                builder.length() - name.getName().length(),
                                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(" ");
                    }
                    builder.append(context.getResources().getString(labelRes));
                    textView.setText(builder);
                } else {
                    textView.setText(labelRes);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
