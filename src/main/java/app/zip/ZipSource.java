package app.zip;

/**
 * A zip of sources: zipper (a Mapper) combines the array of their values into one result.
 */
public final class ZipSource {
    public final Object zipper;

    public ZipSource(Object zipper) {
        this.zipper = zipper;
    }
}
