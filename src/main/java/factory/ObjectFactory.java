package factory;

/**
 * Creates the objects that a pool hands out.
 */
public interface ObjectFactory {
    Object createPoolProvider();
}
