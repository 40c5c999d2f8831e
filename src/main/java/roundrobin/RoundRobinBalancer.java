package roundrobin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import balancer.AddressGroup;
import balancer.ConnectivityState;
import balancer.ConnectivityStateInfo;
import balancer.Subchannel;

/**
 * Spreads calls over subchannels in turn: keeps one subchannel per address group (keyed with empty
 * attributes) and each subchannel's last state in a Ref.
 */
public abstract class RoundRobinBalancer {
    private static final Map<Subchannel, Ref> STATE_INFO = Collections.synchronizedMap(new WeakHashMap<>());

    public final Map<AddressGroup, Subchannel> subchannels = new HashMap<>();
    public final Helper helper;

    protected RoundRobinBalancer(Helper helper) {
        this.helper = helper;
    }

    /** The Ref holding the subchannel's last ConnectivityStateInfo (IDLE until one is stored). */
    public static Ref getStateInfoRef(Subchannel subchannel) {
        return STATE_INFO.computeIfAbsent(subchannel, s -> new Ref(new ConnectivityStateInfo(ConnectivityState.IDLE)));
    }

    /** Recomputes the overall state after a subchannel's state changed. */
    public abstract void updateBalancingState();

    /** What the balancer asks of its channel. */
    public abstract static class Helper {
        public abstract void refreshNameResolution();
    }
}
