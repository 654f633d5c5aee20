/*
 * Action bar shown under an expanded pick-run list item. The caller sets a listener and calls
 * initEvents, because neither constructor wires the take button. A take click before a listener is
 * registered is ignored. fillView stores the activity and the data packet, and hides the whole bar
 * when the packet is null.
 */
package au.com.ixtenex.view.pickRun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_2;
import au.com.ixtenex.util.registerCheck.RegisterCheckUtils;
import au.com.ixtenex.view.SCBaseView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * 运单列表中展开item 中操作栏
 * @see PickRunItemView
 */

public class PickRunDetailBottomWorkView extends SCBaseView {

    private PickRunBottomWorkerListener mWorkerListener;

    @InjectView(id = R.id.pickRun_unapproved_content_view)
    private LinearLayout unApprovedView;

    @InjectView(id = R.id.pickRun_take_btn)
    private Button takeBtn;
    private InPacketEntity5_9_2 inPacketEntity5_9_2;

    private AbsBaseActivity mAct;
    private boolean isSetReminder;
    private int approvedLeftBStatus;    // 提示信息左边按钮状态

    private RegisterCheckUtils registerCheckUtils;

    public PickRunDetailBottomWorkView(Context context) {
        super(context);
    }

    public PickRunDetailBottomWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPickRunBottomWorkerListener(PickRunBottomWorkerListener listener) {
        this.mWorkerListener = listener;
    }

    public void initEvents() {
        takeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != mWorkerListener) {
                    // Always passes true, the click case of clickOrLongClick; no long-click path
                    // is wired here.
                    mWorkerListener.onTakeClickListener(true);
                }
            }
        });
    }

    public void fillView(AbsBaseActivity act, InPacketEntity5_9_2 data) {
        // The activity is stored even when data is null, before the early return.
        this.mAct = act;
        // A null packet hides the bar and returns before the field is assigned, so
        // inPacketEntity5_9_2 keeps whatever packet was set last.
        if (null == data) {
            setVisibility(View.GONE);
            return;
        }
        inPacketEntity5_9_2 = data;
        // 设置可见
        setVisibility(View.VISIBLE);
    }


    /**
     * Receives the take-button event; clickOrLongClick tells a plain click apart from a long
     * click.
     */
    public interface PickRunBottomWorkerListener {
        void onTakeClickListener(boolean clickOrLongClick);

    }
}
