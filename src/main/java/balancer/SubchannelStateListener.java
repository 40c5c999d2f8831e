package balancer;

/**
 * Receives each state change of a subchannel.
 */
public interface SubchannelStateListener {
    void onSubchannelState(ConnectivityStateInfo stateInfo);
}
