package common;

/**
 * A reference slot of a linked structure; ViewHelper.ensureNullRef accepts only an empty one.
 */
public final class Element {
    public Object value;
}
