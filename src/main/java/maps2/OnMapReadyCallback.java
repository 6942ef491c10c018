/*
 * Callback that receives the c_2 map wrapper built by MapReadyStub.
 */
package maps2;

import U4.c_2;

public interface OnMapReadyCallback {
    void onMapReady(c_2 googleMap);
}
