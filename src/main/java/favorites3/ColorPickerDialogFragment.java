/*
 * Shows colour swatches in a grid inside an alert dialog and reports the tapped colour to a
 * listener. The fragment keeps the colour list and the selection and restores both from saved
 * state in onCreateDialog. ColorAdapter draws each swatch; colour 0 gets an empty outlined circle
 * with a SwatchDrawable over it. updateAdapter alone creates the adapter and binds it to the grid,
 * and binding waits until both exist.
 */
package favorites3;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import os.bundle.BundleExtensionsKt;

import java.util.ArrayList;

public class ColorPickerDialogFragment extends DialogFragment {
    public ColorAdapter colorAdapter;
    /**
     * Starts empty; within this class it is only replaced, by the saved array in onCreateDialog.
     */
    public int[] colors = new int[0];
    /**
     * Overwritten by the columns argument whenever arguments exist, and that becomes 0 if the key
     * is absent.
     */
    public int columnCount = 5;
    public GridView gridView;
    public final int itemLayoutRes = 2131492916;
    public int selectedColor;
    public int titleResId = 2131886280;

    public interface ColorSelectedListener {
        void onColorSelected(int i);
    }

    public final class ColorAdapter extends BaseAdapter {
        /**
         * Boxed copy of the fragment's colours, taken when the adapter is built. Later changes to
         * the fragment's array do not reach it.
         */
        public final ArrayList<Integer> colors;
        public int selectedColor;

        @Override
        public final int getItemViewType(int i) {
            // Colour 0 is its own view type, so a row drawn as the crossed-out swatch is only
            // recycled for another 0 entry. getViewTypeCount must stay 2 to match.
            return this.colors.get(i).intValue() != 0 ? 1 : 0;
        }

        @Override
        public final Object getItem(int i) {
            return this.colors.get(i);
        }

        @Override
        public final long getItemId(int i) {
            // The colour value doubles as the row id, so duplicate colours share an id.
            return this.colors.get(i).intValue();
        }

        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        public ColorAdapter() {
            ArrayList<Integer> arrayList = new ArrayList<>();
            this.colors = arrayList;
            for (int i : ColorPickerDialogFragment.this.colors) {
                arrayList.add(Integer.valueOf(i));
            }
        }

        @Override
        public final int getCount() {
            return this.colors.size();
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            int i2;
            if (view == null) {
                ColorPickerDialogFragment fragment = ColorPickerDialogFragment.this;
                view = LayoutInflater.from(fragment.getActivity()).inflate(fragment.itemLayoutRes, viewGroup, false);
            }
            int color = this.colors.get(i).intValue();
            // A non-zero colour paints the swatch view. An ImageView gets a filled circle with a
            // darker outline, and a TextView just takes the colour as its text colour.
            if (color != 0) {
                View findViewById = view.findViewById(2131296524);
                if (findViewById instanceof ImageView) {
                    ImageView imageView = (ImageView) findViewById;
                    Resources resources = imageView.getContext().getResources();
                    Drawable drawable = imageView.getDrawable();
                    // An existing GradientDrawable is reused and only recoloured, so the shape it
                    // already has is kept.
                    if (drawable == null || !(drawable instanceof GradientDrawable)) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setShape(1);
                        drawable = gradientDrawable;
                    }
                    // Stroke is the fill colour darkened to 75%
                    int rgb = Color.rgb((Color.red(color) * 192) / 256, (Color.green(color) * 192) / 256, (Color.blue(color) * 192) / 256);
                    ((GradientDrawable) drawable).setColor(color);
                    ((GradientDrawable) drawable).setStroke((int) TypedValue.applyDimension(1, 1.0f, resources.getDisplayMetrics()), rgb);
                    // For a red channel of 200, the outline gets 200*192/256 = 150, and 255
                    // becomes 191 because integer division truncates. The outline is 1 dp wide,
                    // which is 3 px at density 3.
                    imageView.setImageDrawable(drawable);
                } else if (findViewById instanceof TextView) {
                    ((TextView) findViewById).setTextColor(color);
                }
            } else {
                // Colour 0 means no colour: a transparent circle with a thin outline, with
                // SwatchDrawable's line layered on top.
                View findViewById2 = view.findViewById(2131296524);
                if (findViewById2 instanceof ImageView) {
                    ImageView imageView2 = (ImageView) findViewById2;
                    Resources resources2 = imageView2.getContext().getResources();
                    Drawable drawable2 = imageView2.getDrawable();
                    // The layered drawable is only built when the view lacks a GradientDrawable. A
                    // TextView swatch gets nothing in this branch.
                    if (drawable2 == null || !(drawable2 instanceof GradientDrawable)) {
                        GradientDrawable gradientDrawable2 = new GradientDrawable();
                        gradientDrawable2.setShape(1);
                        gradientDrawable2.setColor(0);
                        gradientDrawable2.setStroke((int) TypedValue.applyDimension(1, 1.0f, resources2.getDisplayMetrics()), -2137417319);
                        Context context = imageView2.getContext();
                        SwatchDrawable swatchDrawable = new SwatchDrawable();
                        swatchDrawable.color = -2937041;
                        // The line is 2 dp wide in pixels, so at density 2.5 it is 5 px.
                        float f = context.getResources().getDisplayMetrics().density;
                        Paint paint = new Paint();
                        swatchDrawable.paint = paint;
                        paint.setAntiAlias(true);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(f * 2.0f);
                        paint.setColor(swatchDrawable.color);
                        swatchDrawable.color = -2937041;
                        paint.setColor(-2937041);
                        imageView2.setImageDrawable(new LayerDrawable(new Drawable[]{gradientDrawable2, swatchDrawable}));
                    }
                }
            }
            // The highlight compares against the adapter's copy of the selection. With the default
            // selection 0, the crossed-out entry is the one highlighted. Other rows get background
            // 0, which clears any highlight left on a recycled view.
            if (color == this.selectedColor) {
                i2 = 1714664933;
            } else {
                i2 = 0;
            }
            view.setBackgroundColor(i2);
            return view;
        }
    }

    @Override
    public final void onAttach(Context activityResolver) {
        super.onAttach(activityResolver);
        // Only rebuilds when colours are already present; with an empty array, the adapter is left
        // for onCreateDialog.
        if (this.colors.length > 0) {
            updateAdapter();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putIntArray("colors", this.colors);
        // The selection is stored as a Serializable Integer and read back with the matching cast
        // in onCreateDialog.
        bundle.putSerializable("selected_color", Integer.valueOf(this.selectedColor));
        BundleExtensionsKt.logParcelSize(bundle, this);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View inflate = LayoutInflater.from(getActivity()).inflate(2131492915, (ViewGroup) null);
        BaseBundle baseBundle = getArguments();
        if (baseBundle != null) {
            this.titleResId = baseBundle.getInt("title_id");
            this.columnCount = getArguments().getInt("columns");
        }
        // Saved state replaces the colours and the selection before the grid field is set. On a
        // fresh instance, this updateAdapter call can therefore only create the adapter, and
        // binding happens in the call after the grid is set up.
        if (bundle != null) {
            this.colors = bundle.getIntArray("colors");
            // A saved bundle without selected_color would make this unboxing throw.
            this.selectedColor = ((Integer) bundle.getSerializable("selected_color")).intValue();
            updateAdapter();
        }
        GridView gridView = (GridView) inflate.findViewById(2131296523);
        this.gridView = gridView;
        gridView.setNumColumns(this.columnCount);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                ColorSelectedListener colorSelectedListener;
                ColorPickerDialogFragment colorPickerDialogFragment = ColorPickerDialogFragment.this;
                // Notify the target fragment, else the parent fragment, else the activity
                Fragment findTargetFragment = colorPickerDialogFragment.getTargetFragment();
                if (findTargetFragment instanceof ColorSelectedListener) {
                    colorSelectedListener = (ColorSelectedListener) findTargetFragment;
                } else {
                    Fragment fragment = colorPickerDialogFragment.getParentFragment();
                    if (fragment instanceof ColorSelectedListener) {
                        colorSelectedListener = (ColorSelectedListener) fragment;
                    } else {
                        FragmentActivity activity = colorPickerDialogFragment.getActivity();
                        if (activity instanceof ColorSelectedListener) {
                            colorSelectedListener = (ColorSelectedListener) activity;
                        } else {
                            colorSelectedListener = null;
                        }
                    }
                }
                // With no listener found, the choice is dropped but the dialog still closes. The
                // colour is read from the adapter's list by grid position.
                if (colorSelectedListener != null) {
                    colorSelectedListener.onColorSelected(colorPickerDialogFragment.colorAdapter.colors.get(i).intValue());
                }
                colorPickerDialogFragment.dismiss();
            }
        });
        updateAdapter();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(inflate);
        builder.setTitle(this.titleResId);
        return builder.create();
    }

    public final void updateAdapter() {
        // Creation requires the fragment to be added. Once made, the adapter is never replaced, so
        // it keeps the colours present at that moment.
        if (isAdded() && this.colorAdapter == null) {
            this.colorAdapter = new ColorAdapter();
        }
        ColorAdapter colorAdapter2 = this.colorAdapter;
        if (colorAdapter2 != null && this.gridView != null) {
            int i = this.selectedColor;
            // notifyDataSetChanged runs only when the selection actually differs from the
            // adapter's copy.
            if (colorAdapter2.selectedColor != i) {
                colorAdapter2.selectedColor = i;
                colorAdapter2.notifyDataSetChanged();
            }
            this.gridView.setAdapter(this.colorAdapter);
        }
    }

    /**
     * draw uses only the paint, so paint must be assigned before the drawable is first drawn, as
     * getView does right after constructing it.
     */
    public static final class SwatchDrawable extends Drawable {
        public int color;
        public Paint paint;

        @Override
        public final int getOpacity() {
            return -3;
        }

        /**
         * Alpha and colour filter requests are ignored, so only the paint decides how the line
         * looks.
         */
        @Override
        public final void setAlpha(int i) {
        }

        @Override
        public final void setColorFilter(ColorFilter colorFilter) {
        }

        // Diagonal line from bottom-left to top-right
        @Override
        public final void draw(Canvas canvas) {
            canvas.drawLine(0.0f, (float) canvas.getHeight(), (float) canvas.getWidth(), 0.0f, this.paint);
        }
    }
}
