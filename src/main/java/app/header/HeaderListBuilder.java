package app.header;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects request headers as alternating names and values.
 */
public class HeaderListBuilder {

    public final List<String> values = new ArrayList<>(20);

    public HeaderListBuilder add(String name, String value) {
        values.add(name);
        values.add(value.trim());
        return this;
    }
}
