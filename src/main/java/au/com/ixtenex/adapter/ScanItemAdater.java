/*
 * Binds scan records to ScanItemView rows showing the scanned number, the formatted scan time, the
 * picked flag and the status text. Each row's undo control passes its entity to the
 * UndoClickListener, if one is set. Rows are reused whenever a convertView is supplied.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.ScanItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.ArrayList;

/**
 * 扫描明细item适配器
 */

public class ScanItemAdater extends SCBaseAdapter<ScanItemView, ScanCodeItemEntity> {
    private UndoClickListener undoClickListener;

    public void setUndoClickListener(UndoClickListener undoClickListener) {
        this.undoClickListener = undoClickListener;
    }

    private Context mContext;

    public ScanItemAdater(Context context, ArrayList<ScanCodeItemEntity> arrayList) {
        super(arrayList);
        mContext = context;
    }

    @Override
    public ScanItemView getView(int i, View view, ViewGroup viewGroup) {
        final ScanCodeItemEntity itemEntity = getItem(i);
        final ScanItemView itemView;
        if (view == null) {
            itemView = new ScanItemView(mContext);
        } else {
            itemView = (ScanItemView) view;
        }
        itemView.setScanNumber(itemEntity.getNumber());
        // When the scan time is null, the time view is cleared.
        if (itemEntity.getScanTime() != null)
            itemView.setTime(Utils.formatPPostScanDate(itemEntity.getScanTime()));
        else
            itemView.setTime("");
        itemView.setPicked(itemEntity.isPicked());
        itemView.setStatusTv(itemEntity.getStatusInfo());
        // A fresh listener on every bind keeps undo tied to the entity now shown, not to the one
        // the recycled view held before. With no listener set, the tap does nothing.
        itemView.setUndoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (undoClickListener != null)
                    undoClickListener.clickUndo(itemEntity);
            }
        });
        return itemView;
    }

    public interface UndoClickListener {
        void clickUndo(ScanCodeItemEntity entity);
    }

}
