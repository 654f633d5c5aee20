/*
 * Describes one fee with a type label, a float amount and an optional note, and builds a display
 * string from the amount and the note.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.util.Utils;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class FeeItem extends InPacketBaseEntity {
    private String typeCopy;
    private float amount;
    private String note;

    public String getTypeCopy() {
        return typeCopy;
    }

    public void setTypeCopy(String typeCopy) {
        this.typeCopy = typeCopy;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * If Utils.isBlankStr accepts the note, 12.5 gives "$12.50". A positive amount with a note
     * appends the note with no separator, so 3 and " extra" give "$3.00 extra". A zero or negative
     * amount shows the note alone.
     */
    public String getAmountNote() {
        if(Utils.isBlankStr(note)) {
            return String.format("$%.2f", amount);
        } else {
            if(amount > 0) {
                return String.format("$%.2f%s", amount, note);
            } else {
                return note;
            }
        }
    }
}
