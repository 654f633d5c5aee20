/*
 * Carries an Address, a fixed-empty-address-page flag, a pick-up change notify flag and a message
 * on top of BaseEntity. The two constructors fill disjoint fields, and notifyMessage is set only
 * through its setter.
 */
package au.com.ixtenex.model.view;

import au.com.ixtenex.model.inpacket.base.Address;

public class JobAddEmptyAddressEntity extends BaseEntity {

	private Address address;
	private boolean isFixedEmptyAddressPage;
	private boolean isPickUpJobChangeNotify;
	private String notifyMessage;

	/**
	 * Leaves address null and isFixedEmptyAddressPage false.
	 */
	public JobAddEmptyAddressEntity(boolean isPickUpJobChangeNotify) {

		this.isPickUpJobChangeNotify = isPickUpJobChangeNotify;

	}

	/**
	 * Leaves isPickUpJobChangeNotify false.
	 */
	public JobAddEmptyAddressEntity(Address address, boolean isFixedEmptyAddressPage) {

		this.address = address;
		this.isFixedEmptyAddressPage = isFixedEmptyAddressPage;

	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public boolean isFixedEmptyAddressPage() {
		return isFixedEmptyAddressPage;
	}

	public void setFixedEmptyAddressPage(boolean isFixedEmptyAddressPage) {
		this.isFixedEmptyAddressPage = isFixedEmptyAddressPage;
	}
	
	
	public boolean isPickUpJobChangeNotify() {
		return isPickUpJobChangeNotify;
	}

	public void setPickUpJobChangeNotify(boolean isPickUpJobChangeNotify) {
		this.isPickUpJobChangeNotify = isPickUpJobChangeNotify;
	}

	public String getNotifyMessage() {
		return notifyMessage;
	}

	public void setNotifyMessage(String notifyMessage) {
		this.notifyMessage = notifyMessage;
	}

}
