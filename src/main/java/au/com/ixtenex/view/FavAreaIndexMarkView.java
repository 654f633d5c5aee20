/*
 * A header row that shows one title string, which setTitle replaces.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * my favorite area index view
 */
@SuppressWarnings("ALL")
public class FavAreaIndexMarkView extends SCBaseView {
    @InjectView(id = R.id.fav_area_title_index_tv)
    private TextView titleTv ; //index title

    public FavAreaIndexMarkView(Context context) {
        super(context);
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }


}
