/*
 * Binds scanned-code entities to ScanCheckItemView rows, drawing each as scanned or not scanned.
 * Each row is labelled with its index, suburb, number and title. A row's pick-up and close
 * controls both call the single OperationScanItemListener method, told apart by a boolean. Row
 * data comes from the list passed to SCBaseAdapter in the constructor.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.view.ScanCheckItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class ScanCheckItemAdapter extends SCBaseAdapter<ScanCheckItemView,ScanCodeItemEntity> {

    private Context mContext;
    private OperationScanItemListener operationScanItemListener;

    public void setOperationScanItemListener(OperationScanItemListener listener){
        this.operationScanItemListener = listener;
    }

    public ScanCheckItemAdapter(Context context, List<ScanCodeItemEntity> list) {
        super(list);
        this.mContext = context;
    }
    @Override
    public ScanCheckItemView getView(final int position, View convertView, ViewGroup parent) {

        final ScanCodeItemEntity entity = getItem(position);
        ScanCheckItemView view;
        // Only ScanCheckItemView rows are created here, so a recycled view can be cast directly.
        if(convertView != null){
            view = (ScanCheckItemView)convertView;
        }else{
            view = new ScanCheckItemView(mContext);
        }
        // Status info is applied only to scanned items; unscanned rows switch to the other layout
        // instead.
        if(entity.isScanned()){
            view.setOperationedItemView();
            view.setStatusFlag(entity.getStatusInfo());
        }else{
            view.setUnOperationItemView();
        }
        view.setItemOfNumber(entity.getItemIndex());
        // Prefixes are added here: a suburb X shows as "To X", and number 42 shows as "#42".
        view.setSuburb("To " + entity.getSuburb());
        view.setScanNumber("#" + entity.getNumber());
        view.setTitle(entity.getTitle());
        // Pick-up reports true and close reports false. With no listener set, both taps are
        // ignored.
        view.setScanPickUpClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(operationScanItemListener!=null){
                    operationScanItemListener.operationItemLister(true,entity);
                }
            }

        });
        view.setScanCloseClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(operationScanItemListener !=null){
                    operationScanItemListener.operationItemLister(false,entity);
                }
            }

        });
        return view;
    }

    public interface OperationScanItemListener{
        void operationItemLister(boolean isPickUp,ScanCodeItemEntity entity);
    }

}
