/*
 * Wraps one postcode string, built by AreaHelper from a DISTINCT query.
 */
package au.com.ixtenex.model.area;

public class PostCode extends EntityBase {

	public PostCode(String postCode) {
		PostCode = postCode;
	}

	/** 邮编 */
	public String PostCode;

	public void setPostcode(String postcode) {
		PostCode = postcode;
	}

	public String getPostcode() {
		return PostCode;
	}

}
