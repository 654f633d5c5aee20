/*
 * A three-tab header (system, comments and notice) in which an underline view marks the selected
 * tab and each tab has a count badge. currentIndex holds the selected tab, from 0 to 2. Tab taps
 * update it, move the underline and notify the listener. The setXStatus methods change the
 * selection without notifying, for code that switches tabs itself. currentIndex must stay in step
 * with the underline, because a tap on the tab it names is ignored.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * <b>Description</b>:  通知 菜单栏
 * <p/>
 */
public class AlertHeadMenuView extends SCBaseView {

	private @InjectView(id = R.id.menuSystemRLayout)
	LinearLayout menuSystemView;
	private @InjectView(id = R.id.menuCommentsRLayout)
	LinearLayout menuCommentsView;
	private @InjectView(id = R.id.menuNoticeRLayout)
	LinearLayout menuNoticeView;
	private @InjectView(id = R.id.menuSystemLineView)
	View menuSystemLineView;
	private @InjectView(id = R.id.menuCommentsLineView)
	View menuCommentsLineView;
	private @InjectView(id = R.id.menuNoticeLineView)
	View menuNoticeLineView;

	private @InjectView(id = R.id.system_number_view) TextView systemNumberView;
	private @InjectView(id = R.id.comments_number_view) TextView commentsNumberView;
	private @InjectView(id = R.id.notice_number_view) TextView noticeNumberView;

	private @InjectView(id = R.id.inbox_tab_title_first_tv)
    TextView menuFirstTv;
	private @InjectView(id = R.id.inbox_tab_title_second_tv)
    TextView menuSecondTv;
	private @InjectView(id = R.id.inbox_tab_title_third_tv)
    TextView menuThirdTv;

	/**
	 * Starts at 0 to match the system-tab underline that initViews shows.
	 */
	private int currentIndex = 0;

	/**
	 * 自定义tab点击事件
	 */
	public interface AlertMenuChangeListener {
		/**
		 * 自定义tab点击
		 *
		 * @param index tab索引
		 */
		public void onMenuChange(int index);
	}

	/**
	 * With no listener set, tab taps do nothing at all, not even move the underline.
	 */
	private AlertMenuChangeListener alertMenuChangeListener;

	public AlertHeadMenuView(Context context) {
		super(context);

		initViews();
	}

	public AlertHeadMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public void setAlertMenuChangeListener(AlertMenuChangeListener alertMenuChangeListener) {
		this.alertMenuChangeListener = alertMenuChangeListener;
	}

	public void setMenuTitle(String[] value) {
		// Needs exactly three titles in tab order. A null array or any other length leaves all
		// titles unchanged.
		if(value == null || value.length != 3 ) {return;}
		menuFirstTv.setText(value[0]);
		menuSecondTv.setText(value[1]);
		menuThirdTv.setText(value[2]);
	}

	public void setMenuNumber(int systemNumber, int commentsNumber, int noticeNumber){
		// Each badge is formatted on its own, so one tab can show a count while another is hidden.
		setNumberFormatData(systemNumberView, systemNumber);
		setNumberFormatData(commentsNumberView, commentsNumber);
		setNumberFormatData(noticeNumberView, noticeNumber);
	}

	/**
	 * Badge rule: a value from 1 to 99 shows the number (42 shows "42"). Above 99 a fixed overflow
	 * mark is shown (150 shows the mark). Zero or a negative value hides the badge.
	 */
	public void setNumberFormatData(TextView textView, int value) {
		if(value > 0 && value <= 99) {
			textView.setText(String.valueOf(value));
			textView.setVisibility(VISIBLE);
		} else if(value > 99) {
			textView.setText("···");
			textView.setVisibility(VISIBLE);
		} else
			textView.setVisibility(GONE);
	}

	/**
	 * Selects the system tab without calling the listener. A later tap on that tab is then
	 * ignored, because currentIndex is already 0.
	 */
	public void setSystemStatus() {
		currentIndex = 0;
		menuSystemLineView.setVisibility(View.VISIBLE);
		menuCommentsLineView.setVisibility(View.GONE);
		menuNoticeLineView.setVisibility(View.GONE);
	}

	/**
	 * Selects the comments tab without notifying the listener and sets currentIndex to 1 so that
	 * tab's taps are ignored.
	 */
	public void setCommentsStatus() {
		currentIndex = 1;
		menuCommentsLineView.setVisibility(View.VISIBLE);
		menuSystemLineView.setVisibility(View.GONE);
		menuNoticeLineView.setVisibility(View.GONE);
	}

	/**
	 * Selects the notice tab without notifying the listener and sets currentIndex to 2.
	 */
	public void setNoticeStatus() {
		currentIndex = 2;
		menuNoticeLineView.setVisibility(View.VISIBLE);
		menuSystemLineView.setVisibility(View.GONE);
		menuCommentsLineView.setVisibility(View.GONE);
	}

	void initViews() {
		// init select
		menuSystemLineView.setVisibility(View.VISIBLE);
		menuCommentsLineView.setVisibility(View.GONE);
		menuNoticeLineView.setVisibility(View.GONE);

		menuSystemView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Ignores the tap when no listener is set or this tab is already selected, so the
				// listener hears only real changes. For example, tapping comments while on system
				// sets index 1 and reports 1.
				if(alertMenuChangeListener != null
						&& currentIndex != 0) {
					currentIndex = 0;
					menuSystemLineView.setVisibility(View.VISIBLE);
					menuCommentsLineView.setVisibility(View.GONE);
					menuNoticeLineView.setVisibility(View.GONE);
					alertMenuChangeListener.onMenuChange(currentIndex);
				}
			}
		});
		menuCommentsView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(alertMenuChangeListener != null
						&& currentIndex != 1) {
					currentIndex = 1;
					menuCommentsLineView.setVisibility(View.VISIBLE);
					menuSystemLineView.setVisibility(View.GONE);
					menuNoticeLineView.setVisibility(View.GONE);
					alertMenuChangeListener.onMenuChange(currentIndex);
				}
			}
		});
		menuNoticeView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(alertMenuChangeListener != null
						&& currentIndex != 2) {
					currentIndex = 2;
					menuNoticeLineView.setVisibility(View.VISIBLE);
					menuSystemLineView.setVisibility(View.GONE);
					menuCommentsLineView.setVisibility(View.GONE);
					alertMenuChangeListener.onMenuChange(currentIndex);
				}
			}
		});
	}
}
