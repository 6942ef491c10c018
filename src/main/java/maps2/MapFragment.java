/*
 * Hosts a remote map view inside a fragment, with most lifecycle steps going through one
 * MapLifecycleHelper. H0 and Q0 store the activity on the helper and call connectIfReady, which
 * creates the MapSession. Q0, J0, L0, W0 and Y0 hand S4 task objects with their saved state to the
 * helper's b method. The save-state, pause, stop, destroy, a5 and low-memory paths call the
 * session's mapDelegate directly when a session exists, and otherwise fall back to the helper.
 * getMapAsync either registers a callback at once or parks it until a session exists.
 */
package maps2;

import L4.m_2;
import L4.v_2;

import S4.a_2;
import S4.g_2;
import S4.h_2;
import S4.i_2;
import S4.j_2;
import S4.k;

import I4.e_2;
import I4.f_2;

import k5.l_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMapOptions;

public class MapFragment extends androidx.fragment.app.d_2
{
    /**
     * Puts the options in the arguments bundle under the same MapOptions key that Q0 uses for
     * options parsed from attributes.
     */
    public static MapFragment newInstance(GoogleMapOptions options)
    {
        MapFragment mapFragment = new MapFragment();
        Bundle args = new Bundle();
        args.putParcelable("MapOptions", options);
        mapFragment.k1(args);
        return mapFragment;
    }

    public MapFragment() {
        this.lifecycleHelper = new MapLifecycleHelper(this);
    }

    /**
     * Created in the constructor. It carries the activity, the session in its field a, the kept
     * state in b and the queued map callbacks.
     */
    public final MapLifecycleHelper lifecycleHelper;

    /**
     * Storing the activity may supply the last missing input to connectIfReady, which does nothing
     * until both the activity and the helper's initializer are set.
     */
    @Override
    public final void H0(android.app.Activity activity) {
        g0 = true;
        MapLifecycleHelper h = this.lifecycleHelper;
        h.activity = activity;
        h.connectIfReady();
    }

    @Override
    public final void Q0(android.app.Activity activity, android.util.AttributeSet attrs, android.os.Bundle savedInstanceState) {
        MapLifecycleHelper h = this.lifecycleHelper;
        // The thread policy is relaxed to permitAll for the whole block, and the previous policy
        // is restored in finally even if parsing or queuing throws.
        final android.os.StrictMode.ThreadPolicy threadPolicy = android.os.StrictMode.getThreadPolicy();
        android.os.StrictMode.setThreadPolicy(new android.os.StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
        try {
            g0 = true;
            h.activity = activity;
            h.connectIfReady();
            // Options are parsed from the XML attributes with the helper's activity, then queued
            // as an S4.f_2 task together with the saved state.
            GoogleMapOptions mapOptions = GoogleMapOptions.s(h.activity, attrs);
            Bundle bundle = new Bundle();
            bundle.putParcelable("MapOptions", mapOptions);
            h.b(savedInstanceState, new S4.f_2(h, activity, bundle, savedInstanceState));
        } finally {
            android.os.StrictMode.setThreadPolicy(threadPolicy);
        }
    }

    @Override
    public final void F0(Bundle savedInstanceState) {
        // Using this class's loader lets the saved bundle unmarshal classes visible to this
        // fragment. This is skipped when either the bundle or the loader is null.
        ClassLoader loader = MapFragment.class.getClassLoader();
        if (savedInstanceState != null && loader != null) {
            savedInstanceState.setClassLoader(loader);
        }
        // marks the base lifecycle call as made
        g0 = true;
    }

    @Override
    public final void J0(Bundle bundle) {
        StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
        try{
            // The base J0 runs before the helper queues its g_2 task, all under the relaxed policy
            // that finally restores.
            super.J0(bundle);
            a_2 delegate = this.lifecycleHelper;
            delegate.b(bundle, new g_2(delegate, bundle));
        } finally {
            StrictMode.setThreadPolicy(threadPolicy);
        }
    }

    @Override
    public View L0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        a_2 delegate = this.lifecycleHelper;
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        // The h_2 task is given the frame to fill. If the helper still has no session after b
        // returns, the same frame gets a fallback message instead.
        delegate.b(savedInstanceState, new h_2(delegate, frameLayout, inflater, container, savedInstanceState));
        if (delegate.a == null) {
            f_2 availability = e_2.d;
            Context context2 = frameLayout.getContext();
            // The availability result chooses both the message and the button label. The button is
            // added only when the availability object returns a non-null Intent for that code.
            int errorCode = availability.c(context2, f_2.a);
            String errorMessage = v_2.c(context2, errorCode);
            String buttonText = v_2.b(context2, errorCode);
            LinearLayout getPlayStoreLayout = new LinearLayout(frameLayout.getContext());
            getPlayStoreLayout.setOrientation(1);
            getPlayStoreLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            frameLayout.addView(getPlayStoreLayout);
            TextView textView = new TextView(frameLayout.getContext());
            textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            textView.setText(errorMessage);
            getPlayStoreLayout.addView(textView);
            Intent intent = availability.b(context2, null, errorCode);
            if (intent != null) {
                Button button = new Button(context2);
                button.setId(16908313);
                button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                button.setText(buttonText);
                getPlayStoreLayout.addView(button);
                button.setOnClickListener(new i_2(context2, intent));
            }
        }
        // The frame is clickable in both outcomes, so touches on it are consumed rather than
        // passed to views behind it.
        frameLayout.setClickable(true);
        return frameLayout;
    }

    @Override
    public final void W0() {
        g0 = true;
        a_2 delegate = this.lifecycleHelper;
        // W0 and Y0 both pass null saved state to b, queuing a k task and a j_2 task respectively.
        delegate.b(null, new k(delegate));
    }

    @Override
    public final void Y0() {
        g0 = true;
        a_2 delegate = this.lifecycleHelper;
        delegate.b(null, new j_2(delegate));
    }

    @Override
    public void X0(Bundle outState) {
        ClassLoader loader = MapFragment.class.getClassLoader();
        if (loader != null) {
            outState.setClassLoader(loader);
        }
        // With a session, outState and a scratch bundle pass through j5.k.b before and after the
        // delegate's onSaveInstanceState. Without a session, the helper's kept bundle b is merged
        // into outState when present.
        MapLifecycleHelper lifecycleHelper = this.lifecycleHelper;
        if (lifecycleHelper.a != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                Bundle mapOptions = new Bundle();
                j5.k.b(outState, mapOptions);
                lifecycleHelper.a.mapDelegate.onSaveInstanceState(mapOptions);
                j5.k.b(mapOptions, outState);
            } catch (RemoteException e) {
                throw new l_2(e);
            }
        } else {
            Bundle instanceState = lifecycleHelper.b;
            if (instanceState != null) {
                outState.putAll(instanceState);
            }
        }
    }

    @Override
    public final void T0() {
        MapLifecycleHelper lifecycleHelper = this.lifecycleHelper;
        if (lifecycleHelper.a != null) {
            try {
                lifecycleHelper.a.mapDelegate.onPause();
            } catch (RemoteException e) {
                throw new l_2(e);
            }
        } else {
            // Without a session, each teardown path passes its own number to the helper's a: 5
            // here, 4 for the onStop path, 1 for onDestroy and 2 for a5. A RemoteException from
            // the delegate is rethrown wrapped in l_2.
            lifecycleHelper.a(5);
        }
        g0 = true;
    }

    @Override
    public final void Z0() {
        MapLifecycleHelper lifecycleHelper = this.lifecycleHelper;
        if (lifecycleHelper.a != null) {
            try {
                lifecycleHelper.a.mapDelegate.onStop();
            } catch (RemoteException e) {
                throw new l_2(e);
            }
        } else {
            lifecycleHelper.a(4);
        }
        g0 = true;
    }

    @Override
    public final void M0() {
        MapLifecycleHelper lifecycleHelper = this.lifecycleHelper;
        if (lifecycleHelper.a != null) {
            try {
                lifecycleHelper.a.mapDelegate.onDestroy();
            } catch (RemoteException e) {
                throw new l_2(e);
            }
        } else {
            lifecycleHelper.a(1);
        }
        g0 = true;
    }

    @Override
    public final void N0() {
        MapLifecycleHelper lifecycleHelper = this.lifecycleHelper;
        if (lifecycleHelper.a != null) {
            try {
                lifecycleHelper.a.mapDelegate.a5();
            } catch (RemoteException e) {
                throw new l_2(e);
            }
        } else {
            lifecycleHelper.a(2);
        }
        g0 = true;
    }

    /**
     * Unlike the other teardown paths, nothing is recorded when no session exists.
     */
    @Override
    public final void onLowMemory() {
        MapLifecycleHelper lifecycleHelper = this.lifecycleHelper;
        if (lifecycleHelper.a != null) {
            try {
                lifecycleHelper.a.mapDelegate.onLowMemory();
            } catch (RemoteException e) {
                throw new l_2(e);
            }
        }
        g0 = true;
    }

    /**
     * With a session, the callback is wrapped in a MapReadyStub and registered through i4 at once.
     * Otherwise it waits in pendingCallbacks, which connectIfReady registers in insertion order
     * and then clears.
     */
    public final void getMapAsync(OnMapReadyCallback callback) {
        m_2.e("getMapAsync must be called on the main thread.");
        MapLifecycleHelper helper = lifecycleHelper;
        MapSession session = helper.a;
        if (session != null) {
            try {
                session.mapDelegate.i4(new MapReadyStub(callback));
            } catch (RemoteException e) {
                throw new l_2(e);
            }
        } else {
            helper.pendingCallbacks.add(callback);
        }
    }
}
