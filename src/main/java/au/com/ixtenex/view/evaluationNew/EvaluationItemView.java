/*
 * Shows one evaluation row: a number, a title, a remark and a divider line, each set through its
 * own setter. The number's text colour has two states, picked by whether the value passed is 1,
 * and a boolean shows the divider or removes it from the layout.
 */
package au.com.ixtenex.view.evaluationNew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.SCBaseView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class EvaluationItemView extends SCBaseView {
    @InjectView(id = R.id.evaluationNumberTv)
    private TextView evaluationNumberTv;

    @InjectView(id = R.id.evaluationTitleTv)
    private TextView evaluationTitleTv;
    @InjectView(id = R.id.evaluationRemarkTv)
    private TextView evaluationRemarkTv;

    @InjectView(id = R.id.evaluationLineView)
    private View evaluationLineView;

    public EvaluationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public EvaluationItemView(Context context) {
        super(context);

        initView();
    }

    /**
     * Runs from both constructors after the base constructor returns, so any set-up placed here
     * can use the injected views.
     */
    private void initView() {


    }

    public void setEvaluationNumberText(CharSequence number) {
        evaluationNumberTv.setText(number);
    }

    public void setEvaluationTitleText(CharSequence address) {
        evaluationTitleTv.setText(address);
    }

    public void setEvaluationRemarkText(CharSequence remark) {
        evaluationRemarkTv.setText(remark);
    }

    /**
     * Only the value 1 gets the default text colour; every other value, including 0 and negatives,
     * gets the pickup-flag colour. Only the text colour changes, not the background.
     */
    public void setNumberBackground(int number) {
        if (1 == number) {
            evaluationNumberTv.setTextColor(getResources().getColor(R.color.default_text_color));
        } else {
            evaluationNumberTv.setTextColor(getResources().getColor(R.color.my_job_cell_pickup_flag));
        }
    }

    public void setLineView(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
        evaluationLineView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
