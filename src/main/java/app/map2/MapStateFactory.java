package app.map2;

import E7.E_2;

/**
 * Supplies a fresh, default-built E_2 on every call, with no shared state.
 */
public final class MapStateFactory implements gb.a_2 {
    @Override // gb.a_2
    public final Object a() {
        E_2.a_2 builder = new E_2.a_2();
        return new E_2(builder);
    }
}
