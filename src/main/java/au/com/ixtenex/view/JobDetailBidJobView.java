/*
 * Builds a bid confirmation sheet for one job. The constructor fills the fee, the location and
 * item counts, the time window and the alcohol notice from the given job. It then wraps this view
 * in an action-sheet dialog from DialogUtils and wires cancel to dismiss. Callers attach the
 * confirm handler and call show; getPrice returns the same amount that is displayed as the fee.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobDetailBidJobView extends SCBaseView {

    @InjectView(id = R.id.fee_value_tv)
    private TextView feeTv;

    @InjectView(id = R.id.total_item_tv)
    private TextView totalItemTv;

    @InjectView(id = R.id.pickup_location_tv)
    private TextView pickUpLocationTv;

    @InjectView(id = R.id.dropoff_location_tv)
    private TextView dropOffLocationTv;


    @InjectView(id = R.id.pickup_after_tv)
    private TextView pickupAfterTv;

    @InjectView(id = R.id.delivery_before_tv)
    private TextView deliveryBeforeTv;

    @InjectView(id = R.id.confirm_btn)
    private Button confirmBtn;

    @InjectView(id = R.id.includes_alcohol_delivery_tv)
    private TextView includesAlcoholDeliveryTv;

    @InjectView(id = R.id.cancel_btn)
    private Button cancelBtn;
    
    /**
     * Set in the constructor before initViews, which reads it at once, so it must not be null.
     */
    protected InPacketEntity2_6_3 mJobDetail;

    private Dialog actionSheet;
    
    public JobDetailBidJobView(Context context, InPacketEntity2_6_3 data) {
        super(context);
        mJobDetail = data;
        initViews();
    }

    void initViews() {
        // Net jobs show the price after cut and other jobs the plain price, the same choice
        // getPrice makes.
        String fee = Utils.formatPMoney(mJobDetail.isNet() ? mJobDetail.getPriceAfterCut() : mJobDetail.getPrice());

        // The formatted amount is followed by the earning details in parentheses.
        fee = String.format("%s (%s)", fee, mJobDetail.getEarningDetails());
        feeTv.setText(fee);
        // Concatenating with "" turns the counts into text for setText.
        pickUpLocationTv.setText("" + mJobDetail.getPickupLocations());
        dropOffLocationTv.setText("" + mJobDetail.getArrivalLocations());
        totalItemTv.setText("" + mJobDetail.getItemNum());

        // Missing times are shown as empty text.
        pickupAfterTv.setText(mJobDetail.getFirstPickUpTime() != null? mJobDetail.getFirstPickUpTime() : "");
        deliveryBeforeTv.setText(mJobDetail.getLastDropOffTime() != null? mJobDetail.getLastDropOffTime() : "");

        includesAlcoholDeliveryTv.setVisibility(mJobDetail.isIncludeAlcohol() ? View.VISIBLE : View.GONE);

        // One dialog is created per view; show, dismiss and isShowing all use it.
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Confirm has no handler until one is set here.
     */
    public void setConfirmClickListener(View.OnClickListener listener){
        confirmBtn.setOnClickListener(listener);
    }
    
    /**
     * bid price.
     */
    public double getPrice(){
        return mJobDetail.isNet() ? mJobDetail.getPriceAfterCut() : mJobDetail.getPrice();
    }
    
    public void show(){
        // Calling show while the sheet is already showing does nothing.
        if (actionSheet != null && !actionSheet.isShowing()) {
            actionSheet.show();
        }
    }
    public void dismiss(){
        actionSheet.dismiss();
    }
    public boolean isShowing(){
        return actionSheet.isShowing();
    }
}
