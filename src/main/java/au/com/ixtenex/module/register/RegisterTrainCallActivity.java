/*
 * Displays the book-a-training-call screen of registration. The framework injects the annotated
 * views, then calls installViews, frameworkInitTitleBar and registerEvents in turn to set the
 * button text, the title and the button handler. Tapping the button opens a one-button information
 * dialog. fillUnBookedView and fillBookedView switch the texts and the button area between the
 * not-yet-booked and the booked layouts, and Clickable turns a click listener into an underlined,
 * main-coloured text span.
 */
package au.com.ixtenex.module.register;

import android.content.DialogInterface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class RegisterTrainCallActivity extends AbsBaseActivity {

    @InjectView(id = R.id.train_title_tv)
    private TextView titleTv;
    @InjectView(id = R.id.train_book_support_desc_tv)
    private TextView trainBookSupportDescTv;
    @InjectView(id = R.id.train_book_tell_us_when_tv)
    private TextView trainBookTellUsWhenTv;

    @InjectView(id = R.id.common_btn)
    private Button bookBtn;
    @InjectView(id = R.id.train_button_view)
    private View bookBtnView;
    @InjectView(id = R.id.before_begin_your_first_job_tv)
    private TextView beforeBeginYourFirstJobTv;

    @Override
    public void installViews() {
        super.installViews();
        bookBtn.setText(getString(R.string.book_a_call));
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(getString(R.string.book_training_call));
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookTrainingDialog();
            }
        });
    }

    void showBookTrainingDialog() {
        // The message text passes through StringUtils.formatAppName before display, and the null
        // last argument is passed through to DialogUtils.
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.book_a_call), StringUtils.formatAppName(getString(R.string.book_a_call_msg)), null);
        dialog.setConfirmButton(getString(R.string.ok));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Touching outside the dialog does not close it, so it can only be left through its
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fillViewOnResume();
    }

    void fillViewOnResume() {
        if (User.getInstance().getUserInfo() != null) {
            User.getInstance().getUserInfo().getInductionProgress();
        }
    }

    /**
     * The not-booked layout shows both description texts and the book button area.
     */
    void fillUnBookedView() {
        titleTv.setText(getString(R.string.one_step_left));
        beforeBeginYourFirstJobTv.setText(getString(R.string.before_begin_your_first_job));
        trainBookSupportDescTv.setVisibility(View.VISIBLE);
        trainBookTellUsWhenTv.setVisibility(View.VISIBLE);
        trainBookSupportDescTv.setText(StringUtils.formatAppName(getString(R.string.train_book_support_desc)));
        trainBookTellUsWhenTv.setText(getString(R.string.train_book_tell_us_when));
        bookBtnView.setVisibility(View.VISIBLE);
    }

    /**
     * The booked layout reuses the "tell us when" text for the reschedule message and hides the
     * book button area.
     */
    void fillBookedView() {
        titleTv.setText(getString(R.string.train_has_booked));
        User.getInstance().getUserInfo().getInductionProgress();
        trainBookTellUsWhenTv.setText(getString(R.string.reschedule_train_call_desc));
        trainBookTellUsWhenTv.setVisibility(View.VISIBLE);
        bookBtnView.setVisibility(View.GONE);
    }

    /**
     * Clicks on the span are forwarded to the wrapped listener, which must not be null.
     */
    class Clickable extends ClickableSpan {
        private View.OnClickListener listener;

        public Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The default link styling is applied first, and then underline and colour are set
            // over it, so the span's colour is always the main colour.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));
        }
    }
}
