/*
 * Presents the qualification quiz step: installViews labels the knowledge-base and start buttons,
 * registerEvents wires them, and onResume calls fillDataOnResume each time the screen returns.
 * fillCompleteView and fillUnCompleteView switch the same views between a passed layout and one
 * that shows the attempt count. setKnowledgeBaseLink turns the phrase Knowledge Base in a string
 * resource into a styled clickable span.
 */
package au.com.ixtenex.module.register;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.view.CircleMarginBtnView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.intent.SCIntentUtil;

public class RegisterStepQuizActivity extends AbsBaseActivity {
    @InjectView(id = R.id.quiz_title_tv)
    private TextView titleTv;
    @InjectView(id =R.id.quiz_answer_knowledge_base_tv)
    private TextView answerTv;
    @InjectView(id =R.id.quiz_attempt_times_tv)
    private TextView attemptTimesTv;

    @InjectView(id = R.id.quiz_button_view)
    private View btnView;
    @InjectView(id = R.id.knowledge_base_btn)
    private CircleMarginBtnView knowledgeBaseBtn;
    @InjectView(id = R.id.common_btn)
    private Button startBtn;


    @Override
    public void installViews() {
        super.installViews();

        knowledgeBaseBtn.setText("Knowledge Base");
        startBtn.setText(getString(R.string.start_quiz));

	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		
		mNaviBarView.setTitle(getString(R.string.qualification_quiz));
	}
	
	@Override
	public void registerEvents() {
        super.registerEvents();

        knowledgeBaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCIntentUtil.openURL(mContext, UrlConstant.KNOWLEDGEBASEURL);
            }
        });

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User.getInstance().getUserInfo();
            }
        });

	}
	
	@Override
	protected void onResume() {
		super.onResume();

        fillDataOnResume();

	}

    void fillDataOnResume() {
        User.getInstance().getUserInfo();
    }

    /**
     * Hides the knowledge-base button, the attempt count and the button row, and bolds the title.
     * fillUnCompleteView undoes each of these, so the two can be called in either order on the
     * same views.
     */
    void fillCompleteView() {
        knowledgeBaseBtn.setVisibility(View.GONE);
        titleTv.setText(getString(R.string.quiz_congratulations));
        titleTv.getPaint().setFakeBoldText(true);

        answerTv.setText(getString(R.string.passed_qualification_quiz));
        attemptTimesTv.setVisibility(View.GONE);

        btnView.setVisibility(View.GONE);
    }

    void fillUnCompleteView(int attemptCount) {
        knowledgeBaseBtn.setVisibility(View.VISIBLE);
        // Bold is cleared explicitly because the title's paint may still be bold from an earlier
        // fillCompleteView call.
        titleTv.getPaint().setFakeBoldText(false);
        titleTv.setText(getString(R.string.to_runner_title));
        answerTv.setText(getString(R.string.all_answer_found_in_knowledge_base));

        // attemptCount is filled into the resource's format placeholder through String.format.
        attemptTimesTv.setText(String.format(getString(R.string.you_attempt_the_times), attemptCount));

        btnView.setVisibility(View.VISIBLE);
    }

    void setKnowledgeBaseLink() {
        Clickable clickable = new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String content= getString(R.string.ver_information_str);
        SpannableString spannableStr = new SpannableString(content);
        // The whole string is first coloured c7. The clickable span then covers only the phrase,
        // from its first index to that index plus 14, the length of Knowledge Base. If the
        // resource lacks the phrase, indexOf gives -1 and setSpan rejects the negative start.
        spannableStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c7)), 0, spannableStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(clickable,  content.toString().indexOf("Knowledge Base"), content.toString().indexOf("Knowledge Base") + 14, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        answerTv.setText(spannableStr);
        // LinkMovementMethod is needed for the TextView to pass taps to the ClickableSpan.
        answerTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * ClickableSpan that forwards clicks to the wrapped listener and draws as an underlined link
     * in the main colour.
     */
    class Clickable extends ClickableSpan {
        private View.OnClickListener listener;
        public Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link styling; the two calls after it set the underline and
            // replace the colour.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));
        }
    }
}
