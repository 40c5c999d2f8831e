package balancer;

/**
 * A subchannel's state as reported to SubchannelStateListener.
 */
public final class ConnectivityStateInfo {
    public final ConnectivityState state;

    public ConnectivityStateInfo(ConnectivityState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return state.toString();
    }
}
