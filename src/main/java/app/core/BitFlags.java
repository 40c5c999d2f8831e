/*
 * Static Integer flags that are not final; FLAG_SEVEN equals 1 | 2 | 4.
 */
package app.core;

public abstract class BitFlags {
    public static Integer FLAG_ONE = 1;
    public static Integer FLAG_TWO = 2;
    public static Integer FLAG_FOUR = 4;
    public static Integer FLAG_SEVEN = 7;
}
