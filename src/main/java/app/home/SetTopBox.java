package app.home;

import java.io.Serializable;

/** One set-top box model of a DTH operator. */
public final class SetTopBox implements Serializable {
    public final String id;
    public final String name;
    public final String description;

    public SetTopBox(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }
}
