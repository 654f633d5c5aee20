/*
 * Row of five fixed dots marking the current start-page slide; the slide view calls updateDotIndex
 * on each page change.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class StartPageIndicateView extends SCBaseView {
    @InjectView(id = R.id.guide_dot_iv1)
    private ImageView guideDotIV1;
    @InjectView(id = R.id.guide_dot_iv2)
    private ImageView guideDotIV2;
    @InjectView(id = R.id.guide_dot_iv3)
    private ImageView guideDotIV3;
    @InjectView(id = R.id.guide_dot_iv4)
    private ImageView guideDotIV4;
    @InjectView(id = R.id.guide_dot_iv5)
    private ImageView guideDotIV5;

    public StartPageIndicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets every dot to the default image, then marks the one at index 0 to 4. For example,
     * index 2 marks the third dot, and any other index leaves all five unmarked.
     */
    public void updateDotIndex(int index) {
        setDefaultAll();
        if (index == 0) {
            guideDotIV1.setImageResource(R.drawable.start_page_control_current);
        } else if (index == 1) {
            guideDotIV2.setImageResource(R.drawable.start_page_control_current);
        } else if (index == 2) {
            guideDotIV3.setImageResource(R.drawable.start_page_control_current);
        }else if (index == 3) {
            guideDotIV4.setImageResource(R.drawable.start_page_control_current);
        }else if (index == 4) {
            guideDotIV5.setImageResource(R.drawable.start_page_control_current);
        }
    }

    /**
     * Runs before each highlight so the previous page's dot loses its current image.
     */
    void setDefaultAll() {
        guideDotIV1.setImageResource(R.drawable.start_page_control_default);
        guideDotIV2.setImageResource(R.drawable.start_page_control_default);
        guideDotIV3.setImageResource(R.drawable.start_page_control_default);
        guideDotIV4.setImageResource(R.drawable.start_page_control_default);
        guideDotIV5.setImageResource(R.drawable.start_page_control_default);
    }

}
