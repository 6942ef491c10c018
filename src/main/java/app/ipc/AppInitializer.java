/*
 * Serves two roles, set by the constructor used. Its a_8 builds a b5.g_2 from the Application held
 * in an X2.j_2 holder, a b5.h_2 config from an l0_2 factory and the shared T_2.b preferences. Its
 * g is a task continuation that sends the request Bundle again through a SettingsFragment holder.
 * Each method casts the two untyped fields to the types its role expects.
 */
package app.ipc;

import android.app.Application;
import android.os.Bundle;

import consent.S_2;
import consent.T_2;
import consent.l0_2;
import consent.m0_2;

import java.util.HashMap;

public final class AppInitializer implements q5.a_2, m0_2 {
    public final Object holder;
    public final Object factory;

    public AppInitializer(Object holder, Object factory) {
        this.holder = holder;
        this.factory = factory;
    }

    public AppInitializer(com.mapbox.mapboxsdk.maps.v_2 factory) {
        this.holder = new HashMap();
        this.factory = factory;
    }

    @Override
    public b5.g_2 a_8() {
        Application application = (Application) ((X2.j_2) this.holder).x;
        b5.h_2 config = (b5.h_2) ((l0_2) this.factory).a_8();
        S_2 sharedPreferences = T_2.b;
        E0.F_2.p(sharedPreferences);
        b5.g_2 instance = new b5.g_2(application, config, sharedPreferences);
        return instance;
    }

    @Override
    public Object g(q5.i_2 task) {
        q5.i_2 result = task;
        SettingsFragment self = (SettingsFragment) this.holder;
        // Only a successful task whose result Bundle has a "google.messenger" key is replaced by a
        // new send of the factory Bundle, mapped by MessengerResultMapper on the completing
        // thread. Any other task is returned unchanged, failed ones included.
        if (result.n()) {
            Bundle request = (Bundle) result.j();
            if (request != null) {
                if (request.containsKey("google.messenger")) {
                    result = self.send((Bundle) this.factory).o(DirectExecutor.INSTANCE, MessengerResultMapper.INSTANCE);
                }
            }
        }
        return result;
    }
}
