/*
 * A one-line announcement banner: fillData shows the title followed by " >", and initEvents routes
 * taps on the body to onShowClickListener and taps on the cancel button to onCancelClickListener.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Announcement;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class BrowseTipView extends SCBaseView {
    @InjectView(id = R.id.browse_tip_tv)
    private TextView tipTV;
    @InjectView(id = R.id.content_rlayout)
    private RelativeLayout contentRLayout;
    @InjectView(id = R.id.cancel_btn)
    private Button cancelBtn;
    private TipClickListener tipClickListener;

    public BrowseTipView(Context context) {
        super(context);
        initViews();
    }

    public BrowseTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    void initViews(){

    }

    public void setTipClickListener(TipClickListener tipClickListener) {
        this.tipClickListener = tipClickListener;
    }

    /**
     * Must be called after the injected views exist; until then neither tap does anything.
     */
    public void initEvents() {
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if(tipClickListener != null) {
                    tipClickListener.onCancelClickListener();
                }
            }
        });

        contentRLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(tipClickListener != null) {
                    tipClickListener.onShowClickListener();
                }
            }
        });
    }

    public void fillData(Announcement entity){
        // A null announcement leaves the previous text in place.
        if(entity != null) {
            tipTV.setText(String.format("%s >", entity.getTitle()));
        }
    }

    /**
     * Returns a fixed 40 rather than measuring the view.
     */
    public int getHeightDp() {
        return 40;
    }

    public interface TipClickListener{
        void onCancelClickListener();
        void onShowClickListener();
    }
}
