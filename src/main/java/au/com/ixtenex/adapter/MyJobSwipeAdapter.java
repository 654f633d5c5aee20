/*
 * Renders job rows in swipe-to-reveal layouts and decides, for each row, which actions the hidden
 * panel offers. The choice depends on the signed-in user, the sender, and the job's status, mode
 * and dispute flag. generateView inflates the row, and fillValues binds it on each display by
 * first setting up the swipe actions and then the title. Every action tap passes the row's entity
 * to the optional SwipeJobOperation callback and then closes the swipe layout.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_5;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.view.JobItemView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.seldatix.framework.mvc.view.adapter.SCBaseSwipeAdapter;

import java.util.List;

public class MyJobSwipeAdapter extends SCBaseSwipeAdapter<JobItemView, JobItemViewEntity> {

	/**
	 * Optional; while it is null, action taps only close the swipe layout.
	 */
	private SwipeJobOperation mSwipeJobOperation;

	public MyJobSwipeAdapter(Context context, List<JobItemViewEntity> list) {
		super(context, list);
	}

	public void setOnSwipeJobOperation(SwipeJobOperation swipeJobOperation) {
		this.mSwipeJobOperation = swipeJobOperation;
	}

	/**
	 * Implemented by the host screen to carry out the action chosen from a row's swipe panel.
	 */
	public interface SwipeJobOperation {

		void onSwipeJobDelivering(JobItemViewEntity entity);

		void onSwipeJobSenderComplete(JobItemViewEntity entity);

		void onSwipeJobComplete(JobItemViewEntity entity);

		void onSwipeJobDelete(JobItemViewEntity entity);

		void onSwipeJobEdit(JobItemViewEntity entity);
	}

	@Override
	public void fillValues(final int position, View convertView) {
		// Runs on every bind, so visibility and listeners left on a recycled row are reset for
		// this entity.
		initSwipeView(position, convertView);
		final JobItemViewEntity entity = getItem(position);
		final JobItemView jobItemView = (JobItemView) convertView.findViewById(R.id.job_item_view);
		jobItemView.setName(entity.getTitle());
	}

	void initSwipeView(final int position, View view) {
		final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
		final LinearLayout deleteLayout = (LinearLayout) view.findViewById(R.id.deleteView);
		final LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.editView);
		final LinearLayout senderStatusLayout = (LinearLayout) view.findViewById(R.id.senderStatusView);
		final ImageView senderStatusImg = (ImageView) view.findViewById(R.id.senderSatusImg);
		final JobItemViewEntity selectedItem = getItem(position);

		// Casts the entity's wrapped object to InPacketEntity2_6_5; any other type throws
		// ClassCastException here.
		RoleInfo sender = ((InPacketEntity2_6_5) (selectedItem.getObj())).getSender();

		//if Recipient is User, do not show actions
		if(selectedItem.getRecipientId() != 0 && selectedItem.getRecipientId() == User.getInstance().getUserInfo().getId().intValue()) {
			deleteLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			senderStatusLayout.setVisibility(View.GONE);
			return;
		}

		// For jobs whose sender is the current user: status 0 with mode 0 offers edit and delete,
		// status 3 without a dispute offers sender-complete, and anything else shows no action.
		if (User.isMe(sender)) {
			if (selectedItem.getStatus() == 0 && selectedItem.getMode() == 0) {
				senderStatusLayout.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.VISIBLE);
				editLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mSwipeJobOperation != null) {
							mSwipeJobOperation.onSwipeJobEdit(selectedItem);
						}
						swipeLayout.close();
					}
				});
				deleteLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mSwipeJobOperation != null) {
							mSwipeJobOperation.onSwipeJobDelete(selectedItem);
						}
						swipeLayout.close();
					}
				});
			} else if (selectedItem.getStatus() == 3 && !selectedItem.isDispute()) {
				deleteLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
				senderStatusLayout.setVisibility(View.VISIBLE);
				senderStatusImg.setImageResource(R.drawable.ic_complete_white_a);
				senderStatusImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mSwipeJobOperation != null) {
							mSwipeJobOperation.onSwipeJobSenderComplete(selectedItem);
						}
						swipeLayout.close();
					}
				});
			} else {
				deleteLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
				senderStatusLayout.setVisibility(View.GONE);
			}
		} else {
			// For jobs from another sender: status 1 leads to onSwipeJobDelivering and status 2 to
			// onSwipeJobComplete, both only when not disputed. The image is made non-clickable so
			// taps reach the surrounding layout.
			editLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			senderStatusLayout.setVisibility(View.VISIBLE);
			// Removes a listener that a recycled row may have left on the image in the sender
			// branch.
			senderStatusImg.setOnClickListener(null);
			senderStatusImg.setClickable(false);
			if (selectedItem.getStatus() == 1 && !selectedItem.isDispute()) {
				senderStatusImg.setImageResource(R.drawable.ic_pickingup_white);
				senderStatusLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mSwipeJobOperation != null) {
							mSwipeJobOperation.onSwipeJobDelivering(selectedItem);
						}
						swipeLayout.close();
					}
				});
			} else if (selectedItem.getStatus() == 2 && !selectedItem.isDispute()) {
				senderStatusImg.setImageResource(R.drawable.job_state_delivering_swipe);
				senderStatusLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mSwipeJobOperation != null) {
							mSwipeJobOperation.onSwipeJobComplete(selectedItem);
						}
						swipeLayout.close();
					}
				});
			} else {
				deleteLayout.setVisibility(View.GONE);
				editLayout.setVisibility(View.GONE);
				senderStatusLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		final View view = LayoutInflater.from(mContext).inflate(R.layout.view_swipe_myjob_item, null);
		SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
			}
		});
		return view;
	}

	@Override
	public int getSwipeLayoutResourceId(int i) {
		// The same id is used for every position; generateView and initSwipeView both find the
		// SwipeLayout with it.
		return R.id.job_item_swipe;
	}
}
