package au.com.ixtenex.model.view;

import au.com.ixtenex.model.inpacket.base.Address;

/**
 * EventBus notice: another job was added at this address.
 */
public class AddAnotherJobNotityEntity extends BaseEntity {

    private Address address;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
