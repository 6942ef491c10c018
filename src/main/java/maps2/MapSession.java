/*
 * Keeps the owning MapFragment and its remote map delegate together in final fields.
 */
package maps2;

import L4.m_2;

public final class MapSession
{

    public final j5.c_2 mapDelegate;
    public final MapFragment fragment;

    public MapSession(MapFragment fragment, j5.c_2 mapDelegate)
    {
        this.mapDelegate = mapDelegate;
        m_2.j(fragment);
        this.fragment = fragment;
    }
}
