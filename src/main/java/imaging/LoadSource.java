package imaging;

/** Where a loaded image came from. */
public enum LoadSource {
    MEMORY,
    DISK,
    NETWORK
}
