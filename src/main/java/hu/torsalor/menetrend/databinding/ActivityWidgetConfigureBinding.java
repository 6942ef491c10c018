package hu.torsalor.menetrend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/activity_widget_configure: one tab per region over a pager.
 */
public final class ActivityWidgetConfigureBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TabLayout tabs;

    public final ViewPager viewPager;

    public ActivityWidgetConfigureBinding(LinearLayout rootView, TabLayout tabs, ViewPager viewPager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout_ attributes on the XML root are not applied.
     */
    public static ActivityWidgetConfigureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWidgetConfigureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the layout's own root is returned rather than the parent,
        // which bind() needs. A non-null parent still supplies the layout params.
        View root = inflater.inflate(R.layout.activity_widget_configure, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static ActivityWidgetConfigureBinding bind(View rootView) {
        int id;
        // Any missing child breaks out to a single throw, with id left holding the view that was
        // not found.
        missingId: {
            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout. Any other root type throws
            // ClassCastException.
            return new ActivityWidgetConfigureBinding((LinearLayout) rootView, tabs, viewPager);
        }
        // This gives the full name, such as "hu.torsalor.menetrend:id/tabs".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
