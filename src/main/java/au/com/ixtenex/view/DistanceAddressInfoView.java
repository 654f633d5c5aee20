package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class DistanceAddressInfoView extends SCBaseView {

    @InjectView(id = R.id.distance_address_companyname_tv)
    private TextView companyNameTv;
    @InjectView(id = R.id.distance_address_detail_tv)
    private TextView addressDetailTv;


    public DistanceAddressInfoView(Context context) {
        super(context);
    }

    public DistanceAddressInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * address must be non-null. The company name goes on one line, and the address is split into a
     * street line and a suburb line.
     */
    public void setAddressInfo(Address address) {
        companyNameTv.setText(address.getCompanyName());
        addressDetailTv.setText(Utils.formatAddrStreet(address) + "\n" + Utils.formatAddrSuburb(address));
    }
}
