package balancer;

/**
 * A connection to one address group.
 */
public abstract class Subchannel {
    public abstract AddressGroup getAddressGroup();

    public abstract void requestConnection();
}
