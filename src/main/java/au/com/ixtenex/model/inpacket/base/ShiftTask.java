/*
 * Records which kinds of item a shift involves, as nine independent boolean flags. ShiftJob holds
 * one instance in its task field. Each flag has a plain getter and setter, and several can be true
 * at once.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class ShiftTask extends InPacketBaseEntity {

    /**
     * Java leaves each flag false by default. An instance with nothing set therefore reads the
     * same as one where every flag was set to false.
     */
    private boolean bag;
    private boolean carton;
    private boolean envelop;
    private boolean flower;
    private boolean grocery;
    private boolean wine;
    private boolean donut;
    private boolean cake;
    private boolean medicine;


    //setters & getters

    public boolean isBag() {
        return bag;
    }

    public void setBag(boolean bag) {
        this.bag = bag;
    }

    public boolean isCarton() {
        return carton;
    }

    public void setCarton(boolean carton) {
        this.carton = carton;
    }

    public boolean isEnvelop() {
        return envelop;
    }

    public void setEnvelop(boolean envelop) {
        this.envelop = envelop;
    }

    public boolean isFlower() {
        return flower;
    }

    public void setFlower(boolean flower) {
        this.flower = flower;
    }

    public boolean isGrocery() {
        return grocery;
    }

    public void setGrocery(boolean grocery) {
        this.grocery = grocery;
    }

    public boolean isWine() {
        return wine;
    }

    public void setWine(boolean wine) {
        this.wine = wine;
    }

    public boolean isDonut() {
        return donut;
    }

    public void setDonut(boolean donut) {
        this.donut = donut;
    }

    public boolean isCake() {
        return cake;
    }

    public void setCake(boolean cake) {
        this.cake = cake;
    }

    public boolean isMedicine() {
        return medicine;
    }

    public void setMedicine(boolean medicine) {
        this.medicine = medicine;
    }
}
