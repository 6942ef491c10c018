/*
 * Base adapter through which a pager creates, shows and removes pages. Subclasses supply the
 * count, titles and the lifecycle of each item, while the update, save and restore hooks default
 * to doing nothing. The observable field holds the DataSetObservable that observers of data
 * changes register with.
 */
package app.ui.pager;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class PageAdapterBase {
    public final DataSetObservable observable = new DataSetObservable();

    public abstract void destroyItem(ViewPager pager, int position, Object object);

    public abstract int getCount();

    public abstract CharSequence getPageTitle(int position);

    public abstract Object instantiateItem(ViewPager pager, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void setPrimaryItem(ViewPager pager, int position, Object object);

    public void finishUpdate() {
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null saves no adapter state, and restoreState ignores whatever it receives.
     */
    public Parcelable saveState() {
        return null;
    }

    public final void syncObserver() {
        synchronized (this) {
            return;
        }
    }

    public void startUpdate(ViewPager pager) {
    }
}
