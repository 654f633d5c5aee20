package au.com.ixtenex.view.vehicle;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.SCBaseView;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.SCInjector;
import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * The vehicle part of TransportationView and TransportationNewView: the box the type choices are
 * added to, make, model, plate number and a picture of the vehicle. Both layouts use these ids.
 */
public abstract class VehicleFormBaseView extends SCBaseView {

    @InjectView(id = R.id.vehicleTypeLayout)
    protected LinearLayout vehicleTypeLayout;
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

    public VehicleFormBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VehicleFormBaseView(Context context) {
        super(context);
    }

    /**
     * The injector fills only the fields of the runtime class, so the fields above are injected
     * here, as SCFrameworkBaseUIActivity does for its own.
     */
    @Override
    public void installViews() {
        super.installViews();
        SCInjector.getInstance().injectAllTargetClass(getRType(), this, VehicleFormBaseView.class);
    }

    public void setCarNumberEtvUpercase() {
        carNumberEtv.getInput().setFilters(new InputFilter[]{new InputFilter.AllCaps()});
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
