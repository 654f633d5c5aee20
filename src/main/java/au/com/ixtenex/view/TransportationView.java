package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.inpacket.base.Transportation;
import au.com.ixtenex.model.inpacket.base.Vehicle;
import au.com.ixtenex.view.vehicle.VehicleFormBaseView;

/**
 * The runner's vehicle form: the vehicle types driven (several may be ticked), make, model, plate
 * number and a picture of the vehicle (see VehicleFormBaseView). The type boxes are built in code
 * in the order of TYPES.
 */
public class TransportationView extends VehicleFormBaseView {

    /**
     * Labels of the type boxes; index i goes with the i-th flag of Transportation read in
     * setTransportionInfo and written in getTransportationInfo.
     */
    private static final String[] TYPES = {"Car", "Hatch", "SUV", "Wagon", "Ute", "Truck", "Van", "People mover"};

    private CheckBox[] typeBoxes = new CheckBox[TYPES.length];

    public TransportationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TransportationView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        for (int i = 0; i < TYPES.length; i++) {
            typeBoxes[i] = new CheckBox(mContext);
            typeBoxes[i].setText(TYPES[i]);
            vehicleTypeLayout.addView(typeBoxes[i]);
        }
    }

    /**
     * A null value leaves every box unticked.
     */
    public void setTransportionInfo(Transportation transportation) {
        boolean[] flags = new boolean[TYPES.length];
        if (transportation != null) {
            flags = new boolean[]{transportation.isCar(), transportation.isHatch(), transportation.isSuv(),
                    transportation.isWagon(), transportation.isUte(), transportation.isTruck(),
                    transportation.isVan(), transportation.isPeopleMover()};
        }
        for (int i = 0; i < TYPES.length; i++) {
            typeBoxes[i].setChecked(flags[i]);
        }
    }

    public Transportation getTransportationInfo() {
        Transportation transportation = new Transportation();
        transportation.setCar(typeBoxes[0].isChecked());
        transportation.setHatch(typeBoxes[1].isChecked());
        transportation.setSuv(typeBoxes[2].isChecked());
        transportation.setWagon(typeBoxes[3].isChecked());
        transportation.setUte(typeBoxes[4].isChecked());
        transportation.setTruck(typeBoxes[5].isChecked());
        transportation.setVan(typeBoxes[6].isChecked());
        transportation.setPeopleMover(typeBoxes[7].isChecked());
        return transportation;
    }

    /**
     * The number of ticked types; 0 means none is chosen.
     */
    public int getCheckNum() {
        int num = 0;
        for (CheckBox box : typeBoxes) {
            if (box.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * The typed make, model and number with the given picture.
     */
    public Vehicle getVehicleInfo(Images picture) {
        Vehicle vehicle = new Vehicle();
        vehicle.setMaker(getCarMakeEtv().getText().trim());
        vehicle.setModel(getCarModeEtv().getText().trim());
        vehicle.setNumber(getCarNumberEtv().getText().trim());
        vehicle.setPicture(picture);
        return vehicle;
    }
}
