package roundrobin;

/**
 * A mutable holder for one value.
 */
public final class Ref {
    public Object value;

    public Ref(Object value) {
        this.value = value;
    }
}
