/*
 * Supplies rows for LoadingItem entries: createViewHolder inflates a layout with a progress bar
 * and a status text and wraps them in a view holder, and bindItem shows the item's text and
 * toggles the progress bar. No click handling is set up.
 */
package app.adapter2;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.display.LoadingItem;
import app.display.ProgressItem;
import app.ui4.ViewBindingHelper;

import com.google.android.gms.internal.ads.hG;

import java.util.List;

public final class LoadingDelegate extends ItemBinder {

    @Override
    public boolean isForItem(Object item) {
        return item instanceof LoadingItem;
    }

    public static final class LoadingViewHolder extends BaseViewHolder {

        public final hG binding;

        public LoadingViewHolder(hG binding) {
            super((RelativeLayout) binding.b);
            this.binding = binding;
        }
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater,
                                           ViewGroup parent) {
        View view = inflater.inflate(2131493116, parent, false);
        // missingId always names the lookup about to run, so a null result is reported by that
        // view's resource name in a NullPointerException.
        int missingId = 2131296765;
        ProgressBar progressBar = (ProgressBar) ViewBindingHelper.findChildViewById(2131296765, view);
        if (progressBar != null) {
            missingId = 2131297096;
            TextView statusText = (TextView) ViewBindingHelper.findChildViewById(2131297096, view);
            if (statusText != null) {
                // The inflated root is expected to be a RelativeLayout; any other root type throws
                // ClassCastException here.
                RelativeLayout root = (RelativeLayout) view;
                hG binding = new hG(root, progressBar, statusText);
                return new LoadingViewHolder(binding);
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item,
                         List payloads) {
        LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
        // The item is read through its ProgressItem type, which supplies the text and
        // progressVisible fields; INVISIBLE keeps the bar's space while it is hidden.
        ProgressItem progressItem = (LoadingItem) item;
        hG binding = viewHolder.binding;
        ((TextView) binding.c).setText(progressItem.text);
        ((ProgressBar) binding.a).setVisibility(progressItem.progressVisible ? View.VISIBLE : View.INVISIBLE);
    }
}
