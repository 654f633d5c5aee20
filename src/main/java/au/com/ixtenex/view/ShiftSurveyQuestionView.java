/*
 * Renders one survey question and collects its answer. fillView numbers the title from the
 * zero-based position and builds radio items when the type is "radio"; for any other type it shows
 * the text field. Each radio item's click stores its index and text and then refreshes which item
 * looks selected. getAnswerItem checks the chosen mode: if nothing was given it shows a dialog and
 * returns null, otherwise it returns a ShiftSurveyAnswerItem.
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
import au.com.ixtenex.model.view.ShiftSurveyAnswerItem;
import au.com.ixtenex.model.view.ShiftSurveyEntity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class ShiftSurveyQuestionView extends SCBaseView {

	@InjectView(id = R.id.question_title_tv)
	TextView titleTv;
	@InjectView(id = R.id.answer_content_layout)
	LinearLayout answerContentView;
	@InjectView(id = R.id.answer_input_etv)
	EditText answerEtv;

	private ShiftSurveyEntity mSurveyEntity;
	private int postion;
	private int selectAnswerIndex;
	private String selectAnswerStr;

	public ShiftSurveyQuestionView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Three listeners keep the answer on a single line: the editor done or unspecified action,
	 * Enter key-down, and newline stripping after each text change.
	 */
	void initView(){
		answerEtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					SCKeyboardUtil.hideKeyboard(v.getContext(), answerEtv);
					return true;
				}
				return false;
			}
		});
		answerEtv.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) { // enter key hides the keyboard
					SCKeyboardUtil.hideKeyboard(v.getContext(), answerEtv);
					return true;
				}
				return false;
			}
		});
		answerEtv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typed or pasted "abc\n" becomes "abc" with the cursor at 3. The setText call
				// triggers this watcher again, but the new text has no "\n", so it does not loop.
				if (s.toString().contains("\n")) {
					SCKeyboardUtil.hideKeyboard(answerEtv.getContext(), answerEtv);
					answerEtv.setText(s.toString().replace("\n", ""));
					if (answerEtv.getText().length() > 0)
						answerEtv.setSelection(answerEtv.getText().toString().length());
				}
			}
		});
	}
	
	/**
	 * Position 0 with question "Q" gives the title "1. Q".
	 */
	public void fillView(ShiftSurveyEntity surveyEntity, int postion){
		this.mSurveyEntity = surveyEntity;
		this.postion = postion;
		titleTv.setText(String.format("%d. %s", postion + 1, mSurveyEntity.getQ()));
		if("radio".equals(mSurveyEntity.getType())){
			fillRadioView();
		}else{
			fillInputView();
		}
	}
	
	/**
	 * Clears old items so refilling does not duplicate them. Children are added in answer order,
	 * so each child index equals its answer index, which setSelectAnswer relies on.
	 */
	void fillRadioView(){
		answerEtv.setVisibility(View.GONE);
		answerContentView.removeAllViews();
		for(int i = 0; i < mSurveyEntity.getA().size(); i++){
			String aStr = mSurveyEntity.getA().get(i);
			ShiftSurveyRadioItemView itemView = createRadioItemView(aStr,i);
			answerContentView.addView(itemView);
		}
	}
	
	void fillInputView(){
		answerEtv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * index and aStr are final so the click listener can capture them for this answer.
	 */
	ShiftSurveyRadioItemView createRadioItemView(final String aStr, final int index){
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
	 * Only the child whose index equals selectAnswerIndex is marked selected; all the others are
	 * cleared.
	 */
	void setSelectAnswer(){
		for(int i = 0; i < answerContentView.getChildCount(); i++){
			View itemView = answerContentView.getChildAt(i);
			if(itemView instanceof ShiftSurveyRadioItemView){
				ShiftSurveyRadioItemView view = (ShiftSurveyRadioItemView) itemView;
				if(i == selectAnswerIndex){
					view.setSelect(true);
				}else{
					view.setSelect(false);
				}
			}
		}
	}
	
	/**
	 * qs comes from the entity's s value. A blank input shows enter_answer_msg and a radio
	 * question with no choice re-shows the question text; both return null. An unchosen radio is
	 * detected through selectAnswerStr, not selectAnswerIndex, because the index starts at 0, a
	 * valid item.
	 */
	public ShiftSurveyAnswerItem getAnswerItem(){
		ShiftSurveyAnswerItem answerItem = new ShiftSurveyAnswerItem();
		answerItem.setQs(mSurveyEntity.getS());
		if(!"radio".equals(mSurveyEntity.getType())){// is input type
			if(Utils.isBlankStr(answerEtv.getText().toString())){
				showDialog(mContext.getString(R.string.enter_answer_msg));
				return null;
			}else{
				answerItem.setA(answerEtv.getText().toString());
				return answerItem;
			}
		}else{// is radio type
			if(Utils.isBlankStr(selectAnswerStr)){
				showDialog(mSurveyEntity.getQ());
				return null;
			}else{
				answerItem.setA(selectAnswerStr);
				return answerItem;
			}
		}
	}
	
	/**
	 * The dialog is titled with the ppost_name string, has only an OK button, and does not close
	 * on an outside touch.
	 */
	void showDialog(String msg){
		CommonDialog showDialog = DialogUtils.createCommonDialog(mContext, mContext.getString(R.string.ppost_name), msg, null);
		showDialog.setConfirmButton(mContext.getString(R.string.ok));
		showDialog.setCanceledOnTouchOutside(false);
		showDialog.show();
	}
	
	void hideKeyboard() {
		SCKeyboardUtil.hideKeyboard(mContext, answerEtv);
	}

}
