/*
 * Supplies rows for LoadingButtonItem entries in a delegate-based list. createViewHolder inflates
 * a layout holding a button, a progress bar and a status text, and bindItem copies the item's text
 * and visibility flags onto them. The view holder wires the button to PlaceSearchClickListener
 * action 0, so a tap switches the owning RouteSchedulesFragment to an all-day search and reloads
 * it.
 */
package app.adapter2;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.display.LoadingButtonItem;
import app.ui.schedules.RouteSchedulesFragment;
import androidx.viewbinding.ViewBindings;

import java.util.List;

import ui.binding.ButtonProgressTextBinding;

public final class LoadingButtonDelegate extends ItemBinder {

    public final RouteSchedulesFragment presenter;

    public LoadingButtonDelegate(RouteSchedulesFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isForItem(Object item) {
        return item instanceof LoadingButtonItem;
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater,
                                           ViewGroup parent) {
        View view = inflater.inflate(2131493115, parent, false);
        // missingId is advanced just before each lookup, so if a lookup returns null the exception
        // names the first view the layout lacks.
        int missingId = 2131296486;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131296486);
        if (button != null) {
            missingId = 2131296765;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131296765);
            if (progressBar != null) {
                missingId = 2131297096;
                TextView statusText = (TextView) ViewBindings.findChildViewById(view, 2131297096);
                if (statusText != null) {
                    // Assumes the inflated root is a RelativeLayout; any other root type fails
                    // this cast.
                    RelativeLayout root = (RelativeLayout) view;
                    ButtonProgressTextBinding binding = new ButtonProgressTextBinding(root, button, progressBar, statusText);
                    return new LoadingButtonDelegate.LoadingButtonViewHolder(binding, presenter);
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
        LoadingButtonViewHolder viewHolder = (LoadingButtonViewHolder) holder;
        LoadingButtonItem buttonItem = (LoadingButtonItem) item;
        ButtonProgressTextBinding binding = viewHolder.binding;
        binding.statusText.setText(buttonItem.text);
        // INVISIBLE hides the spinner but keeps its space, while the button below uses GONE and
        // gives its space up.
        binding.progressBar.setVisibility(buttonItem.progressVisible ? View.VISIBLE : View.INVISIBLE);

        int visibility = buttonItem.buttonVisible ? View.VISIBLE : View.GONE;
        binding.actionButton.setVisibility(visibility);
    }

    /**
     * Keeps the fragment so the click listener created in the constructor can reach it through
     * this holder.
     */
    public static final class LoadingButtonViewHolder extends BaseViewHolder {
        public final ButtonProgressTextBinding binding;

        public final RouteSchedulesFragment presenter;

        public LoadingButtonViewHolder(
                ButtonProgressTextBinding binding,
                RouteSchedulesFragment presenter) {
            super(binding.rootView);
            this.binding = binding;
            this.presenter = presenter;

            // The listener is attached once per holder rather than on each bind, because it reads
            // the presenter from the holder and not from the item.
            binding.actionButton.setOnClickListener(new PlaceSearchClickListener(0, this));
        }
    }
}
