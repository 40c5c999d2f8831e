package fonts;

/**
 * Reads the weight and slant of a font candidate, for picking the closest match to a style.
 */
public interface StyleResolver {
    int getWeight(Object item);

    boolean isItalic(Object item);
}
