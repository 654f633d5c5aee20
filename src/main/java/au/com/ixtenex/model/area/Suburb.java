/*
 * Wraps one suburb name read by AreaHelper; unlike PostCode and State it does not extend
 * EntityBase.
 */
package au.com.ixtenex.model.area;

public class Suburb {


	public Suburb(String suburb) {
		Suburb = suburb;
	}

	public String Suburb;

	public void setSuburb(String suburb) {
		Suburb = suburb;
	}

	public String getSuburb() {
		return Suburb;
	}


}
