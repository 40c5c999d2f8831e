package app.service;

/**
 * Gives the default port of a connection's scheme.
 */
public interface ServiceHandler {

    int getPort();
}
