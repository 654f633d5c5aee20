/*
 * Overlay that reports the result of one scan. It holds two panels: a result panel with an icon
 * and a coloured message for success or error, and a sequence panel with a sequence number and
 * zone-run text. Each show method picks one panel, sets the optional barcode line, makes the view
 * visible and fades it in from 20% to full opacity over 300 ms. dismissView fades it out over 800
 * ms and hides it at the end.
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

public class SortScanResultView  extends SCBaseView {
    @InjectView(id = R.id.scan_result_iv)
    private ImageView scanResultIV;
    @InjectView(id = R.id.scan_result_tv)
    private TextView scanResultTv;
    @InjectView(id = R.id.scan_sort_result_view)
    private  LinearLayout scanResultView;
    @InjectView(id = R.id.scan_seq_view)
    private LinearLayout scanSeqView;
    @InjectView(id = R.id.result_value_tv)
    private TextView resultValueTv;
    @InjectView(id = R.id.scan_seq_num_tv)
    private TextView scanSeqNumTv;
    @InjectView(id = R.id.sort_scan_zoneRun_tv)
    private TextView scanZoneRunTv;
    @InjectView(id = R.id.result_content_btn)
    private Button resultContentBtn ;
    public SortScanResultView(Context context) {
        super(context);
    }

    public SortScanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentClickListener(OnClickListener listener) {
        resultContentBtn.setOnClickListener(listener);
    }
    /**
     * Shows the sequence panel instead of the result panel, and clears any running fade before
     * attaching the new fade-in.
     */
    public void scanSeqSuccess(String seqNum,String barcodeStr, String zoneRun) {
        scanResultView.setVisibility(View.GONE);
        scanSeqView.setVisibility(View.VISIBLE);
        setScanBarcodeValue(barcodeStr);

        scanSeqNumTv.setText(seqNum);
        scanZoneRunTv.setText(zoneRun);
        setVisibility(View.VISIBLE);
        clearAnimation();
        AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(300);
        setAnimation(anim);
    }

    /**
     * A non-blank barcode appears under a "SCANNED:" line, and a blank one hides that line so no
     * empty label remains.
     */
    void setScanBarcodeValue(String barcodeStr){
        if (!Utils.isBlankStr(barcodeStr)) {
            resultValueTv.setText(String.format("SCANNED: \n%s", barcodeStr));
            resultValueTv.setVisibility(View.VISIBLE);
        }else {
            resultValueTv.setVisibility(View.GONE);
        }
    }

    public void scanSuccess(String barcodeStr) {
        scanResultView.setVisibility(View.VISIBLE);
        scanSeqView.setVisibility(View.GONE);
        setScanBarcodeValue(barcodeStr);
        scanResultIV.setImageResource(R.drawable.ic_scan_success);
        scanResultTv.setText("Success");
        scanResultTv.setTextColor(mContext.getResources().getColor(R.color.green));
        clearAnimation();
        setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(300);
        setAnimation(anim);
    }

    /**
     * Fades from fully opaque to transparent; the view only goes GONE when the animation ends.
     */
    public void dismissView() {
        clearAnimation();
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(800);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Hides only if the view still holds this fade-out or no animation at all, so the
                // old callback does not cut short a fade-in attached by a later show call.
                if (getAnimation() == null || getAnimation() == arg0) {
                    setViewGone();
                }
            }
        });
        setAnimation(anim);
    }

    public void setViewGone() {
        setVisibility(View.GONE);
    }


    public void scanError(String barcodeStr, String errorMessage) {
        scanResultView.setVisibility(View.VISIBLE);
        scanSeqView.setVisibility(View.GONE);
        setScanBarcodeValue(barcodeStr);

        scanResultIV.setImageResource(R.drawable.ic_scan_failure);
        // A blank message falls back to the default "Wrong item" text.
        if (Utils.isBlankStr(errorMessage)) {
            scanResultTv.setText("Wrong item");
        }else {
            scanResultTv.setText(errorMessage);
        }
        scanResultTv.setTextColor(mContext.getResources().getColor(R.color.red));
        setVisibility(View.VISIBLE);
        clearAnimation();
        AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(300);
        setAnimation(anim);
    }
}
