package balancer;

/**
 * The connection states of a subchannel.
 */
public enum ConnectivityState {
    CONNECTING,
    READY,
    TRANSIENT_FAILURE,
    IDLE
}
