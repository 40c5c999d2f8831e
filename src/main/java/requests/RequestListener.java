package requests;

/**
 * Decides whether a pending request belongs to the given tag.
 */
public interface RequestListener {

    boolean matches(Object other);
}
