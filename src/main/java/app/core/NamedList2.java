/*
 * Serializable titled list; PagerFragmentAdapter passes each group's values to a page as
 * "plansList".
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class NamedList2 implements Serializable {
    public final String title;
    public final ArrayList values;

    public NamedList2(String title, ArrayList values) {
        this.title = title;
        this.values = values;
    }
}
