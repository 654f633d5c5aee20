/*
 * Binds route stop rows, each a StopRouteItemView, from a list of stop entities held by the base
 * adapter. getView sets the ETA text, the connector lines, an icon chosen by getAddressTypeResId,
 * suburb and street text, and a navigate button that forwards the stop's address to the listener.
 * On the first row it may also start a user guide through setGuideUser, which saves a flag once
 * the guide is clicked so later binds skip it. The context passed in has to be an Activity, since
 * setGuideUser casts it.
 */
package au.com.ixtenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_9;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.StopRouteItemView;
import au.com.ixtenex.view.userGuide.GuideBean;
import au.com.ixtenex.view.userGuide.GuideUtils;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class StopRouteAdapter extends SCBaseAdapter<StopRouteItemView, InPacketEntity5_3_9> {
    
    private Context mContext;
    /**
     * May stay null; the navigate click checks for that and then does nothing.
     */
    public AdapterBlockClickListener mListener;

    
    public StopRouteAdapter (Context context, List<InPacketEntity5_3_9> arrayList) {
        super(arrayList);
        this.mContext = context;
    }
    
    public void setAdapterBlockClickListener (AdapterBlockClickListener listener) {
        this.mListener = listener;
    }
    
    @Override
    public StopRouteItemView getView(int position, View convertView, ViewGroup parent) {
        StopRouteItemView cv;
        if(convertView == null){
            cv = new StopRouteItemView(mContext);
        }else{
            cv = (StopRouteItemView) convertView;
        }

        final InPacketEntity5_3_9 routeItem = getItem(position);

        // Closed stops show "Not planned"; open stops without an arrival time show their 1-based
        // position instead, so position 2 shows "3".
        if(routeItem.isClose()){
            cv.setEtaTime("Not planned");
        }else{
            if(Utils.isBlankStr(routeItem.getgArrivalTime())){
                cv.setEtaTime(String.format("%d", position + 1));
            }else {
                cv.setEtaTime(routeItem.getgArrivalTime());
            }
        }

        // Connector lines link open stops: a closed stop shows neither, the first stop drops the
        // top line and the last drops the bottom one, so a lone open stop that is both first and
        // last shows none.
        if(routeItem.isClose()){
            cv.setTopLineVisible(false);
            cv.setBottomLineVisible(false);
        }else {
            cv.setTopLineVisible(!routeItem.isStopRouteFirst());
            cv.setBottomLineVisible(!routeItem.isStopRouteLast());
        }

        cv.setAddressTypeIv(getAddressTypeResId(routeItem));
        

        // An empty address shows "Empty" in the suburb field instead of a suburb and postcode.
        if(routeItem.getAddress().isEmptyAddress()){
            cv.setSuburb("Empty");
        }else{
            cv.setSuburb(routeItem.getAddress().getSuburbAndPostCode());
        }
        cv.setAddressInfo(Utils.formatAddrStreet(routeItem.getAddress()));
        // A new listener per bind makes a recycled row forward the address of the stop it now
        // shows.
        cv.setNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onNavigateClick(routeItem.getAddress());
            }
        });

        //user guide
        if (position == 0){
            // Only row 0 is considered. The first guide runs until its flag is saved; after that,
            // the rollback guide runs only when its own flag is unset and the stored rollback
            // pickup value equals 1. Any exception from the guide code is caught and printed so
            // the row is still returned.
            try {
                boolean sectionGuideDataFlag = GuideBean.getInstance().getGuideUserData("StopRouteListGuideDataFlag");
                if (!sectionGuideDataFlag){
                    setGuideUser(cv.getStopRouteItemLL(), "StopRouteListGuide", mContext.getString(R.string.routeFirstStopGuideDisc), "StopRouteListGuideDataFlag");
                } else {
                    boolean rollbackGuideDataFlag = GuideBean.getInstance().getGuideUserData("StopRouteRollbackGuideDataFlag");
                    if (!rollbackGuideDataFlag && GuideBean.getInstance().getGuideUserRollbackData("StopRouteRollbackPickupDataFlag") == 1){
                        setGuideUser(cv.getStopRouteItemLL(), "StopRouteRollbackGuide", mContext.getString(R.string.routeNextStopGuideDisc), "StopRouteRollbackGuideDataFlag");
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cv;
    }

    public interface AdapterBlockClickListener {
        void onNavigateClick (Address address);
    }

    /**
     * Picks the icon in three steps: multiple stops use the stop list set and others the single
     * set; within a set a closed stop gets the gray or plain address icon before type is checked;
     * then type "pickup" gets blue or pickup icons and any other type, including null, gets red or
     * dropoff icons. Category 1 maps to office or business, 2 to hospital, 3 to school and any
     * other value to home or house, so category 2 on an open multiple pickup gives
     * ic_stop_list_hospital_blue.
     */
    int getAddressTypeResId(InPacketEntity5_3_9 routeListDirected){
        Address address = routeListDirected.getAddress();
        if (routeListDirected.isMultiple()){
            if(routeListDirected.isClose()){
                if(address.getCategory() == 1){
                    return R.drawable.ic_stop_list_office_gray;
                }else if(address.getCategory() == 2){
                    return R.drawable.ic_stop_list_hospital_gray;
                }else if (address.getCategory() == 3){
                    return R.drawable.ic_stop_list_school_gray;
                }else{
                    return R.drawable.ic_stop_list_home_gray;
                }
            }else if("pickup".equals(routeListDirected.getType())){
                if(address.getCategory() == 1){
                    return R.drawable.ic_stop_list_office_blue;
                }else if(address.getCategory() == 2){
                    return R.drawable.ic_stop_list_hospital_blue;
                }else if (address.getCategory() == 3){
                    return R.drawable.ic_stop_list_school_blue;
                }else{
                    return R.drawable.ic_stop_list_home_blue;
                }
            }else{
                if(address.getCategory() == 1){
                    return R.drawable.ic_stop_list_office_red;
                }else if(address.getCategory() == 2){
                    return R.drawable.ic_stop_list_hospital_red;
                }else if (address.getCategory() == 3){
                    return R.drawable.ic_stop_list_school_red;
                }else{
                    return R.drawable.ic_stop_list_home_red;
                }
            }
        } else {
            if(routeListDirected.isClose()){
                if(address.getCategory() == 1){
                    return R.drawable.ic_address_type_business;
                }else if(address.getCategory() == 2){
                    return R.drawable.ic_address_type_hospital;
                }else if (address.getCategory() == 3){
                    return R.drawable.ic_address_type_school;
                }else{
                    return R.drawable.ic_address_type_home;
                }
            }else if("pickup".equals(routeListDirected.getType())){
                if(address.getCategory() == 1){
                    return R.drawable.ic_job_pickup_office;
                }else if(address.getCategory() == 2){
                    return R.drawable.ic_job_pickup_hospital;
                }else if (address.getCategory() == 3){
                    return R.drawable.ic_job_pickup_school;
                }else{
                    return R.drawable.ic_job_pickup_house;
                }
            } else {
                if(address.getCategory() == 1){
                    return R.drawable.ic_job_dropoff_office;
                }else if(address.getCategory() == 2){
                    return R.drawable.ic_job_dropoff_hospital;
                }else if (address.getCategory() == 3){
                    return R.drawable.ic_job_dropoff_school;
                }else{
                    return R.drawable.ic_job_dropoff_house;
                }
            }
        }
    }

    /**
     * Shows the guide over the given row layout; the listener stores dataFlag as true only when
     * the guide view itself is clicked, so the two rollback callbacks leave the flag unset and the
     * guide can appear on a later bind.
     */
    public void setGuideUser(LinearLayout linearLayout, String guideName, String guideMessage, String dataFlag){
        GuideUtils.getInstance().setGuideViewFramework((Activity) mContext, linearLayout, guideName,
                guideMessage, 10, new GuideUtils.GuideListener() {
                    @Override
                    public void setGuideImageRollBackClick() { }

                    @Override
                    public void setGuideViewFrameworkClick()  {
                        GuideBean.getInstance().saveGuideUserData(dataFlag, true);
                    }

                    @Override
                    public void setGuideTextRollBackClick() { }

                });
    }
    
}
