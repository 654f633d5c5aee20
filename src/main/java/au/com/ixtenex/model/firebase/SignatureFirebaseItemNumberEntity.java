/*
 * Holds one item number with picked and scan flags, stored as a leaf of the nested jobs map in a
 * signature entity.
 */
package au.com.ixtenex.model.firebase;

public class SignatureFirebaseItemNumberEntity {

    private String number;
    private boolean picked;
    private boolean scan;

    /**
     * The no-argument constructor lets Firebase build instances when reading data back.
     */
    public SignatureFirebaseItemNumberEntity() {
    }

    public SignatureFirebaseItemNumberEntity(String number, boolean picked, boolean scan) {
        this.number = number;
        this.picked = picked;
        this.scan = scan;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }
}
