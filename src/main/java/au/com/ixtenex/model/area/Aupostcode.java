/*
 * Holds one AuPostCode row (id, postcode, suburb and state) in public fields named like the
 * columns; each getter and setter reads or writes the same field, so either style can be used.
 */
package au.com.ixtenex.model.area;

public class Aupostcode{
    public Integer id;
    public String PostCode;
    public String Suburb;
    public String State;


    public void setId(Integer id) {
        this.id = id;
    }
    public Integer getId() {
        return id;
    }


    public void setPostcode(String postcode) {
        PostCode = postcode;
    }
    public String getPostcode() {
        return PostCode;
    }


    public void setSuburb(String suburb) {
       Suburb = suburb;
    }
    public String getSuburb() {
        return Suburb;
    }


    public void setState(String state) {
        State = state;
    }
    public String getState() {
        return State;
    }

}
