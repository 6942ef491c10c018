/*
 * Runs a component's own factory inside an Android trace section named after the component, so
 * each instantiation appears as a labelled span in system traces; the section is closed in
 * finally, even when the factory throws.
 */
package firebase.tracing;

import android.os.Trace;

import components.ComponentSpec;
import components.DependencyContainer;
import components.InstanceFactory;

public final class TracedComputation implements InstanceFactory {
    public final String name;
    public final ComponentSpec delegate;

    public TracedComputation(String name, ComponentSpec delegate) {
        this.name = name;
        this.delegate = delegate;
    }

    @Override
    public final Object compute(DependencyContainer container) {
        try {
            String tag = name;
            Trace.beginSection(tag);
            return delegate.factory.compute(container);
        } finally {
            Trace.endSection();
        }
    }
}
