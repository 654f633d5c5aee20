package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.inpacket.base.Transportation;
import au.com.ixtenex.model.inpacket.base.Vehicle;
import au.com.ixtenex.util.StringUtils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * The runner's vehicle form: the vehicle types driven (several may be ticked), make, model, plate
 * number and a picture of the vehicle. The type boxes are built in code in the order of TYPES.
 */
public class TransportationView extends SCBaseView {

    /**
     * Labels of the type boxes; index i goes with the i-th flag of Transportation read in
     * setTransportionInfo and written in getTransportationInfo.
     */
    private static final String[] TYPES = {"Car", "Hatch", "SUV", "Wagon", "Ute", "Truck", "Van", "People mover"};

    @InjectView(id = R.id.vehicleTypeLayout)
    private LinearLayout vehicleTypeLayout;
    @InjectView(id = R.id.carMakeEtv)
    private ClearEditTextView carMakeEtv;
    @InjectView(id = R.id.carModelEtv)
    private ClearEditTextView carModelEtv;
    @InjectView(id = R.id.carNumberEtv)
    private ClearEditTextView carNumberEtv;
    @InjectView(id = R.id.carImageContainer)
    private View carImageContainer;
    @InjectView(id = R.id.carUploadFlagView)
    private View carUploadFlagView;
    @InjectView(id = R.id.carImageIv)
    private ImageView carImageIv;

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

    public void setCarNumberEtvUpercase() {
        carNumberEtv.getInput().setFilters(new InputFilter[]{new InputFilter.AllCaps()});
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
        vehicle.setMaker(carMakeEtv.getText().trim());
        vehicle.setModel(carModelEtv.getText().trim());
        vehicle.setNumber(carNumberEtv.getText().trim());
        vehicle.setPicture(picture);
        return vehicle;
    }

    public void setCarMake(String make) {
        carMakeEtv.setText(make == null ? "" : make);
    }

    public void setCarModel(String model) {
        carModelEtv.setText(model == null ? "" : model);
    }

    public void setCarNumber(String number) {
        carNumberEtv.setText(number == null ? "" : number);
    }

    /**
     * An empty url keeps the upload prompt.
     */
    public void setCarImage(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        showCarImage();
        ImageViewUtils.setImageUrl(url, carImageIv, null, R.drawable.ic_profile_car_loading);
    }

    public void setCarImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        showCarImage();
        carImageIv.setImageBitmap(bitmap);
    }

    private void showCarImage() {
        carImageIv.setVisibility(View.VISIBLE);
        carUploadFlagView.setVisibility(View.GONE);
    }

    public void setClickImageUploadListener(View.OnClickListener listener) {
        carImageContainer.setOnClickListener(listener);
    }

    public ClearEditTextView getCarMakeEtv() {
        return carMakeEtv;
    }

    public ClearEditTextView getCarModeEtv() {
        return carModelEtv;
    }

    public ClearEditTextView getCarNumberEtv() {
        return carNumberEtv;
    }
}
