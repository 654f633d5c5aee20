/*
 * A grid cell with public image and delete-button fields. ImageGridAdapter uses them directly to
 * load a thumbnail into iv_img and to show, hide and wire iv_delete.
 */
package au.com.ixtenex.view.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.SCBaseView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * 九宫格item view
 */

public class GridItemView extends SCBaseView {

    @InjectView(id = R.id.iv_img)
    public ImageView iv_img;

    @InjectView(id = R.id.iv_delete)
    public ImageView iv_delete;

    public GridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridItemView(Context context) {
        super(context);
    }

}
