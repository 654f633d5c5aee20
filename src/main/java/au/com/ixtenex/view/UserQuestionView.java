/*
 * Renders one survey question and collects its answer. fillView sets the numbered title and, by
 * the bean's type, either builds a list of tappable answer rows or shows a free-text box. A row
 * tap records the chosen index and text and re-marks every row. getAnswerItem then checks the
 * answer for the current mode and returns it with the question's s value, or shows a dialog and
 * returns null.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.UserQuestionsBean;
import au.com.ixtenex.model.view.UserQuestionsItem;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class UserQuestionView extends SCBaseView {

    @InjectView(id = R.id.user_question_title_tv)
    TextView titleTv;

    @InjectView(id = R.id.user_answer_input_etv)
    EditText answerEtv;

    @InjectView(id = R.id.user_answer_content_layout)
    LinearLayout answerContentView;

    private UserQuestionsBean userQuestionsBean;

    private int selectAnswerIndex;
    private String selectAnswerStr;
    private int position;

    public UserQuestionView(Context context) {
        super(context);
        initView();
    }

    void initView() {

        answerEtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action and the IME_NULL action that comes with Enter both close the
                // keyboard and are consumed, so focus does not move on.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), answerEtv);
                    return true;
                }
                return false;
            }
        });

        answerEtv.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware Enter is caught on key-down only and consumed, so no newline is typed
                // this way.
                if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), answerEtv);
                    return true;
                }
                return false;
            }
        });

        answerEtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Newlines that still get in, for example by paste, are removed: "ab\ncd" becomes
                // "abcd". The cursor goes to the end and the keyboard closes. setText runs this
                // watcher again, but the text has no newline left, so it stops there.
                if (s.toString().contains("\n")) {
                    SCKeyboardUtil.hideKeyboard(answerEtv.getContext(), answerEtv);
                    answerEtv.setText(s.toString().replace("\n", ""));
                    if(answerEtv.getText().length() > 0)
                        answerEtv.setSelection(answerEtv.getText().toString().length());
                }
            }
        });
    }

    /**
     * index is zero-based: index 0 with question "Age?" gives the title "1. Age?". Only a type of
     * exactly "radio" builds rows; any other value, null included, uses the text box.
     */
    public void fillView(UserQuestionsBean data, int index) {
        this.userQuestionsBean = data;
        this.position = index;
        // A radio answer from the last fill is cleared so an old choice cannot be submitted for a
        // new question. selectAnswerIndex is left as it was.
        this.selectAnswerStr = null;
        titleTv.setText(String.format("%d. %s", position + 1, this.userQuestionsBean.getQ()));
        if ("radio".equals(data.getType())) {
            fillRadioView();
        } else {
            fillInputView();
        }
    }

    void fillRadioView() {
        answerEtv.setVisibility(View.GONE);
        // Rows are rebuilt from scratch, so child i matches answer i, which setSelectAnswer relies
        // on.
        answerContentView.removeAllViews();

        for (int i = 0; i < userQuestionsBean.getA().size(); i++) {
            final String aStr = userQuestionsBean.getA().get(i);
            final int index = i;
            ShiftSurveyRadioItemView view = createRadioItemView(aStr, index);
            answerContentView.addView(view);
        }
    }

    void fillInputView() {
        answerEtv.setVisibility(View.VISIBLE);
    }

    ShiftSurveyRadioItemView createRadioItemView(final String aStr, final int index) {
        ShiftSurveyRadioItemView itemView = new ShiftSurveyRadioItemView(mContext);
        itemView.setText(aStr);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAnswerIndex = index;
                selectAnswerStr = aStr;
                setSelectAnswer();
            }
        });
        return itemView;
    }

    /**
     * Marks only the child whose position equals the stored index and unmarks the rest.
     */
    void setSelectAnswer() {
        for (int i = 0; i < answerContentView.getChildCount(); i++) {
            View view = answerContentView.getChildAt(i);
            if (view instanceof ShiftSurveyRadioItemView) {
                ShiftSurveyRadioItemView radioItemView = (ShiftSurveyRadioItemView) view;
                if (i == selectAnswerIndex) {
                    radioItemView.setSelect(true);
                } else {
                    radioItemView.setSelect(false);
                }
            }
        }
    }

    /**
     * A null result means the answer is not valid and a dialog is already on screen; callers must
     * stop there.
     */
    public UserQuestionsItem getAnswerItem() {
        UserQuestionsItem item = new UserQuestionsItem();
        item.setQs(userQuestionsBean.getS());
        if (!"radio".equals(userQuestionsBean.getType())) {
            if (Utils.isBlankStr(answerEtv.getText().toString())) {
                showDialog(mContext.getString(R.string.enter_answer_msg));
                return null;
            } else {
                item.setA(answerEtv.getText().toString());
            }
        } else {
            // For radio the prompt repeats the question text, because nothing was chosen.
            if (Utils.isBlankStr(selectAnswerStr)) {
                showDialog(userQuestionsBean.getQ());
                return null;
            } else {
                item.setA(selectAnswerStr);
            }
        }
        return item;
    }

    /**
     * Shows a one-button dialog that does not close on an outside touch, so the user must tap OK.
     */
    void showDialog(String e){
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
                mContext.getString(R.string.ppost_name),
                e,
                null);
        dialog.setConfirmButton(mContext.getString(R.string.ok));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    void hideKeyboard(){
        SCKeyboardUtil.hideKeyboard(mContext, answerEtv);
    }
}
