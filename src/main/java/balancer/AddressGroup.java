package balancer;

import java.util.List;

/**
 * A subchannel's list of server addresses with their attributes; equal lists and attributes make
 * equal groups, so a group can key a map.
 */
public final class AddressGroup {
    public final List addresses;
    public final Attributes attributes;

    public AddressGroup(List addresses, Attributes attributes) {
        this.addresses = addresses;
        this.attributes = attributes;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AddressGroup)) {
            return false;
        }
        AddressGroup group = (AddressGroup) other;
        return addresses.equals(group.addresses) && attributes.equals(group.attributes);
    }

    @Override
    public int hashCode() {
        return addresses.hashCode() * 31 + attributes.hashCode();
    }

    @Override
    public String toString() {
        return "[" + addresses + "/" + attributes + "]";
    }
}
