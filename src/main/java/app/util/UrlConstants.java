package app.util;

import app.adapter.ApiConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Addresses of pages and images outside the API endpoints, and the date conversion used when a
 * service parameter is sent.
 */
public final class UrlConstants {

    public static final String APP_IMAGE_BASE_URL = ApiConfig.BASE_URL + "images/apps/";

    public static final String TERMS_URL = ApiConfig.TERMS_AND_CONDITIONS_URL;

    private UrlConstants() {
    }

    /**
     * Rewrites a date picked on screen (dd/MM/yyyy) in the given pattern; a value that is not such
     * a date is returned unchanged.
     */
    public static String formatDate(String newFormat, String value) {
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(value);
            return new SimpleDateFormat(newFormat).format(date);
        } catch (Exception e) {
            return value;
        }
    }
}
