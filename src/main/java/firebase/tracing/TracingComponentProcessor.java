/*
 * Rebuilds a registrar's component list so that each named component gets its factory wrapped in a
 * TracedComputation, while every other field is copied across as it was. Output order matches the
 * registrar's order.
 */
package firebase.tracing;

import com.google.firebase.components.ComponentRegistrar;

import components.ComponentSpec;
import components.Dependency;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class TracingComponentProcessor {
    public final List<ComponentSpec<?>> wrapComponents(ComponentRegistrar componentRegistrar) {
        List<ComponentSpec<?>> tracedComponents = new ArrayList<>();
        for (ComponentSpec<?> component : componentRegistrar.getComponents()) {
            String tag = component.name;
            // Only named components are wrapped, since the name becomes the trace section label;
            // unnamed ones pass through untouched.
            if (tag != null) {
                // The original spec is kept as the delegate, so the wrapper still reaches its real
                // factory.
                TracedComputation traced = new TracedComputation(tag, component);
                Set providedTypes = component.providedTypes;
                Set<Dependency> dependencies = component.dependencies;
                Set publishedEvents = component.publishedEvents;
                tracedComponents.add(
                        new ComponentSpec<>(tag, providedTypes, dependencies, component.instantiation,
                                component.type, traced, publishedEvents)
                );
            } else {
                tracedComponents.add(component);
            }
        }
        return tracedComponents;
    }
}
