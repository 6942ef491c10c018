/*
 * Binds ButtonItem rows of the route schedules list into a details layout and wires each row's
 * action button to ActionClickListener. bindItem stores the item on the holder and shows the
 * loading bar or the details block according to the item's mode. It then tints the subtitle's
 * compound drawables and the action button with the adapter-wide tint color. The holder remembers
 * the last color it applied, so tinting is redone only when the color changes, and the tint path
 * taken depends on the API level.
 */
package app.adapter2;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import app.display.ButtonItem;
import app.ui.schedules.RouteSchedulesFragment;
import app.util3.TransitViews;
import graphics.tint.TintHelper;
import ui.anim.ViewAnimations;
import ui.binding.DetailsLayoutBinding;
import widget.compat.CompoundDrawableTintable;
import widget.compat.TextViewTints;

public final class ButtonAdapter extends ItemBinder {

    /**
     * ActionClickListener reaches this fragment through getAdapter() to trigger loads.
     */
    public final RouteSchedulesFragment host;
    /**
     * One tint is shared by all rows; bindItem unboxes it, so it has to be set before the first
     * bind.
     */
    public Integer tintColor;

    public ButtonAdapter(RouteSchedulesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item, List payloads) {
        ButtonViewHolder o = (ButtonViewHolder) holder;
        ButtonItem i = (ButtonItem) item;

        o.item = i;
        DetailsLayoutBinding c = o.binding;
        // 0 and 8 are View.VISIBLE and View.GONE: mode 0 shows only the loading bar, mode 2 shows
        // only the details layout, and any other mode hides both.
        int num0 = i.mode == 0 ? 0 : 8;
        c.loadingBar.setVisibility(num0);

        int num2 = i.mode == 2 ? 0 : 8;
        c.detailsLayout.setVisibility(num2);

        // ButtonItem.mode == 2 => ディスプレイに表示するテキストがセットされている
        if (i.mode == 2) {
            c.subtitleText.setText(i.text);
        }

        Integer num1 = this.tintColor;
        int intColor = num1;
        Integer lastIntColor = o.lastTintColor;
        // Skips all tinting when this holder already shows the same color, so binding twice with
        // the same value tints only once.
        if (lastIntColor == null || intColor != lastIntColor.intValue()) {
            o.lastTintColor = num1;
            int sdk = Build.VERSION.SDK_INT;
            // From API 23 tint lists are used. On API 24 and later they go through TextViewTints,
            // while on API 23 they apply only if the view implements CompoundDrawableTintable.
            if (sdk >= 23) {
                int[][] states = new int[][]{{0}};
                int[] colors = new int[]{intColor};
                ColorStateList state_color = new ColorStateList(states, colors);
                if (sdk >= 24) {
                    TextViewTints.Api24.setDrawableTint(c.subtitleText, state_color);
                } else if (c.subtitleText instanceof CompoundDrawableTintable) {
                    ((CompoundDrawableTintable) c.subtitleText).setSupportCompoundDrawablesTintList(state_color);
                }
            } else {
                // Below API 23, each non-null drawable among left, top, right and bottom is
                // wrapped, tinted and put back in its slot, and the set is reapplied; null slots
                // stay null.
                TextView subtitleText = c.subtitleText;
                Drawable[] drawables = subtitleText.getCompoundDrawables();
                int k = 0;
                while (k < 4) {
                    if ((1 << k & 15) != 0 && drawables[k] != null) {
                        Drawable d = TintHelper.wrap(drawables[k]);
                        TintHelper.TintCompat.tint(d, intColor);
                        drawables[k] = d;
                    }
                    ++k;
                }
                c.subtitleText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
            // The action button is retinted on every API level whenever the color changes.
            Button button = c.actionButton;
            int[][] states = new int[][]{{0}};
            int[] colors = new int[]{intColor};
            ViewAnimations.setTint(button, new ColorStateList(states, colors));
        }
    }

    @Override
    public final boolean isForItem(Object item) {
        return item instanceof ButtonItem;
    }

    @Override
    public final BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching to the parent; the list attaches the row itself.
        View lv = inflater.inflate(2131492942, parent, false);
        return new ButtonViewHolder(DetailsLayoutBinding.bind(lv));
    }

    /**
     * A non-static inner holder, so getAdapter can hand the owning adapter to the click listener.
     */
    public final class ButtonViewHolder extends BaseViewHolder {

        public final DetailsLayoutBinding binding;
        /**
         * Color last applied by bindItem; it is null until the first bind, which forces the first
         * tint.
         */
        public Integer lastTintColor;
        /**
         * Item bound most recently; ActionClickListener compares it with the adapter's button
         * items.
         */
        public ButtonItem item;

        public ButtonViewHolder(DetailsLayoutBinding detailsLayoutBinding) {
            super(detailsLayoutBinding.rootView);
            this.binding = detailsLayoutBinding;
            ActionClickListener listener = new ActionClickListener(this);
            detailsLayoutBinding.actionButton.setOnClickListener(listener);
            // The title is hidden once at creation because bindItem never sets it.
            detailsLayoutBinding.titleText.setVisibility(8);
            // Runs only below API 23, the same range in which bindItem wraps and tints drawables
            // by hand.
            if (Build.VERSION.SDK_INT < 23) {
                TransitViews.applyColorAttr(detailsLayoutBinding.subtitleText, 2130968874);
            }
        }

        public ButtonAdapter getAdapter() {
            return ButtonAdapter.this;
        }
    }
}
