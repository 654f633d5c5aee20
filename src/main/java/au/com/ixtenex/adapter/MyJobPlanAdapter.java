/*
 * Backs a sticky-header list of plan entries, grouping consecutive entries whose date-time formats
 * to the same upper hour-and-minute text under one header. The constructor walks the list once to
 * record where each group starts and to stamp each entry with a group index. From those start
 * positions it builds the section titles used for fast scrolling, and getHeaderId returns the
 * stamped index so the header library knows which rows share a header. Sections are computed only
 * in the constructor, so changing the list afterwards leaves them stale until clear resets them to
 * empty. A ready, unchecked entry opens the job detail screen when its completion image is tapped.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_7;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.JobPlanItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyJobPlanAdapter extends SCBaseAdapter<View, InPacketEntity5_3_7> implements StickyListHeadersAdapter,
		SectionIndexer {

	private Context mContext;
	/**
	 * Title of each section, in step with mSectionIndices.
	 */
	private String[] mSectionLetters;
	/**
	 * Start position of each section, in ascending order.
	 */
	private int[] mSectionIndices;
	/**
	 * The same list given to the superclass; clear empties it through this reference.
	 */
	private List<InPacketEntity5_3_7> mData;

	public MyJobPlanAdapter(Context mContext, List<InPacketEntity5_3_7> dataList) {
		super(dataList);
		this.mContext = mContext;
		this.mData = dataList;
		// The indices must be built first, because getSectionLetters reads mSectionIndices.
		this.mSectionIndices = getSectionIndices();
		this.mSectionLetters = getSectionLetters();
	}


	/**
	 * Only adjacent entries are grouped, so a title that comes back after a different one starts a
	 * new section. For example, titles A, A, B, A give start positions [0, 2, 3] and group indexes
	 * 200, 200, 201, 202.
	 */
	private int[] getSectionIndices() {
		if(mData == null || mData.isEmpty()){
			return new int[0];
		}
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		String firstTitle = Utils.formatUpperHourAndMinDate(mData.get(0).getDateTime());
		// Starting at 200 and adding one for each new title gives every section in this list a
		// distinct header id.
		int i = 200;// group ids start at 200
		mData.get(0).setGroupIndex(i);
		sectionIndices.add(0);
		for (int n = 1; n < mData.size(); n++) {
			if (!firstTitle.equals(Utils.formatUpperHourAndMinDate(mData.get(n).getDateTime()))) {
				firstTitle = Utils.formatUpperHourAndMinDate(mData.get(n).getDateTime());
				sectionIndices.add(n);
				mData.get(n).setGroupIndex(++i);
			}else{
				mData.get(n).setGroupIndex(i);
			}
		}

		int[] sections = new int[sectionIndices.size()];
		for (int l = 0; l < sectionIndices.size(); l++)
			sections[l] = sectionIndices.get(l);
		return sections;
	}

	private String[] getSectionLetters() {
		String[] letters = new String[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			letters[i] = Utils.formatUpperHourAndMinDate(mData.get(mSectionIndices[i]).getDateTime());
		}
		return letters;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		if (mSectionIndices.length == 0) {
			return 0;
		}

		// Section numbers out of range are clamped; with three sections, 5 maps to the start of
		// the last section and -1 maps to position 0.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the first section that starts after the position and returns the one before it.
		// With starts [0, 2, 3], position 2 returns 1, and position 5 falls through to the last
		// section, 2. An empty list returns -1.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public long getHeaderId(int position) {
		// Entries in the same run share a group index, so the list draws a single header above
		// them.
		return mData.get(position).getGroupIndex();
	}

	/**
	 * 标题
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_job_plan_head, parent, false);
			holder.dateTv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// The header text is recomputed from the row's own date-time, which gives the same text as
		// that row's section title.
		holder.dateTv.setText(Utils.formatUpperHourAndMinDate(mData.get(position).getDateTime()));
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InPacketEntity5_3_7 item = getItem(position);
		JobPlanItemView jobPlanItemView;
		if (convertView == null) {
			jobPlanItemView = new JobPlanItemView(mContext);
		} else {
			jobPlanItemView = (JobPlanItemView) convertView;
		}
		if (item.isChecked()) {
			jobPlanItemView.initCompletedView();
		} else {
			jobPlanItemView.initUnCompleteView();
		}
		jobPlanItemView.setIsReady(item.isReady());
		if (item.isReady()) {
			jobPlanItemView.setPlanCompleteImg(item.isChecked());
		}
		// In every other case the listener is cleared, because a recycled view may still carry one
		// from an earlier row.
		if (item.isReady() && !item.isChecked()) {
			jobPlanItemView.planCompleteImg.setOnClickListener(new CheckJobPlanListener(item));
		} else {
			jobPlanItemView.planCompleteImg.setOnClickListener(null);
		}
		jobPlanItemView.setPlanStatus(item.getLabel());
		jobPlanItemView.setPlanType(item.getTitle());
		jobPlanItemView.setPlanAddressUnit(item.getAddress().getUnit());
		jobPlanItemView.setPlanAddressStreet(item.getAddress());
		jobPlanItemView.setPlanJobNumber(item.getJobNumber());
		return jobPlanItemView;
	}

	/**
	 * Holds the item the row was bound to, so a tap opens the detail screen for that job's id
	 * under the jobDetailJobIdKey extra.
	 */
	class CheckJobPlanListener implements View.OnClickListener {

		private InPacketEntity5_3_7 item;

		public CheckJobPlanListener(InPacketEntity5_3_7 item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, JobDetailNewActivity.class);
			int jobId = item.getId();
			intent.putExtra("jobDetailJobIdKey", jobId);
			mContext.startActivity(intent);
		}
	}

	class HeaderViewHolder {
		TextView dateTv;
	}

	/**
	 * Empties the shared list and both section arrays together, so the section methods and header
	 * ids no longer point at removed positions.
	 */
	public void clear() {
		mData.clear();
		mSectionIndices = new int[0];
		mSectionLetters = new String[0];
		notifyDataSetChanged();
	}

}
