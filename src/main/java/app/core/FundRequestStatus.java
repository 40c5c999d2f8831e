package app.core;

/** Status codes of a fund request, as the server stores them. */
public abstract class FundRequestStatus {
    public static final Integer PROCESSING = 0;
    public static final Integer APPROVED = 1;
    public static final Integer REJECTED = 2;
    public static final Integer FAILED = 3;
}
