package app.adapter;

/**
 * Settings of the API server the app talks to. Each is read from a system property so the app can
 * be pointed at any server (e.g. the local stand-in) without code changes:
 * app.api.url (base URL, ends with "/"), app.aes.key (16, 24 or 32 characters) and
 * app.security.token. Image and page addresses are relative to the base URL.
 */
public final class ApiConfig {

    public static final String BASE_URL = System.getProperty("app.api.url", "http://localhost:8089/");

    public static final String encryptionKey = System.getProperty("app.aes.key", "LocalDevAesKey16");

    public static final String securityToken = System.getProperty("app.security.token", "local-dev-token");

    public static final String IMAGE_BASE_URL = BASE_URL + "images/";

    public static final String imageBaseUrl = IMAGE_BASE_URL;

    public static final String BALANCE_IMAGE_URL = BASE_URL + "images/balance/";

    public static final String PLAN_IMAGE_URL = BASE_URL + "images/plans/";

    public static final String PRIVACY_POLICY_URL = BASE_URL + "privacy_policy";

    public static final String TERMS_AND_CONDITIONS_URL = BASE_URL + "terms_and_conditions";

    public static final String DOMAIN_URI_PREFIX = BASE_URL + "link";

    private ApiConfig() {
    }
}
