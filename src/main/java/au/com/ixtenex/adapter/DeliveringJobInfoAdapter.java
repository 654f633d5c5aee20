/*
 * Builds drop-off rows for a delivering job. setViewData fills each ScanCodeItemEntity into a new
 * PickUpScanInfoItemView with recipient, address, a picked-up switch, title, reference number and
 * item index. Switch changes go to a DropOffItemOperationListener. In scanner mode, turning a
 * switch on first reports false and opens a prompt, and the true state is reported only when the
 * prompt closes with isDelete set. The row for position 0 is kept so getContentView can hand it to
 * the delivery guide.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import au.com.ixtenex.R;
import au.com.ixtenex.model.PickUpListMarkerManager;
import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.DeliveringJobInfoView;
import au.com.ixtenex.view.PickUpScanInfoItemView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.dialog.PickUpListDialogActivity;
import au.com.ixtenex.view.userGuide.GuideBean;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class DeliveringJobInfoAdapter extends SCBaseAdapter<PickUpScanInfoItemView, ScanCodeItemEntity> {

    private Context mContext;
    private DeliveringJobInfoView deliveringJobInfoView;

    /**
     * The last view built for position 0; it stays null until that position has been drawn.
     */
    private PickUpScanInfoItemView itemViewGuideUser = null;

    private DropOffItemOperationListener mOperationListener;

    /**
     * Picks the switch style: 0, 1 and 4 use the drop-off selector, and any other value uses the
     * return selector.
     */
    private int mDropType;
    private boolean isUseScanner;


    public DeliveringJobInfoAdapter(Context context,DeliveringJobInfoView deliveringJobInfoView ,List<ScanCodeItemEntity> objects,
                                    int dropType,boolean isUseScanner) {
        super(objects);
        mContext = context;
        this.deliveringJobInfoView = deliveringJobInfoView;

        this.mDropType=dropType;
        this.isUseScanner=isUseScanner;
    }


    /**
     * Leaves deliveringJobInfoView null, so the guide step in getView is skipped. mDropType stays
     * 0, which selects the drop-off style, and isUseScanner stays false.
     */
    public DeliveringJobInfoAdapter(Context context, List<ScanCodeItemEntity> objects) {
        super(objects);
        mContext = context;
    }

    //设置UI是否显示扫描仪
    public void setUseScanner(boolean flag){
        this.isUseScanner=flag;
    }

    public void setDropOffItemOperationListener(final DropOffItemOperationListener listener) {
        this.mOperationListener = listener;
    }

    @Override
    public PickUpScanInfoItemView getView(int position, View convertView, ViewGroup parent) {
        final ScanCodeItemEntity itemData = getItem(position);

        // convertView is never reused, so each call builds a fresh row and no switch listener
        // carries over between items. Position 0 also shows the guide view when the
        // makeDeliveryGuideDataFlag guide flag is set.
        if (position == 0) {
            itemViewGuideUser =  new PickUpScanInfoItemView(mContext);
            setViewData(itemViewGuideUser, itemData);

            if (deliveringJobInfoView != null && GuideBean.getInstance().getGuideUserData("makeDeliveryGuideDataFlag")){
                deliveringJobInfoView.setMakeDeliveryListGuideView();
            }

            return itemViewGuideUser;
        }

        final PickUpScanInfoItemView itemView =  new PickUpScanInfoItemView(mContext);
        setViewData(itemView, itemData);

        return  itemView;
    }

    public void setViewData(PickUpScanInfoItemView view, final ScanCodeItemEntity itemData){
        view.initDropOffView();

        if(mDropType==1 || mDropType==0 || mDropType==4){
            view.setSwithBackgroud(R.drawable.switch_job_dropoff_selector);
        }else{
            view.setSwithBackgroud(R.drawable.switch_job_return_selector);
        }

        String nameStr = itemData.getName() == null ? "" : itemData.getName();
        // A null name becomes empty. With the address collapsed this gives "To  at ", followed by
        // the suburb passed alongside; with it expanded, only "To ".
        String toStr = String.format("To %s", nameStr);
        if(!itemData.isAddressExpanded()){
            toStr += " at ";
        }
        view.setToInfo(toStr, itemData.getArrivelSuburb(), itemData.isAddressExpanded());

        String str = itemData.getArrivelAddress();
        // A blank address is passed on unchanged. Otherwise suburb and postcode go on a new line,
        // so "1 Main St" with suburb X and postcode 2000 becomes "1 Main St", then "X 2000".
        str = (Utils.isBlankStr(str)) ? str : String.format("%s\n%s %s", str, itemData.getArrivelSuburb(), itemData.getPostcode());
        view.setAddressDetail(str, itemData.isAddressExpanded());
        view.setPickedUp(itemData.isPicked(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mOperationListener != null) {
                    // In scanner mode, switching on is first reported as off, and the real state
                    // waits for the prompt. Switching off is always reported directly.
                    if(isUseScanner && isChecked){//扫描仪模式操作提示弹窗
                        mOperationListener.onSwitchDropOff(false,itemData.getNumber());
                        showUseScannerDialog(itemData,isChecked);
                    }else{
                        mOperationListener.onSwitchDropOff(isChecked,itemData.getNumber());
                    }

                }
            }
        });

        if (!Utils.isBlankStr(itemData.getTitle())) {
            view.setTitle(itemData.getTitle());
            view.setTitleVisible(true);
        } else {
            view.setTitleVisible(false);
        }
        view.setIrn(itemData.getRef());
        view.setIrnIVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIrnDialog();
            }
        });

        view.setNumber(itemData.getItemIndex());
    }

    /**
     * 扫描仪模式默认弹窗提示
     */
    void showUseScannerDialog(final ScanCodeItemEntity itemData,final boolean isChecked){

        //回调弹窗的监听
        PickUpListMarkerManager.getInstance().setPickUpListClickListener(new PickUpListMarkerManager.PickUpListClickListener() {
            @Override
            public void onCloseClickListener(boolean isDelete) {
                // The listener is set on the shared PickUpListMarkerManager before the dialog
                // opens, so the close event comes back here. Only a close with isDelete true
                // reports the captured isChecked.
                if (isDelete) {
                    mOperationListener.onSwitchDropOff(isChecked,itemData.getNumber());
                }
            }
        });
        //打开弹窗显示
        PickUpListMarkerManager.getInstance().openPickUpListDialog(mContext,PickUpListDialogActivity.PickUpListDialogFlag.dropOffListLayoutFlag);//use scanner prompt popup

    }

    //显示提示弹窗信息
    void showIrnDialog(){
        // Built only from string resources and never reads item data, so every row's IRN icon
        // shows the same text with a single OK button.
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, mContext.getString(R.string.irn),
                mContext.getString(R.string.irn_content_msg), null);
        dialog.setConfirmButton(mContext.getString(R.string.ok));
        dialog.show();
    }


    /**
     * Returns null until position 0 has been rendered.
     */
    public View getContentView(){
        return itemViewGuideUser;
    }


    public interface DropOffItemOperationListener {
        void onAddressExpand(String number);

        /**
         * Gets the new switch state and the item's number.
         */
        void onSwitchDropOff(boolean isChecked,String ConsigentNum);
    }

}
