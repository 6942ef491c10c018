/*
 * Binder interface whose single getter returns a k5.u_2 value.
 */
package maps.remote;

import android.os.IInterface;

public interface IPanoramaHolder extends IInterface {
    k5.u_2 getPanoramaDelegate();
}
