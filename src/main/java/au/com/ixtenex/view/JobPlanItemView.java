/*
 * Shows one row of a job plan. Calling initCompletedView or initUnCompleteView sets the text
 * colours and the completed flag. The text setters read that flag to decide whether to strike the
 * text through. Call one of the init methods before the setters, because text already set keeps
 * its old styling.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobPlanItemView extends SCBaseView {

    @InjectView(id = R.id.plan_status_tv)
    private TextView planStatusTv;

    @InjectView(id = R.id.plan_type_tv)
    private TextView planTypeTv;

    @InjectView(id = R.id.plan_address_street_tv)
    private TextView planAddressStreetTv;

    @InjectView(id = R.id.plan_complete_img)
    public ImageView planCompleteImg;

    @InjectView(id = R.id.plan_jobnumber_tv)
    private TextView planJobNumberTv;

    @InjectView(id = R.id.plan_release_tv)
    private TextView planReleaseTv;

    @InjectView(id = R.id.plan_address_unit_tv)
    private TextView planAddressUnitTv;

    /**
     * Defaults to false, so a row whose state was never set shows plain text.
     */
    private boolean isChecked;

    public JobPlanItemView(Context context) {
        super(context);
    }

    void initView() {
    }

    public void initCompletedView() {
        isChecked = true;
        planStatusTv.setTextColor(getResources().getColor(R.color.bg_dispute_next));
        planTypeTv.setTextColor(getResources().getColor(R.color.bg_dispute_next));
        planReleaseTv.setTextColor(getResources().getColor(R.color.bg_dispute_next));
        planAddressStreetTv.setTextColor(getResources().getColor(R.color.bg_dispute_next));
        planAddressUnitTv.setTextColor(getResources().getColor(R.color.bg_dispute_next));
    }

    public void initUnCompleteView() {
        isChecked = false;
        planStatusTv.setTextColor(getResources().getColor(R.color.default_text_color));
        planTypeTv.setTextColor(getResources().getColor(R.color.default_text_color));
        planReleaseTv.setTextColor(getResources().getColor(R.color.default_text_color));
        planAddressStreetTv.setTextColor(getResources().getColor(R.color.default_text_color));
        planAddressUnitTv.setTextColor(getResources().getColor(R.color.default_text_color));
    }

    /**
     * A struck-through status needs a non-null string, because its length sets the span end.
     */
    public void setPlanStatus(String str) {
        if (isChecked) {
            planStatusTv.setText(Utils.getDeleteLineSpanable(str, 0, str.length()));
        } else {
            planStatusTv.setText(str);
        }

    }

    /**
     * A blank type hides both the type and the release labels together. When the type is present,
     * both are shown, but only the type text changes.
     */
    public void setPlanType(String str) {
        if (Utils.isBlankStr(str)) {
            planTypeTv.setVisibility(GONE);
            planReleaseTv.setVisibility(GONE);
        } else {
            planTypeTv.setVisibility(VISIBLE);
            planReleaseTv.setVisibility(VISIBLE);
            if (isChecked) {
                planTypeTv.setText(Utils.getDeleteLineSpanable(str, 0, str.length()));
            } else {
                planTypeTv.setText(str);
            }
        }
    }

    /**
     * The street text comes from the address's plan-info string. It needs a non-null address and a
     * non-null string when the row is completed.
     */
    public void setPlanAddressStreet(Address addr) {
        String str = addr.getPlanAddressInfo();
        if (isChecked) {
            planAddressStreetTv.setText(Utils.getDeleteLineSpanable(str, 0, str.length()));
        } else {
            planAddressStreetTv.setText(str);
        }
    }

    /**
     * The unit label is hidden when the unit is blank. Otherwise it is filled, struck through if
     * completed, and then made visible.
     */
    public void setPlanAddressUnit(String unit) {
        if (Utils.isBlankStr(unit)) {
            planAddressUnitTv.setVisibility(GONE);
        } else {
            if (isChecked) {
                planAddressUnitTv.setText(Utils.getDeleteLineSpanable(unit, 0, unit.length()));
            } else {
                planAddressUnitTv.setText(unit);
            }
            planAddressUnitTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Adds a hash prefix: "123" is shown as "#123".
     */
    public void setPlanJobNumber(String str) {
        planJobNumberTv.setText("#" + str);
    }

    /**
     * Only shows or hides the status icon. setPlanCompleteImg chooses which picture it shows.
     */
    public void setIsReady(boolean isProc) {
        if (isProc) {
            planCompleteImg.setVisibility(VISIBLE);
        } else {
            planCompleteImg.setVisibility(GONE);
        }
    }

    public void setPlanCompleteImg(boolean isReady) {
        if (isReady) {
            planCompleteImg.setImageResource(R.drawable.ic_plan_completed);
        } else {
            planCompleteImg.setImageResource(R.drawable.ic_plan_uncomplete);
        }
    }


}
