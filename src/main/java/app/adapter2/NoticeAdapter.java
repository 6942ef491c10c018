/*
 * Builds and binds the notice row of the schedule list. createViewHolder checks that a fixed set
 * of child views exists, throws with the name of the first missing ID, and keeps six of them in a
 * binding object. When it is created, the holder decorates two texts once, underlining the start
 * of one and appending a styled asterisk to the other, and it disables a third. bindItem only
 * shows or hides two of the stored texts according to the item's visible flag.
 */
package app.adapter2;

import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.It;

import java.util.List;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import app.display.NoticeItem;
import app.ui4.ViewBindingHelper;
import textspan.AsteriskSpan;

public final class NoticeAdapter extends ItemBinder {

    @Override
    public final void bindItem(BaseViewHolder holder, Object item, List payloads) {
        NoticeViewHolder o = (NoticeViewHolder) holder;
        NoticeItem i = (NoticeItem) item;
        It c = o.binding;

        // Both texts always share one state: visible gives View.VISIBLE (0), otherwise View.GONE
        // (8) removes them from layout.
        int i1 = i.visible ? 0 : 8;
        ((TextView) c.f).setVisibility(i1);

        int i2 = i.visible ? 0 : 8;
        ((TextView) c.e).setVisibility(i2);
    }

    @Override
    public final boolean isForItem(Object item) {
        return item instanceof NoticeItem;
    }

    @Override
    public final BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated without attaching it to the parent.
        View rootView = inflater.inflate(2131493111, parent, false);
        // num is set before each lookup, so on failure getResourceName reports exactly the missing
        // view; the checks run in order and stop at the first gap.
        int num = 2131296534;
        // Some lookups only verify that a view exists, and those views are not kept in the
        // binding.
        if ((RelativeLayout) ViewBindingHelper.findChildView(2131296534, rootView) != null) {
            num = 2131296746;
            if ((TextView) ViewBindingHelper.findChildView(2131296746, rootView) != null) {
                num = 2131296747;
                TextView underlinedText = (TextView) ViewBindingHelper.findChildView(2131296747, rootView);
                if (underlinedText != null) {
                    num = 2131296748;
                    if ((TextView) ViewBindingHelper.findChildView(2131296748, rootView) != null) {
                        num = 2131296749;
                        TextView asteriskText = (TextView) ViewBindingHelper.findChildView(2131296749, rootView);
                        if (asteriskText != null) {
                            num = 2131296750;
                            if ((TextView) ViewBindingHelper.findChildView(2131296750, rootView) != null) {
                                num = 2131296751;
                                TextView disabledText = (TextView) ViewBindingHelper.findChildView(2131296751, rootView);
                                if (disabledText != null) {
                                    num = 2131296752;
                                    TextView toggledText1 = (TextView) ViewBindingHelper.findChildView(2131296752, rootView);
                                    if (toggledText1 != null) {
                                        num = 2131296753;
                                        TextView toggledText2 = (TextView) ViewBindingHelper.findChildView(2131296753, rootView);
                                        if (toggledText2 != null) {
                                            // The root has to be a LinearLayout, since the holder
                                            // uses it as its item view.
                                            LinearLayout layout = (LinearLayout) rootView;
                                            It binding = new It();
                                            binding.a = layout;
                                            binding.b = underlinedText;
                                            binding.c = asteriskText;
                                            binding.d = disabledText;
                                            binding.e = toggledText1;
                                            binding.f = toggledText2;
                                            return new NoticeViewHolder(binding);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String prefix = "Missing required view with ID: ";
        String res = rootView.getResources().getResourceName(num);
        throw new NullPointerException(prefix.concat(res));
    }

    public static final class NoticeViewHolder extends BaseViewHolder {

        public final It binding;

        /**
         * Decoration happens once per holder at creation, not per bind, so recycled rows are never
         * styled twice.
         */
        public NoticeViewHolder(It binding) {
            super((LinearLayout) binding.a);
            this.binding = binding;
            TextView shadowText = (TextView) binding.d;
            // Disabled and detached from the parent's pressed or focused state, so it keeps its
            // disabled look.
            shadowText.setEnabled(false);
            shadowText.setDuplicateParentStateEnabled(false);
            // 先頭2文字に下線を付ける
            TextView underlineText = (TextView) binding.b;
            // The layout text needs at least two characters, otherwise setSpan throws
            // IndexOutOfBoundsException.
            SpannableStringBuilder builder = new SpannableStringBuilder(underlineText.getText());
            UnderlineSpan span = new UnderlineSpan();
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
            // underlined.
            builder.setSpan(span, 0, 2, 33);
            underlineText.setText(builder);
            // 末尾に * を付ける
            TextView asterisksText = (TextView) binding.c;
            SpannableStringBuilder builder2 = new SpannableStringBuilder(asterisksText.getText());
            builder2.append("*");
            AsteriskSpan span2 = new AsteriskSpan(asterisksText.getContext());
            // The span covers only the appended character: "Fare" becomes "Fare*", of length 5,
            // and the span runs from 4 to 5.
            builder2.setSpan(span2, builder2.length() - 1, builder2.length(), 33);

            asterisksText.setText(builder2);
        }
    }
}
