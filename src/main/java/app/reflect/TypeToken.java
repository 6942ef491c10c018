/*
 * Captures a generic type as a runtime value, either from an anonymous subclass's type argument or
 * from an explicit Type. Both constructors canonicalize it with TypeUtils, derive the raw class
 * and cache the hash, so equal tokens hash alike; equals compares canonical types through
 * TypeUtils.typesEqual.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import types.TypeUtils;

public class TypeToken<T> {
    public final int cachedHash;
    public final Class<? super T> rawType;
    public final Type type;

    /**
     * Meant for subclasses such as new TypeToken<List<String>>() {}, whose superclass is a
     * ParameterizedType; a direct new TypeToken() sees a plain Class and throws.
     */
    public TypeToken() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (!(genericSuperclass instanceof Class)) {
            Type canonicalType = TypeUtils.canonicalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
            this.type = canonicalType;
            this.rawType = (Class<? super T>) TypeUtils.getRawType(canonicalType);
            this.cachedHash = this.type.hashCode();
            return;
        }
        throw new RuntimeException("Missing type parameter.");
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TypeToken) && TypeUtils.typesEqual(this.type, ((TypeToken) obj).type);
    }

    @Override
    public final int hashCode() {
        return this.cachedHash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }

    public TypeToken(Type type) {
        // Throws NullPointerException for a null type before any other work.
        type.getClass();
        Type canonicalType = TypeUtils.canonicalize(type);
        this.type = canonicalType;
        this.rawType = (Class<? super T>) TypeUtils.getRawType(canonicalType);
        this.cachedHash = this.type.hashCode();
    }
}
