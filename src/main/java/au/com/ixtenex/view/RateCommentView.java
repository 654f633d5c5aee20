/*
 * Shows a grade, a rate and a comment in three TextViews whose fields are bound by view id through
 * @InjectView; each setter writes one string into its view.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class RateCommentView extends SCBaseView {

	/**
	 * Fields are filled from the ids in the annotations rather than by findViewById in this class.
	 */
	@InjectView(id = R.id.gradeView)
	private TextView gradeView;
	@InjectView(id = R.id.rateView)
	private TextView rateView;
	@InjectView(id = R.id.commentView)
	private TextView commentView;

	public RateCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public RateCommentView(Context context) {
		super(context);

		initViews();
	}

	/**
	 * Each setter needs its injected field to be filled before it runs.
	 */
	public void setGradeView(String str) {
		gradeView.setText(str);
	}

	public void setRateView(String str) {
		rateView.setText(str);
	}

	public void setCommnet(String str) {
		commentView.setText(str);
	}

	private void initViews() {

	}

}
