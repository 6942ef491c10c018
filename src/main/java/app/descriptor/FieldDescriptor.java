/*
 * Value object naming a field and carrying a map from Class keys to property values. Two
 * descriptors are equal when both the name and the map are equal, and hashCode combines the same
 * two parts, so equal instances hash alike.
 */
package app.descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

    public final Map<Class<?>, Object> properties;

    public final String name;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Builds a descriptor with the shared immutable empty map, so it equals any descriptor of that
     * name whose map is empty.
     */
    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FieldDescriptor)) return false;
        FieldDescriptor desc = (FieldDescriptor) obj;
        return this.name.equals(desc.name) &&
            (this.properties.equals(desc.properties));
    }

    @Override
    public int hashCode() {
        int result = this.name.hashCode();
        result = 31 * result + properties.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
