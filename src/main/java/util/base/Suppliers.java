/*
 * Supplier implementations that either cache a delegate's result or return a fixed instance. The
 * two memoizing variants both use a volatile initialized flag with double-checked locking. The
 * value is written before the flag, so a thread that reads the flag as true also sees the value.
 * The delegate is therefore called once per instance, unless that call throws. The second variant
 * also drops its supplier after the first success, so it can be collected.
 */
package util.base;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import collection.Equality;

public final class Suppliers {

    public static final class MemoizingSupplier<T> implements Supplier<T>, Serializable {

        public final Supplier<T> delegate;
        /**
         * Transient, so a deserialized copy starts uninitialized and calls the delegate again on
         * its first get.
         */
        public transient volatile boolean initialized;

        public transient T value;

        public MemoizingSupplier(Supplier<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public final T get() {
            // double-checked locking
            if (!initialized) {
                synchronized (this) {
                    if (!initialized) {
                        // If the delegate throws, initialized stays false and the next call
                        // retries.
                        T sample = delegate.get();
                        value = sample;
                        initialized = true;
                        return sample;
                    }
                }
            }
            // Reached only after initialized was read as true, which makes the earlier value write
            // visible.
            return value;
        }

        @Override
        public final String toString() {
            Object source;
            // Before the first get, the delegate is shown instead of a value.
            if (initialized) {
                source = "<supplier that returned " + value + ">";
            } else {
                source = delegate;
            }
            return "Suppliers.memoize(" + source + ")";
        }
    }

    public static final class SafeMemoizingSupplier<T> implements Supplier<T> {

        /**
         * No constructor sets this, so it has to be assigned before the first get or
         * requireNonNull throws NullPointerException.
         */
        public volatile Supplier<T> supplier;

        public volatile boolean initialized;

        /**
         * Not volatile; its visibility comes from the later write to initialized.
         */
        public T value;

        @Override
        public final T get() {
            // double-checked locking; the supplier is released once the value is cached
            if (!initialized) {
                synchronized (this) {
                    if (!initialized) {
                        Supplier<T> supplier = this.supplier;
                        Objects.requireNonNull(supplier);
                        T value = supplier.get();
                        this.value = value;
                        initialized = true;
                        // Cleared only after the flag is set, so a null supplier means the value
                        // is cached, which toString relies on.
                        this.supplier = null;
                        return value;
                    }
                }
            }
            return value;
        }

        @Override
        public final String toString() {
            Object base = supplier;
            if (base == null) {
                base = "<supplier that returned " + value + ">";
            }
            return "Suppliers.memoize(" + base + ")";
        }
    }

    public static final class SupplierOfInstance<T> implements Supplier<T>, Serializable {

        public final T instance;

        public SupplierOfInstance(T instance) {
            this.instance = instance;
        }

        @Override
        public final T get() {
            return instance;
        }

        @Override
        public final String toString() {
            return "Suppliers.ofInstance(" + instance + ")";
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof SupplierOfInstance) {
                SupplierOfInstance<?> that = (SupplierOfInstance<?>) obj;
                return Equality.areEqual(instance, that.instance);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // For one element this equals 31 plus the instance's hash, so a null instance gives
            // 31.
            return Arrays.hashCode(new Object[] { instance });
        }

    }

}
