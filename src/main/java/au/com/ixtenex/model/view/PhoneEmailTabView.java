/*
 * A two-tab selector that switches one input field between mobile number and email entry. Both
 * constructors call initView, which tags the two tab labels "mobile" and "email" and sends their
 * clicks to onClick. initView relies on the injected views being non-null once the super
 * constructor returns. onClick turns the tag into currentIndex and calls switchChange, which
 * restyles the tabs, changes the input hint and notifies the registered PhoneEmailTabChange
 * listener.
 */
package au.com.ixtenex.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.SCBaseView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class PhoneEmailTabView extends SCBaseView implements View.OnClickListener {
    @InjectView(id = R.id.mobile_or_email_input)
    private ClearEditTextView input;

    @InjectView(id = R.id.mobile_tv)
    private TextView mobileTv;

    @InjectView(id = R.id.email_tv)
    private TextView emailTv;

    private PhoneEmailTabChange mTabChange;

    private int currentIndex = 0;// 0 - mobile ;1 - email

    /**
     * Instantiates a new phone/email tab view.
     *
     * @param context the context
     */
    public PhoneEmailTabView(Context context) {
        super(context);
        initView();
    }

    /**
     * Instantiates a new phone/email tab view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PhoneEmailTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The tags set here are what onClick reads to decide which tab was pressed.
     */
    void initView() {
        mobileTv.setTag("mobile");
        mobileTv.setOnClickListener(this);
        emailTv.setTag("email");
        emailTv.setOnClickListener(this);
    }

    public void setPhoneEmailTabChange(PhoneEmailTabChange mTabChange) {
        this.mTabChange = mTabChange;
    }

    /**
     * The listener receives this view as parentView, the selected tab label as myView, and the
     * position that was passed to switchChange.
     */
    public interface PhoneEmailTabChange {
        void onTabChanged(View parentView, View myView, int position);
    }

    @Override
    public void onClick(View v) {
        // Any tag other than "mobile", including a null tag, selects the email tab.
        String tag = (String) v.getTag();
        if ("mobile".equals(tag)) {
            currentIndex = 0;
        } else {
            currentIndex = 1;
        }
        switchChange(currentIndex);
    }

    /**
     * Re-enables both tabs, then disables the chosen one so it can't be clicked again while
     * selected. Any position other than 0 or 1 leaves both tabs enabled and skips the hint and
     * style changes, but still notifies the listener with mobileTv as myView. switchChange does
     * not update currentIndex, so calling it directly leaves isMobleTab unchanged.
     */
    public void switchChange(int position) {
        View myView = mobileTv;
        mobileTv.setEnabled(true);
        emailTv.setEnabled(true);
        switch (position) {
            case 0:
                myView = mobileTv;
                mobileTv.setEnabled(false);
                input.setHint(Utils.getString(R.string.mobile_number));
                mobileTv.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_p);
                mobileTv.setTextColor(getResources().getColor(R.color.background_button_segment_solid_default));
                emailTv.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_n);
                emailTv.setTextColor(getResources().getColor(R.color.gray));
                break;

            case 1:
                myView = emailTv;
                myView.setEnabled(false);
                input.setHint(Utils.getString(R.string.email));
                myView.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_p);
                emailTv.setTextColor(getResources().getColor(R.color.background_button_segment_solid_default));
                mobileTv.setBackgroundResource(R.drawable.biddingmode_switch_bg_shape_n);
                mobileTv.setTextColor(getResources().getColor(R.color.gray));
                break;
            default:
                break;
        }
        if (mTabChange != null) {
            mTabChange.onTabChanged(this, myView, position);
        }
    }

    /**
     * Returns the raw, untrimmed text, whichever tab is selected.
     */
    public String getInputStr() {
        return input.getText().toString();
    }

    public boolean isMobleTab() {
        return currentIndex == 0;
    }
}
