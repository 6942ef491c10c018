/*
 * Wraps the Google Maps fragment's own view in a TouchInterceptLayout so that any touch on the map
 * stops location following and unchecks the parent MapFragment's button. Following is kept across
 * recreation through the saved state. While it is on, each location fix recentres the camera.
 * Padding can be requested before the map exists: it is stored in padding and applied in
 * onMapReady.
 */
package app.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import os.bundle.BundleExtensionsKt;

public class MapFragment2 extends SupportMapFragment implements OnMapReadyCallback, GoogleMap.OnMyLocationChangeListener {

    @SuppressLint("ViewConstructor")
    public static final class TouchInterceptLayout extends FrameLayout {

        public MapFragment2 owner;

        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent ev) {
            // Action 0 is MotionEvent.ACTION_DOWN, so following stops at the start of every
            // gesture, before the map pans.
            if (ev.getAction() == 0) {
                MapFragment2 fragment = owner;
                if (fragment != null) {
                    fragment.followingLocation = false;
                    Fragment parent = fragment.getParentFragment();
                    // Only a MapFragment parent has the button to uncheck. With any other parent,
                    // only the flag is cleared.
                    if (parent instanceof MapFragment) {
                        ((MapFragment) parent).binding.checkableButton.setChecked(false);
                    }
                }
            }

            // The event is always passed on, so the map still handles the gesture.
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Set by the location button and by restored state. Any touch on the map clears it.
     */
    public boolean followingLocation = false;
    /**
     * Null until onMapReady runs. ClickActionListener and updatePadding check for this.
     */
    public GoogleMap map;
    public TouchInterceptLayout container;
    /**
     * Holds the requested padding even before the map exists; onMapReady applies it once the map arrives.
     */
    public final Rect padding = new Rect();
    public FrameLayout mapFrame;

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Registers this fragment so onMyLocationChange receives fixes from the map.
        googleMap.setOnMyLocationChangeListener(this);

        GoogleMap map2 = map;
        if (map2 != null) {
            Rect rect = padding;
            final int left = rect.left;
            final int top = rect.top;
            final int right = rect.right;
            final int bottom = rect.bottom;
            map2.setPadding(left, top, right, bottom);
        }
    }

    /**
     * While following is on, each location fix recentres the map, keeping the current zoom
     * clamped to 16..18: a zoom of 17.6 floors to 17, 14.7 becomes 16 and 19.2 becomes 18.
     */
    @Override
    public final void onMyLocationChange(Location location) {
        if (map != null && followingLocation) {
            int zoom = (int) Math.round(Math.min(Math.max(16.0d, Math.floor(map.getCameraPosition().zoom)), 18.0d));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoom));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The view built by the superclass is kept and nested inside the touch wrapper, which
        // becomes the fragment's root.
        mapFrame = (FrameLayout) super.onCreateView(inflater, parent, savedInstanceState);

        TouchInterceptLayout layout = new TouchInterceptLayout(inflater.getContext());
        layout.owner = this;
        container = layout;
        container.addView(mapFrame);

        // Restored only when there is a saved state. A fresh fragment starts with following off.
        followingLocation = savedInstanceState != null && savedInstanceState.getBoolean("follow_location");

        // The map is requested after the wrapper exists, so onMapReady applies padding and the
        // listener to a fully built view.
        getMapAsync(this);
        return container;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreateView reads.
        outState.putBoolean("follow_location", followingLocation);
        BundleExtensionsKt.logParcelSize(outState, this);
    }

    /**
     * Applies padding only when it changes. With no map yet, the value waits in padding for onMapReady.
     */
    public final void updatePadding(int left, int top, int right, int bottom) {
        Rect rect = padding;
        // An unchanged padding returns early, with no setPadding call on the map.
        if (rect.left != left || rect.top != top || rect.right != right || rect.bottom != bottom) {
            padding.set(left, top, right, bottom);

            GoogleMap map2 = map;
            if (map2 != null) {
                final int padLeft = padding.left;
                final int padTop = padding.top;
                final int padRight = padding.right;
                final int padBottom = padding.bottom;
                map2.setPadding(padLeft, padTop, padRight, padBottom);
            }
        }
    }

    /**
     * Returns the wrapper, matching the root returned by onCreateView.
     */
    @Override
    public final View getView() {
        // Callers get the wrapper, not the map view inside it.
        return container;
    }
}
