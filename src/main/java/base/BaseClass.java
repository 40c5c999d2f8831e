package base;

/**
 * Abstract root of KeyBase.
 */
public abstract class BaseClass {
}
