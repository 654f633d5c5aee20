/*
 * A two-segment toggle between the sender role (index 0) and the runner role (index 1). A click or
 * setSelectView restyles both segments so the chosen one is highlighted and disabled, then
 * notifies the RoleViewChanged listener. isSenderRole reports the stored index.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class SenderRunnerRoleView extends SCBaseView implements View.OnClickListener{

    @InjectView(id = R.id.sender_tv)
    private TextView  senderView;
    @InjectView(id = R.id.runner_tv)
    private TextView  runnerView;
    /**
     * Starts at 0, the sender, but no styling is applied at construction. The initial look comes
     * from the layout until switchChange runs.
     */
    private int  currentIndex=0;
    private RoleViewChanged roleViewChanged;
    public SenderRunnerRoleView(Context context) {
        super(context);
        initViews();
    }

    public SenderRunnerRoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    void initViews(){
        senderView.setTag("sender");
        senderView.setOnClickListener(this);
        runnerView.setTag("runner");
        runnerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any tag other than "sender", including null, selects the runner role, index 1.
        String tag=(String)v.getTag();
        if("sender".equals(tag)){
            currentIndex=0;
        }else{
            currentIndex=1;
        }
        switchChange(currentIndex);
    }

    /**
     * switchChange is public but does not update currentIndex itself. Called directly, it restyles
     * the segments while getCurrentIndex still returns the old value.
     */
    public void  switchChange(int pos){
        View v = senderView;
        senderView.setEnabled(true);
        runnerView.setEnabled(true);
        // For any pos other than 0 or 1, both segments stay enabled with their previous styling.
        // The listener is still called, with senderView as the selected view.
        switch (pos){
            case 0:
                v=senderView;
                // Disabling the chosen segment stops it from being clicked again while it is
                // selected.
                senderView.setEnabled(false);
                senderView.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_p);
                ((TextView) v).setTextColor(getResources().getColor(R.color.background_button_segment_solid_default));
                runnerView.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_n);
                runnerView.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 1:
                v=runnerView;
                v.setEnabled(false);
                v.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_p);
                ((TextView) v).setTextColor(getResources().getColor(R.color.background_button_segment_solid_default));
                senderView.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_n);
                senderView.setTextColor(getResources().getColor(R.color.gray));
                break;
        }
        if (roleViewChanged != null) {
            roleViewChanged.onChanged(SenderRunnerRoleView.this,v,pos);
        }
    }
    public void setSelectView(int pos){
        // Out-of-range values are only logged. currentIndex is set after switchChange, so the
        // listener sees the previous index.
        if(pos>=0&&pos<2){
            switchChange(pos);
            currentIndex=pos;
        }else{
            L.e(TAG,"out of switch view length");
        }
    }
    public int getCurrentIndex(){
        return currentIndex;
    }

    public boolean isSenderRole(){
        return   currentIndex==0;
    }
    public void setOnRoleViewChanged(RoleViewChanged l){
        roleViewChanged=l;
    }
    public interface RoleViewChanged{
        public void onChanged(View parent, View selectView, int position);
    }
}
