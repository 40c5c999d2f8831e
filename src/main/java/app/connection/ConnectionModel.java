package app.connection;

/**
 * A connection setting: its scheme as a 1-based constant (1 = https, 2 = http).
 */
public class ConnectionModel {

    public int scheme;

    public ConnectionModel(int scheme) {
        this.scheme = scheme;
    }
}
