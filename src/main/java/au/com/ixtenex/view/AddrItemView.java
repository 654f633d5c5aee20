/*
 * Shows one address as four separate text fields, for state, area, road and detail, each filled by
 * its own setter with no formatting.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class AddrItemView extends SCBaseView {

    @InjectView(id = R.id.stateName)
    private TextView stateName;

    @InjectView(id = R.id.areaName)
    private TextView areaName;

    @InjectView(id = R.id.roadName)
    private TextView roadName;

    @InjectView(id = R.id.detail)
    private TextView detail;

    public AddrItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddrItemView(Context context) {
        super(context);
        initViews();
    }

    public void setStateName(String stateNameStr) {
        stateName.setText(stateNameStr);
    }

    public void setAreaName(String areaNameStr) {
        areaName.setText(areaNameStr);
    }

    public void setRoadName(String roadNameStr) {
        roadName.setText(roadNameStr);
    }

    public void setDetail(String detailStr) {
        detail.setText(detailStr);
    }


    /**
     * Empty; both constructors call it, so the text fields show their layout defaults until a
     * setter is called.
     */
    private void initViews() {

    }

}
