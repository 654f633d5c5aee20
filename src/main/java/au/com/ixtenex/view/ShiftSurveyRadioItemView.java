package au.com.ixtenex.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * Answer row of a radio question: an indicator image and the answer text.
 */
public class ShiftSurveyRadioItemView extends SCBaseView {

    @InjectView(id = R.id.questions_radio_select_iv)
    ImageView selectIv;

    @InjectView(id = R.id.questions_radio_select_tv)
    TextView selectTv;

    public ShiftSurveyRadioItemView(Context context) {
        super(context);
    }

    /**
     * Only swaps the indicator icon; the question view keeps track of the chosen answer.
     */
    public void setSelect(boolean isSelect) {
        selectIv.setImageResource(isSelect ? R.drawable.ic_navigation_selected : R.drawable.ic_navigation_unselect);
    }

    public void setText(String text) {
        selectTv.setText(text);
    }
}
