/*
 * Shows a popup with a pickup row and a drop-off row for one map location, and opens the job
 * detail screen for the row that is tapped. fillJobs must run first: it stores the jobs, the
 * selected address and the show type, and sets each row's count and visibility. show then places
 * the view in a container. A row click picks a job id, starts the detail activity and dismisses
 * the popup. The container given to show is kept and reused by the click handlers, so show must
 * come before any click.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_8;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_9;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class RouteJobFormView extends SCBaseView {
	@InjectView(id=R.id.route_pickup_jobs_tv)
	private BaseItemView pickupJobsItemView;
	@InjectView(id=R.id.route_dropoff_jobs_tv)
	private BaseItemView dropOffJobsItemView;
	/**
	 * Set true by show and set false only when the delayed dismissView runs, so it stays true for
	 * about 500 ms after dismiss is called.
	 */
	private boolean mIsShow;
	private ArrayList<InPacketEntity5_3_8> mData = new ArrayList<InPacketEntity5_3_8>();
	private InPacketEntity5_3_9 mSelectAddressData;
	// 0: jobs of the selected address; otherwise jobs from mData
	private int mShowType;
	private LinearLayout containerView;

	public RouteJobFormView(Context context) {
		super(context);
		initView();
	}

	void initView() {
		pickupJobsItemView.setIconImageResource(R.drawable.ic_route_form_pickup);
		dropOffJobsItemView.setIconImageResource(R.drawable.ic_route_form_dropoff);
		// Each row navigates first and then dismisses, so the popup closes even when no matching
		// job is found.
		pickupJobsItemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickJobsItemListener(true);
				dismiss(containerView);
			}
		});
		dropOffJobsItemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickJobsItemListener(false);
				dismiss(containerView);
			}
		});
		// An empty listener still makes the popup clickable, so taps on its background are
		// consumed instead of reaching the views beneath it.
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	void clickJobsItemListener(boolean isPickup) {
		// In show type 0 both rows open the first job id of the selected address, whichever row
		// was tapped; a missing or empty id list opens nothing.
		if (mShowType == 0) {
			if (this.mSelectAddressData != null && mSelectAddressData.getJobIds() != null && !mSelectAddressData.getJobIds().isEmpty()) {
				jumpJobDetail(mSelectAddressData.getJobIds().get(0));
			}
			return;
		}

		InPacketEntity5_3_8 moveToJobItem = null;
		// With exactly one job, the tapped row's kind is ignored and that job opens directly.
		if (mData.size() == 1) {
			jumpJobDetail(mData.get(0).getId());
			return;
		}
		
		for (int i = 0; i < mData.size(); i++) {
			InPacketEntity5_3_8 item = mData.get(i);
			// Otherwise the first job in list order wins: status 1 for the pickup row, or status 2
			// for the drop-off row.
			if (isPickup && item.getStatus() == 1 || !isPickup && item.getStatus() == 2 /*drop off*/) {
				moveToJobItem = item;
				break;
			}
		}
		
		// A drop-off tap with no status-2 job falls back to the first status-1 job whose drop-off
		// address matches the selected address's lat and lng.
		if (moveToJobItem == null && !isPickup) {
			for (int i = 0; i < mData.size(); i++) {
				InPacketEntity5_3_8 item = mData.get(i);
				if (item.getStatus() == 1 && item.getDropOffAddress().compareIsSameAddress(mSelectAddressData.getAddress().getLat(), mSelectAddressData.getAddress().getLng())) {
					moveToJobItem = item;
					break;
				}
			}
		}

		if (moveToJobItem != null) {
			jumpJobDetail(moveToJobItem.getId());
		}
	}

	void jumpJobDetail(int jobId) {
		Intent intent = new Intent(mContext, JobDetailNewActivity.class);
		intent.putExtra("jobDetailJobIdKey", jobId);
		// Cached job info from the offline store is attached when it exists; the job id is always
		// sent either way.
		InPacketEntity2_6_3 data = OfflineDataHandler.getInstance().getMyJobListJobInfo(jobId);
		if (data != null) {
			intent.putExtra("JobDetailDataKey", data);
		}
		mContext.startActivity(intent);
	}

	public void fillJobs(List<InPacketEntity5_3_8> data, InPacketEntity5_3_9 selectAddressData, int showType) {
		mShowType = showType;
		mSelectAddressData = selectAddressData;
		// The list is replaced, not appended to, and a null list leaves it empty.
		mData.clear();
		if (data != null) {
			mData.addAll(data);
	    }

		int pickupCount = 0;
		int dropoffCount = 0;
		// Example: type "pickup" with 3 job ids gives pickupCount 3 and hides the drop-off row;
		// any other type, null included, counts the ids as drop-offs.
		if (mShowType == 0) {
			// count the selected address's jobs by its type
			if (mSelectAddressData != null && "pickup".equals(mSelectAddressData.getType())) {
				pickupCount = mSelectAddressData.getJobIds().size();
			} else if (mSelectAddressData != null) {
				dropoffCount = mSelectAddressData.getJobIds().size();
			}
		}
		else {
	        // Example: three jobs, two of them arrival markers, give 2 drop-offs and 1 pickup,
	        // titled "1 pick up at this location" and "2 drop-offs at this location".
	        for (int i = 0; i < mData.size(); i++) {
	            if (mData.get(i).isArrivelMarker()) {
	            	dropoffCount++;
	            }
	            else {
	            	pickupCount++;
	            }
	        }
		}
        
		// A row with a count of zero is GONE, so an empty list hides both rows.
		pickupJobsItemView.setVisibility(pickupCount > 0 ? VISIBLE : GONE);
		dropOffJobsItemView.setVisibility(dropoffCount > 0 ? VISIBLE : GONE);
		pickupJobsItemView.setTitleText(String.format("%d pick up at this location", pickupCount));
		dropOffJobsItemView.setTitleText(String.format("%d drop-offs at this location", dropoffCount));
	}

	public void show(LinearLayout containerView) {
		this.containerView = containerView;
		this.clearAnimation();
		this.setVisibility(View.VISIBLE);
		this.containerView.setVisibility(View.VISIBLE);
		
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
		this.setAnimation(anim);
		
		// After this the container holds only this popup, because any earlier children are
		// removed.
		containerView.removeAllViews();
		containerView.addView(this);
		
		mIsShow = true;
	}
	
	public void dismiss(final LinearLayout containerView) {
		this.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_up);
		this.setAnimation(anim);
		
		// The Handler uses the calling thread's looper, and the 500 ms delay lets the slide-out
		// play before the view is hidden and detached.
		Handler h = new Handler();
	       h.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissView(containerView);
			}
		}, 500);
	}
	
	void dismissView(LinearLayout containerView) {
		this.setVisibility(View.GONE);
		containerView.setVisibility(View.GONE);
		containerView.removeView(this);
	
		mIsShow = false;
	}

	public boolean isShow() {
		return mIsShow;
	}
}
