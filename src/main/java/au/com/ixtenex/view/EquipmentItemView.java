package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * List row with a logo, a name and a selection mark.
 */
public class EquipmentItemView extends SCBaseView {

    @InjectView(id = R.id.equipment_logo_iv)
    private ImageView logoIv;
    @InjectView(id = R.id.equipment_title_tv)
    private TextView titleTv;
    @InjectView(id = R.id.equipment_select_iv)
    private ImageView selectIv;

    public EquipmentItemView(Context context) {
        super(context);
    }

    /**
     * Only this constructor calls initView(), which does nothing.
     */
    public EquipmentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {

    }

    public void setLogoImage(String logoUrl) {
        ImageViewUtils.setImageUrl(logoUrl, logoIv);
    }

    public void setName(String name) {
        titleTv.setText(name);
    }

    /**
     * Status 0 shows the unselected mark, and any other value shows the selected one.
     */
    public void setStatusImage(int status) {
        if (status == 0)
            selectIv.setImageResource(R.drawable.ic_navigation_unselect);
        else
            selectIv.setImageResource(R.drawable.ic_navigation_selected);
    }
}
