/*
 * Shows the outcome of a pick-up scan in one of two panels: a sequence panel with a sequence
 * number, or a result panel with a success or failure icon and text. Both panels share an optional
 * "SCANNED" barcode line filled by setScanBarcodeValue. Each show method hides the other panel,
 * makes the whole view visible and starts a 300 ms fade-in from 0.2 to full alpha. dismissView
 * fades the view out over 800 ms and hides it at the end, unless a show method has put a newer
 * animation in place first.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * Pick-up scan result view
 */
public class PickUpScanResultView extends SCBaseView {

    @InjectView(id = R.id.result_value_tv)
    private TextView resultValueTv;
    @InjectView(id = R.id.scan_pickup_result_view)
    private LinearLayout scanResultView;
    @InjectView(id = R.id.scan_seq_view)
    private LinearLayout scanSeqView;
    @InjectView(id = R.id.scan_result_iv)
    private ImageView scanResultIV;
    @InjectView(id = R.id.scan_result_tv)
    private TextView scanResultTv;
    @InjectView(id = R.id.result_content_btn)
    private Button resultContentBtn;
    @InjectView(id = R.id.scan_seq_num_tv)
    private TextView scanSeqNumTv;

    public PickUpScanResultView(Context context) {
        super(context);
    }

    public PickUpScanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentClickListener(View.OnClickListener l){
        resultContentBtn.setOnClickListener(l);
    }
    /**
     * Switches to the sequence panel; the result icon and text are left as they were, only hidden.
     */
    public void scanSeqSuccess(String seqNum, String barcode){
        this.scanResultView.setVisibility(GONE);
        this.scanSeqView.setVisibility(VISIBLE);
        setScanBarcodeValue(barcode);
        scanSeqNumTv.setText(seqNum);
        this.setVisibility(VISIBLE);
        // Clears any running fade-out first, so a dismiss that is still running cannot carry on
        // over this fade-in.
        this.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(0.2F, 1.0F);
        animation.setDuration(300L);
        this.setAnimation(animation);
    }
    /**
     * A blank barcode hides the line; "ABC" is shown as "SCANNED:" with "ABC" on the next line.
     */
    void setScanBarcodeValue(String barcode){
        if (!Utils.isBlankStr(barcode)) {
            resultValueTv.setText(String.format("SCANNED: \n%s",barcode));
            resultValueTv.setVisibility(VISIBLE);
        } else {
            resultValueTv.setVisibility(GONE);
        }
    }
    /**
     * Switches to the result panel and sets the success icon and green "Success" text.
     */
    public void scanSuccess(String barcode) {
        this.scanResultView.setVisibility(VISIBLE);
        this.scanSeqView.setVisibility(GONE);
        setScanBarcodeValue(barcode);
        scanResultIV.setImageResource(R.drawable.ic_scan_success);
        scanResultTv.setText("Success");
        scanResultTv.setTextColor(mContext.getResources().getColor(R.color.green));
        clearAnimation();
        setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.2F, 1.0F);
        animation.setDuration(300L);
        setAnimation(animation);
    }

    /**
     * The view stays visible while it fades; it only becomes GONE when the fade-out ends.
     */
    public void dismissView() {
        clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(800L);
        animation.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides only if no animation is set or this fade-out is still the current one; a
                // show method that set a new fade-in meanwhile keeps the view on screen.
                if (getAnimation() == null || getAnimation() == animation) {
                    setViewGone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        setAnimation(animation);
    }

    /**
     * Hides at once with no animation.
     */
    public void setViewGone() {
        setVisibility(View.GONE);
    }
    /**
     * Same steps as scanSuccess, but with the failure icon and red "Wrong item" text.
     */
    public void scanError(String barcode){
        this.scanResultView.setVisibility(VISIBLE);
        this.scanSeqView.setVisibility(GONE);
        setScanBarcodeValue(barcode);
        scanResultIV.setImageResource(R.drawable.ic_scan_failure);
        scanResultTv.setText("Wrong item");
        scanResultTv.setTextColor(mContext.getResources().getColor(R.color.red));
        setVisibility(View.VISIBLE);
        clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(0.2F, 1.0F);
        animation.setDuration(300L);
        setAnimation(animation);
    }
}
