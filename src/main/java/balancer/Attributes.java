package balancer;

/**
 * Attributes of an address group; EMPTY is the one without any.
 */
public final class Attributes {
    public static final Attributes EMPTY = new Attributes();

    private Attributes() {
    }

    @Override
    public String toString() {
        return "{}";
    }
}
