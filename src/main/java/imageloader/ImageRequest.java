package imageloader;

/**
 * One image to load: its URL and the placeholder drawable resource the caller shows meanwhile.
 */
public final class ImageRequest {
    public final ImageLoader loader;
    public final String url;
    public int placeholder;

    public ImageRequest(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    public final void into(ImageTarget target) {
        loader.fetch(url, target);
    }
}
