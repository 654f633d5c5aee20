/*
 * Presents a pickup-time or delivery-time chooser in an action sheet and reports the chosen
 * moment, in epoch milliseconds, to a TimeClickListener. Constructors set isPickUpTime and title
 * before initViews, which picks one of two layouts, wires every option, and only then creates the
 * action sheet that show and dismiss use. The options are the current time, fixed hour offsets
 * from currnetTime, 17:00 today or tomorrow depending on the hour when initViews runs, and a
 * date-and-time picker. Cancel reports a time of 0 with isNow true. In delivery mode a pickup time
 * set through setMyPickUpTime becomes the base for the hour offsets.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class SelectJobTimeView extends SCBaseView {

	/**
	 * Base for the hour offsets and the picker's initial value; defaults to the construction time
	 * unless a constructor supplies one.
	 */
	long currnetTime = System.currentTimeMillis();
	/**
	 * Hour offsets used by the first two options; initPickUpTimeView sets 1 and 2, and
	 * initDeliverTimeView sets 2 and 3.
	 */
	int firstTvHours = 1;
	int secondTvHours = 2;

	@InjectView(id = R.id.now_tv)
	private TextView nowTv;

	@InjectView(id = R.id.now_line)
	private View nowLineView;

	@InjectView(id = R.id.within_an_hour_tv)
	private TextView withinAnHourTv;

	@InjectView(id = R.id.within_two_hour_tv)
	private TextView withinTwoHourTv;

	@InjectView(id = R.id.tomorrow_tv)
	private TextView tomorrowTv;

	@InjectView(id = R.id.today_tv)
	private TextView todayTv;

	@InjectView(id = R.id.specific_date_tv)
	private TextView specificDateTv;

	@InjectView(id = R.id.select_time_cancel_tv)
	private TextView selectCancelTv;

	@InjectView(id = R.id.selelct_time_title_tv)
	private TextView selectTimeTitleTv;

	@InjectView(id = R.id.deliverline_today)
	private View deliverLineToday;

	@InjectView(id = R.id.deliverline_tomorrow)
	private View deliverLineTommorrow;

	/**
	 * Both must be set before initViews runs; constructors that do not take them leave null and
	 * false, which gives delivery mode and the default title.
	 */
	private String title;
	private boolean isPickUpTime;

	private Dialog actionSheet;

	TimeClickListener timeClickListener;
	
	/**
	 * 0 means unset; only a positive value replaces the base time, and only in delivery mode.
	 */
	long myPickUpTime=0l;

	public SelectJobTimeView(Context context, long currnetTime, String title,
			boolean isPickUpTime) {
		super(context);
		this.currnetTime = currnetTime;
		this.title = title;
		this.isPickUpTime = isPickUpTime;
		initViews();
	}

	/**
	 * Read at click time, so it takes effect even when set after construction.
	 */
	public void setMyPickUpTime(long pTime){
		this.myPickUpTime=pTime;
	}
	public SelectJobTimeView(Context context, String title, boolean isPickUpTime) {
		super(context);
		this.title = title;
		this.isPickUpTime = isPickUpTime;
		initViews();
	}

	public SelectJobTimeView(Context context) {
		super(context);
		initViews();
	}

	public SelectJobTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void initViews() {

		if (isPickUpTime) {
			initPickUpTimeView();
		} else {
			initDeliverTimeView();
		}

		// A null or empty title falls back to the ppost_name string.
		if (title == null || "".equals(title)) {
			selectTimeTitleTv.setText(Utils.getString(R.string.ppost_name));
		} else {
			selectTimeTitleTv.setText(title);
		}

		nowTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the clock at the moment of the tap, not currnetTime, and goes through the
				// separate onTimeNowClickListener callback with isNow true.
				long currentMills = Calendar.getInstance().getTimeInMillis();
				if (timeClickListener != null) {
					timeClickListener.onTimeNowClickListener(currentMills,
							null, true);
				}
			}
		});

		
		
		withinAnHourTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pickup time overwrites currnetTime itself, so later options and the date
				// picker also start from it. For example, with a pickup at 10:00, the delivery
				// option reports 12:00 because firstTvHours is 2.
				if (!isPickUpTime && myPickUpTime>0) {
					currnetTime=myPickUpTime;
				}
				Date date = DateUtils.addHours(new Date(currnetTime),
						firstTvHours);
				long timeInMillis = date.getTime();
				if (timeClickListener != null) {
					timeClickListener.onTimeClickListner(timeInMillis, null,
							false);
				} else {
					L.e(TAG, "timeClickListener is null");
				}
			}
		});

		withinTwoHourTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same base rule as the first option; with a pickup at 10:00 in delivery mode this
				// reports 13:00, since secondTvHours is 3.
				if (!isPickUpTime && myPickUpTime>0) {
					currnetTime=myPickUpTime;
				}
				Date date = DateUtils.addHours(new Date(currnetTime),
						secondTvHours);
				long timeInMillis = date.getTime();
				if (timeClickListener != null) {
					timeClickListener.onTimeClickListner(timeInMillis, null,
							false);
				} else {
					L.e(TAG, "timeClickListener is null");
				}
			}
		});

		todayTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// today at 17:00
				String date = Calendar.getInstance().get(Calendar.YEAR) + "-"
						+ (Calendar.getInstance().get(Calendar.MONTH) + 1)
						+ "-"
						+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
						+ " " + 17 + ":" + 0;

				long timeInMillis = Utils.formatDateStringToLong(
						"yyyy-MM-dd hh:mm", date);

				// This is the only option that passes a label string as date; the hour and
				// tomorrow options pass null.
				if (timeClickListener != null) {
					timeClickListener.onTimeClickListner(timeInMillis,
							Utils.getString(R.string.today_five_pm), false);
				} else {
					L.e(TAG, "timeClickListener is null");
				}
			}
		});

		tomorrowTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Adds one day to the current moment and then takes its year, month and day;
				// Calendar months are zero-based, hence the +1 below.
				Date tomorrow = DateUtils.addDays(Calendar.getInstance()
						.getTime(), 1);

				Calendar calendar = Calendar.getInstance();
				calendar.setTime(tomorrow);

				String date = calendar.get(Calendar.YEAR) + "-"
						+ (calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.DAY_OF_MONTH) + " " + 17 + ":"
						+ 0;

				long timeInMillis = Utils.formatDateStringToLong(
						"yyyy-MM-dd hh:mm", date);

				if (timeClickListener != null) {
					timeClickListener.onTimeClickListner(timeInMillis, null,
							false);
				} else {
					L.e(TAG, "timeClickListener is null");
				}
			}
		});

		specificDateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One-element arrays let createDateTimePickerDialog fill in the pickers while the
				// anonymous confirm listener, which needs final locals, reads them later.
				final DatePicker datePicker[] = new DatePicker[1];
				final TimePicker timePickers[] = new TimePicker[1];
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(currnetTime);
				// Order is year, zero-based month, day of month, 24-hour hour and minute, all
				// taken from currnetTime.
				final int[] times = new int[] { c.get(Calendar.YEAR),
						c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
						c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) };

				CommonDialog commonDialog = DialogUtils
						.createDateTimePickerDialog(getContext(), times,
								datePicker, timePickers);

				commonDialog
						.setConfirmListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Month gets +1 to turn Calendar's zero-based value into 1 to 12,
								// and the hour is 24-hour, matching the HH pattern below.
								String date = datePicker[0].getYear() + "-"
										+ (datePicker[0].getMonth() + 1) + "-"
										+ datePicker[0].getDayOfMonth() + " "
										+ timePickers[0].getCurrentHour()
										+ ":" + timePickers[0].getCurrentMinute();

								long timeInMillis = Utils.formatDateStringToLong(
										"yyyy-MM-dd HH:mm", date);

								if (timeClickListener != null) {
									timeClickListener.onTimeClickListner(
											timeInMillis, null, false);
								} else {
									L.e(TAG, "timeClickListener is null");
								}
							}
						});
				commonDialog.show();

			}
		});

		selectCancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timeClickListener != null) {
					// Cancel reports time 0 with isNow true; the sheet closes only when a listener
					// is set.
					timeClickListener.onTimeClickListner(0, null, true);
					dismiss();
				} else {
					L.e(TAG, "timeClickListener is null");
				}
			}
		});

		// Created last, after every option is wired, so show and dismiss work only once initViews
		// has finished.
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		actionSheet.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * Pickup layout keeps Now and the specific-date option, and hides both 17:00 options and their
	 * divider lines.
	 */
	public void initPickUpTimeView() {
		// 取货时间：1小时后、2小时后、日期控件
		firstTvHours = 1;
		secondTvHours = 2;
		withinAnHourTv.setText(Utils.getString(R.string.after_an_hour));
		withinTwoHourTv.setText(Utils.getString(R.string.after_two_hour));
		todayTv.setVisibility(View.GONE);
		tomorrowTv.setVisibility(View.GONE);
		deliverLineToday.setVisibility(View.GONE);
		deliverLineTommorrow.setVisibility(View.GONE);
	}

	/**
	 * The 14:00 cutoff is checked once, when this runs, not when the option is tapped. For
	 * example, a view built at 13:59 still offers today at 17:00 if it is tapped at 14:05.
	 */
	public void initDeliverTimeView() {
		// 送货时间：两小时内、三小时内、今天或明天5点、其他
		firstTvHours = 2;
		secondTvHours = 3;
		withinAnHourTv.setText(Utils.getString(R.string.in_two_hour));
		withinTwoHourTv.setText(Utils.getString(R.string.in_three_hour));
		specificDateTv.setText(Utils.getString(R.string.other));
		nowTv.setVisibility(View.GONE);
		nowLineView.setVisibility(View.GONE);

		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.HOUR_OF_DAY) >= 14) {
			// after 14:00
			deliverLineToday.setVisibility(View.GONE);
			todayTv.setVisibility(View.GONE);
			tomorrowTv.setVisibility(View.VISIBLE);
			tomorrowTv.setText(Utils.getString(R.string.tomorrow_five_pm2));
		} else {
			// before 14:00
			deliverLineTommorrow.setVisibility(View.GONE);
			tomorrowTv.setVisibility(View.GONE);
			todayTv.setVisibility(View.VISIBLE);
			todayTv.setText(Utils.getString(R.string.today_five_pm));
		}
	}

	public void setTimeClickListener(TimeClickListener timeClickListener) {
		this.timeClickListener = timeClickListener;
	}

	public void show() {
		actionSheet.show();
	}

	public void dismiss() {
		actionSheet.dismiss();
	}

	/**
	 * time is epoch milliseconds, date is an optional display label that may be null, and isNow
	 * marks the Now option and cancel.
	 */
	public interface TimeClickListener {

		public void onTimeClickListner(long time, String date, boolean isNow);

		public void onTimeNowClickListener(long time, String date, boolean isNow);
	}
}
