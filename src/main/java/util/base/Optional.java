/*
 * An abstract holder of a value that may be absent; subclasses define both methods.
 */
package util.base;

import java.io.Serializable;

public abstract class Optional<T> implements Serializable {

    abstract public boolean isPresent();

    abstract public T get();
}
