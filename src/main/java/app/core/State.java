package app.core;

import java.io.Serializable;

/** One state (id and name), for operators that differ by state. */
public final class State implements Serializable {
    public final String id;
    public final String name;

    public State(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
