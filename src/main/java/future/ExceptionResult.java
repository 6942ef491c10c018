/*
 * Extends a_2 with a p override that always throws a NullPointerException.
 */
package future;

import future.a_2;

public final class ExceptionResult<V> extends a_2<V> {

    @Override
    public final boolean p(Throwable cause) {
        throw null;
    }

}
