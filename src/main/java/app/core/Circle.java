package app.core;

import java.io.Serializable;

/**
 * One telecom circle (circle id and name), passed to SelectCircle in the "CircleList" extra.
 */
public final class Circle implements Serializable {
    public final String id;
    public final String name;

    public Circle(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
