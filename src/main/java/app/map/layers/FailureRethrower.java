package app.map.layers;

import Ta.s_2;

import gb.l_2;

/** Rethrows a non-null throwable; otherwise returns the unit value. */
public final class FailureRethrower implements l_2 {
    @Override
    public final Object e(Object e) {
        Throwable e2 = (Throwable) e;
        if (e2 != null) {
            throw FailureRethrower.<RuntimeException>sneakyThrow(e2);
        }
        return s_2.a;
    }

    /**
     * The generic cast lets a checked throwable escape unwrapped and undeclared. The return type
     * lets callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
