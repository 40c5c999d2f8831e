package app.home;

import java.io.Serializable;

/** One electricity billing unit (code "bu" and name): its row shows the name over the code. */
public final class BillingUnit implements Serializable {
    public final String code;
    public final String name;
    public final String title;
    public final String subtitle;

    public BillingUnit(String code, String name) {
        this.code = code;
        this.name = name;
        this.title = name;
        this.subtitle = code;
    }
}
