/*
 * A card for one job address: a pickup or drop-off icon and prefix, a type label, a company name,
 * the address detail, and optional contact name and number rows. Each setter shows or hides its
 * own rows, so a card can be refilled with new data. The caller supplies handlers for the icon,
 * the SMS row and the contact number. clickSkipToRoute wires both the navigate button and the
 * address text to a navigation chooser. The chooser picks its address from the job's status, not
 * from the pickup flag passed to setAddressTypeInfo.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.SelectNavigationAppManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CommonAddressView extends SCBaseView {
    @InjectView(id = R.id.send_sms_layout)
    private LinearLayout sendSMSView;

    @InjectView(id = R.id.navigate_view)
    private CircleMarginBtnView navigateBtn;

    @InjectView(id = R.id.address_companyname_tv)
    private TextView addressCompanyNameTv;

    @InjectView(id = R.id.address_type_img)
    private ImageView addressTypeImg;

    @InjectView(id = R.id.address_type_tv)
    private TextView addressTypeTv;

    @InjectView(id = R.id.address_statusinfo_tv)
    private TextView addressStatusInfoTv;

    @InjectView(id = R.id.address_detail_tv)
    private TextView addressDetailView;

    @InjectView(id = R.id.contact_layout)
    private LinearLayout contactLayout;

    @InjectView(id = R.id.contactName_tv)
    private TextView contactNameTv;

    @InjectView(id = R.id.contactNum_layout)
    private LinearLayout contactNumLayout;

    @InjectView(id = R.id.contactnum_tv)
    private TextView contactNumTv;

    /**
     * Both constructors finish by setting the navigate button's icon and label.
     */
    public CommonAddressView(Context context) {
        super(context);
        initViews();
    }

    public CommonAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    void initViews() {
        navigateBtn.setLeftImg(R.drawable.ic_navigate);
        navigateBtn.setText("Navigate");
    }

    /*************************************
     *
     * @param isPickupAddress  true for pick up, false for drop off
     * @param addressType      text shown next to the icon
     * @param status           1 office, 2 hospital, 3 school, otherwise house
     */

    public void setAddressTypeInfo(boolean isPickupAddress, String addressType, int status) {
        // The pickup flag chooses the prefix text and the icon set, and status chooses the icon
        // within that set. For example, false with status 2 gives "Drop off:" and the drop-off
        // hospital icon. Status 0, or any value other than 1 to 3, falls to the house icon.
        if (isPickupAddress) {
            addressStatusInfoTv.setText("Pick up:");
            if (status == 1) {
                addressTypeImg.setImageResource(R.drawable.ic_job_pickup_office);
            } else if (status == 2) {
                addressTypeImg.setImageResource(R.drawable.ic_job_pickup_hospital);
            } else if (status == 3) {
                addressTypeImg.setImageResource(R.drawable.ic_job_pickup_school);
            } else {
                addressTypeImg.setImageResource(R.drawable.ic_job_pickup_house);
            }
        } else {
            addressStatusInfoTv.setText("Drop off:");
            if (status == 1) {
                addressTypeImg.setImageResource(R.drawable.ic_job_dropoff_office);
            } else if (status == 2) {
                addressTypeImg.setImageResource(R.drawable.ic_job_dropoff_hospital);
            } else if (status == 3) {
                addressTypeImg.setImageResource(R.drawable.ic_job_dropoff_school);
            } else {
                addressTypeImg.setImageResource(R.drawable.ic_job_dropoff_house);
            }
        }
        addressTypeTv.setText(addressType);
    }

    public void setAddressTypeClickListener(OnClickListener listener) {
        addressTypeImg.setOnClickListener(listener);
    }

    public void setCompanyName(String name) {
        // Blank names hide the row. The VISIBLE call below brings it back when the card is reused
        // with a real name.
        if (Utils.isBlankStr(name)) {
            addressCompanyNameTv.setVisibility(View.GONE);
            return;
        }
        addressCompanyNameTv.setText(name);
        addressCompanyNameTv.setVisibility(View.VISIBLE);

    }

    public void setAddressDetail(String address) {
        addressDetailView.setText(address);
    }

    public void setContactInfo(String name, String number) {
        // If both values are blank, the whole contact block is hidden. Otherwise each part is
        // shown or hidden on its own. For example, a blank name with a number set hides the name
        // and shows the number row.
        if (StringUtils.isBlank(name) && StringUtils.isBlank(number)) {
            contactLayout.setVisibility(View.GONE);
            return;
        } else {
            contactLayout.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotBlank(name)) {
            contactNameTv.setText(name);
            contactNameTv.setVisibility(View.VISIBLE);
        } else {
            contactNameTv.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(number)) {
            contactNumTv.setText(number);
            // The whole number row is shown, which is also where setContactInfoClickListener
            // attaches its handler.
            contactNumLayout.setVisibility(View.VISIBLE);
        } else {
            contactNumLayout.setVisibility(View.GONE);
        }
    }

    public void setSendSMSClickListener(OnClickListener listener) {
        // Setting a handler also reveals the SMS row. Nothing in this view hides it again.
        sendSMSView.setVisibility(View.VISIBLE);
        sendSMSView.setOnClickListener(listener);
    }

    public void setContactInfoClickListener(OnClickListener listener) {
        contactNumLayout.setOnClickListener(listener);
    }

    /**
     * One listener is shared by the button and the address text. The job object is captured here,
     * but its status is read only when a tap happens.
     */
    public void clickSkipToRoute(final InPacketEntity2_6_3 mJobDetail) {
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                showNavigationDialog(mJobDetail);
            }
        };
        navigateBtn.setOnClickListener(listener);
        addressDetailView.setOnClickListener(listener);
    }

    void showNavigationDialog(InPacketEntity2_6_3 mJobDetail) {
        // Status 0 or 1 picks the pickup address, and any other status picks the arrival address.
        // For example, status 2 navigates to the arrival address.
        Address address = 0 == mJobDetail.getStatus() || 1 == mJobDetail.getStatus() ? mJobDetail.getPickupAddress() : mJobDetail.getArrivalAddress();
        SelectNavigationAppManager.getInstance().showNavigations(mContext, address);
    }

}
