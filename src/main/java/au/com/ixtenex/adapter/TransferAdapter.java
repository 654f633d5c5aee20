/*
 * Binds rows of transfer candidates, each a TransferItemView, from the base adapter's list. Each
 * bind fills name, mobile, avatar and a red marker for time conflicts, then wires a transfer
 * button and a phone button that both report the candidate's guid to the listener set through
 * setClickListener; with no listener set, taps do nothing.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.inpacket.InPacketEntity5_7_3;
import au.com.ixtenex.view.TransferItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class TransferAdapter extends SCBaseAdapter<TransferItemView, InPacketEntity5_7_3.DirectorsBean> {


    private TransferClickListener transferClickListener;
    private Context mContext;

    public TransferAdapter (Context context, List<InPacketEntity5_7_3.DirectorsBean> arrayList) {
        super(arrayList);
        this.mContext = context;
    }


    public void setClickListener(TransferClickListener transferClickListener) {
        this.transferClickListener = transferClickListener;
    }

    @Override
    public TransferItemView getView(int position, View convertView, ViewGroup parent) {
        final InPacketEntity5_7_3.DirectorsBean item = getItem(position);
        TransferItemView cv;
        if(convertView == null){
            cv = new TransferItemView(mContext);
        }else{
            cv = (TransferItemView) convertView;
        }
        cv.setHeadView(false);
        // Concatenating with an empty string turns the value into text, so a null name or mobile
        // shows as "null".
        cv.setTitle("" + item.getName());
        cv.setDetail("" + item.getMobile());
        cv.setIcon(item.getAvatar());

        // The red marker is visible only for candidates whose time conflicts.
        cv.setRedIcon(item.isTimeConflict() ? View.VISIBLE : View.GONE);

        //get button
        cv.getTransferBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transferClickListener != null){
                    transferClickListener.onTransfer(item.getGuid(), item.isTimeConflict());
                }
            }
        });

        //phone
        cv.callPhone().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transferClickListener != null){
                    // The mobile is passed as text built the same way as the detail line.
                    transferClickListener.onCallPhone(item.getGuid(), item.getMobile() + "");
                }
            }
        });

        return cv;
    }

    public interface TransferClickListener{
        void onTransfer(String applyGuid, boolean isConflict);
        void onCallPhone(String applyGuid, String mobile);
    }
}
