// Stand-in for Firebase encoders' FieldDescriptor (not served): a field name with the
// annotations (such as its protobuf tag) attached to it.
package com.google.firebase.encoders;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FieldDescriptor {
    private final String name;
    private final List<Annotation> properties;

    private FieldDescriptor(String name, List<Annotation> properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    /**
     * An annotation type added twice gives the first one here; the library keys properties by
     * annotation type, so the later one replaces it.
     */
    public <T extends Annotation> T getProperty(Class<T> type) {
        for (Annotation a : properties) {
            if (type.isInstance(a)) return type.cast(a);
        }
        return null;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static final class Builder {
        private final String name;
        private final List<Annotation> properties = new ArrayList<>();

        Builder(String name) {
            this.name = name;
        }

        public <T extends Annotation> Builder withProperty(T property) {
            properties.add(property);
            return this;
        }

        public FieldDescriptor build() {
            return new FieldDescriptor(name, Collections.unmodifiableList(new ArrayList<>(properties)));
        }
    }
}
