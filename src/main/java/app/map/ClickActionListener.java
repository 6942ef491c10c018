/*
 * One click listener serves two unrelated buttons, chosen by kind. Any non-zero kind dismisses an
 * announcement banner held by a banner view holder. Kind 0 toggles location following on a map
 * fragment and centres the camera on the current fix when following starts.
 */
package app.map;

import android.location.Location;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import app.departure.BannerDelegate;

import favorites.FavoritesFragment;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.config.entities.data.BannerConfig;
import hu.torsalor.menetrend.ui.common.widget.CheckableButton;

import java.util.Objects;

import prefs.store.AppPreferences;

public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // For any non-zero kind, target must be a BannerDelegate.BannerViewHolder. For kind 0 it
        // must be a MapFragment, or the cast fails.
        if (kind != 0) {
            BannerDelegate.BannerViewHolder bannerViewHolder = (BannerDelegate.BannerViewHolder) target;
            FavoritesFragment favoritesFragment = bannerViewHolder.listener;
            if (favoritesFragment != null) {
                // Throws if the holder has no config, even though only the fragment's banner is
                // used after this.
                Objects.requireNonNull(bannerViewHolder.config);
                BannerConfig bannerConfig = favoritesFragment.banner;
                // Only dismissable banners react. Clearing the adapter's banner item hides the
                // banner, and the time is stored under a key that ends with the banner's token, so
                // each banner keeps its own last-shown time.
                if (bannerConfig != null && bannerConfig.dismissable) {
                    FavoritesFragment.FavoritesAdapter favoritesAdapter = favoritesFragment.adapter;
                    favoritesAdapter.bannerItem.clear();
                    AppPreferences appPreferences = App.getInstance().prefs;
                    appPreferences.putLong(System.currentTimeMillis(), "announcement_banner_last_shown_" + bannerConfig.token);
                    return;
                }
                return;
            }
            return;
        }
        MapFragment routeMapFragment = (MapFragment) target;
        MapFragment2 mapFragment = routeMapFragment.mapFragment;
        CheckableButton checkableButton = routeMapFragment.binding.checkableButton;
        com.google.android.gms.maps.GoogleMap map = mapFragment.map;
        // Before the Google map is ready, the click does nothing and the button stays as it was.
        if (map != null) {
            // An unchecked button means following is off: this click turns it on. A checked button
            // turns it off.
            if (!checkableButton.isChecked()) {
                mapFragment.followingLocation = true;
                Location location;
                location = map.getMyLocation();
                if (location != null) {
                    // The zoom is floored, then clamped to 16..18. For example, 15.2 becomes 16,
                    // 16.9 becomes 16 and 18.9 becomes 18.
                    int zoom = (int) Math.round(Math.min(Math.max(16.0, Math.floor(mapFragment.map.getCameraPosition().zoom)), 18.0));
                    mapFragment.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoom));
                } else {
                    // Following stays on even without a fix, so MapFragment2.onMyLocationChange
                    // recentres the map when the first fix arrives.
                    Toast.makeText(checkableButton.getContext(), R.string.wait_for_location, 0).show();
                }
            } else {
                mapFragment.followingLocation = false;
            }
            // The button is toggled in both branches, so its checked state tracks
            // followingLocation.
            checkableButton.toggle();
        }
    }
}
