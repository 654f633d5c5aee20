/*
 * Displays one job line of a shift: a status image, a job number and a price that callers can make
 * clickable. Each setter writes straight to a single injected view, and the constructors do no
 * further setup.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ShiftJobItemView extends SCBaseView {

    @InjectView(id = R.id.shift_job_item_status_img)
    private ImageView shiftJobStatusImg;
    @InjectView(id = R.id.shift_job_item_number)
    private TextView shiftJobItemNumber;
    @InjectView(id = R.id.shift_job_item_price)
    private TextView shiftJobItemPrice;

    public ShiftJobItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShiftJobItemView(Context context) {
        super(context);
    }

    void initViews() {

    }

    /**
     * resId must be a drawable resource id; the caller chooses the image for the status.
     */
    public void setStatusImg(int resId) {
        shiftJobStatusImg.setImageResource(resId);
    }

    public void setJobNumber(String jobNumber) {
        shiftJobItemNumber.setText(jobNumber);
    }

    public void setPirce(String price) {
        shiftJobItemPrice.setText(price);
    }

    public void setPriceOnClickListener(OnClickListener listener) {
        shiftJobItemPrice.setOnClickListener(listener);
    }
}
