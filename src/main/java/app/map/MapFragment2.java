package app.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import os.bundle.BundleExtensionsKt;

public class MapFragment2 extends i5.d_2 implements i5.b_2 {

    /**
     * Wraps the map view so that any touch-down stops location following and unchecks the route
     * map's location button.
     */
    @SuppressLint("ViewConstructor")
    public static final class TouchInterceptLayout extends FrameLayout {

        public MapFragment2 owner;

        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent ev) {
            // Action 0 is ACTION_DOWN. The event is always dispatched afterwards, so the map still
            // receives it.
            if (ev.getAction() == 0) {
                MapFragment2 fragment = owner;
                if (fragment != null) {
                    fragment.followingLocation = false;
                    Fragment parent = fragment.W;
                    if (parent instanceof RouteMapFragment) {
                        ((RouteMapFragment) parent).binding.locationButton.setChecked(false);
                    }
                }
            }

            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Saved under "follow_location" and restored when the view is recreated.
     */
    public boolean followingLocation = false;
    public U4.c_2 map;
    public TouchInterceptLayout container;
    /**
     * Holds the requested padding even before the map exists; K applies it once the map arrives.
     */
    public final Rect padding = new Rect();
    public FrameLayout mapFrame;

    /**
     * Map-ready callback. It registers the listener first, then applies any padding stored while
     * the map was absent.
     */
    @Override
    public final void K(U4.c_2 googleMap) {
        map = googleMap;
        j5.b_2 mapDelegate = (j5.b_2) googleMap.x;
        try {
            mapDelegate.E3(new i5.m_2(this));
        } catch (RemoteException e) {
            throw new k5.l_2(e);
        }

        U4.c_2 map2 = map;
        if (map2 != null) {
            Rect rect = padding;
            final int left = rect.left;
            final int top = rect.top;
            final int right = rect.right;
            final int bottom = rect.bottom;
            try {
                ((j5.b_2) map2.x).G1(left, top, right, bottom);
            } catch (RemoteException e) {
                throw new k5.l_2(e);
            }
        }
    }

    @Override
    public final View L0(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The superclass's map view is placed inside the touch layout, and that layout becomes
        // this fragment's root view.
        mapFrame = (FrameLayout) super.L0(inflater, parent, savedInstanceState);

        TouchInterceptLayout layout = new TouchInterceptLayout(inflater.getContext());
        layout.owner = this;
        container = layout;
        container.addView(mapFrame);

        followingLocation = savedInstanceState != null && savedInstanceState.getBoolean("follow_location");

        r1(this);
        return container;
    }

    @Override
    public final void X0(Bundle outState) {
        super.X0(outState);
        outState.putBoolean("follow_location", followingLocation);
        BundleExtensionsKt.logParcelSize(outState, this);
    }

    /**
     * Applies padding only when it changes. With no map yet, the value waits in padding for K.
     */
    public final void updatePadding(int left, int top, int right, int bottom) {
        Rect rect = padding;
        if (rect.left != left || rect.top != top || rect.right != right || rect.bottom != bottom) {
            padding.set(left, top, right, bottom);

            U4.c_2 map2 = map;
            if (map2 != null) {
                final int padLeft = padding.left;
                final int padTop = padding.top;
                final int padRight = padding.right;
                final int padBottom = padding.bottom;
                try {
                    ((j5.b_2) map2.x).G1(padLeft, padTop, padRight, padBottom);
                } catch (RemoteException e) {
                    throw new k5.l_2(e);
                }
            }
        }
    }

    /**
     * Returns the wrapper, matching the root returned by L0.
     */
    @Override
    public final View x0() {
        return container;
    }
}
