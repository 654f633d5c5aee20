/*
 * Builds the bottom action sheet a driver uses to choose how a job is completed, with two option
 * rows whose titles and click results depend on the type passed to the constructor. The
 * constructor stores the job and type, then initViews wires the clicks, fills the texts and
 * creates the dialog, so show() works once construction ends. Each click first dismisses the
 * sheet, then either reports a numeric choice through SelectClickListener.onSelectClick or walks
 * through contact confirmation dialogs that end in a choice or an onCallNumber request. The
 * notSafeToLeaveType field carries which code the not-deliverable path reports at the end of that
 * chain.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * 点击 job的sign选择view
 *
 */
public class JobSignatureSelectView extends SCBaseView {

	@InjectView(id = R.id.signature_select_title_tv)
	private TextView titleTv;

	@InjectView(id = R.id.signature_select_note_view)
	private LinearLayout noteContentView;

	@InjectView(id = R.id.signature_select_note_tv)
	private TextView noteTv;

	@InjectView(id = R.id.leave_at_door_line)
	private View leaveAtDoorLineV;

	@InjectView(id = R.id.leave_at_door_bottom_line)
	private View leaveAtDoorBottomLineV;

	@InjectView(id = R.id.leave_at_door_tv)
	private TextView leaveAtDoorTv;

	@InjectView(id = R.id.get_signature_tv)
	private TextView getSignatureTv;

	@InjectView(id = R.id.not_safe_leave_tv)
	private TextView notSafeToLeaveTv;

	protected InPacketEntity2_6_3 mJobDetail;

	private SelectClickListener mSelectClickListener;

	private Dialog actionSheet;
	/**
	 * True while the sheet is up; show() checks it so a second call does not show the dialog
	 * again, and dismiss() and the cancel listener clear it.
	 */
	private boolean isShow;
	
	private int type;//1 not_deliverable  2 make_return  3 request_to_return  4 deliver_to_a_person  其他 make_delivery
	/**
	 * Chooses what notSafeToLeave() reports: 0 gives 4 and 1 gives 3. Click handlers set it just
	 * before starting notSafeToLeaveDialog(), because the result only arrives after one or two
	 * further dialogs.
	 */
	private int notSafeToLeaveType = 0;

	/**
	 * Host callback: onSelectClick receives the chosen code, and onCallNumber asks the host to
	 * call a number, with calType 2 for the recipient and 1 for the sender.
	 */
	public interface SelectClickListener {

		void onSelectClick(int position);

		void onCallNumber(String contactNumber, int calType);
	}
	
	/**
	 * mJobDetail must be non-null, because initViews reads its delivery note right away.
	 */
	public JobSignatureSelectView(Context context, InPacketEntity2_6_3 jobEntity, int type) {
		super(context);
		isShow = false;
		mJobDetail = jobEntity;
		this.type = type;
		initViews();
	}
	
	public void setSelectClickListener(SelectClickListener listener) {
		mSelectClickListener = listener;
	}

	void  initViews(){
		// Every handler dismisses the sheet first, so the follow-up dialog or callback does not
		// stack over it.
		getSignatureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				// With no listener set nothing happens at all, including the type 1 and type 3
				// dialogs.
				if(mSelectClickListener != null){
					// Type 1 ends in code 4 and type 3 in code 3 after the contact checks, type 4
					// reports 5 at once, and any other type reports 1; for example type 0 (make
					// delivery) reports 1 for deliver to a person.
					if (type==1){
						notSafeToLeaveType = 0;
						notSafeToLeaveDialog();
					} else if (type==3){	//配送取消弹框中->request to return
						notSafeToLeaveType = 1;
						notSafeToLeaveDialog();
					} else if (type==4) {
						if (mSelectClickListener != null) {
							mSelectClickListener.onSelectClick(5);
						}
					}else {
						mSelectClickListener.onSelectClick(1);
					}
				}
			}
		});
		leaveAtDoorTv.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View view) {
				  dismiss();
				  // Type 1 here means request to return and ends in code 3; type 2 reports 2 and
				  // type 4 reports 1 directly; other types go through leaveAtDoorDialog, which
				  // ends in code 2 or a recipient call.
				  if (type==1){
					  notSafeToLeaveType = 1;
					  notSafeToLeaveDialog();
				  } else if (type==2) {
					  if(mSelectClickListener != null){
						  mSelectClickListener.onSelectClick(2);
					  }
				  }else if (type == 4){
					  if(mSelectClickListener != null){
						  mSelectClickListener.onSelectClick(1);
					  }
				  }else {
					  leaveAtDoorDialog();
				  }
			  }
		 });
		// Only show if note has contnet
        if(!Utils.isBlankStr(mJobDetail.getDeliveryNote()) && type != 2){
            noteContentView.setVisibility(View.VISIBLE);
            noteTv.setText(mJobDetail.getDeliveryNote());
        } else {
            noteContentView.setVisibility(View.GONE);
        }
		// Defaults are set first so each type branch below only changes what differs; the
		// not-safe-to-leave row and its bottom line stay hidden for every type.
		leaveAtDoorLineV.setVisibility(View.VISIBLE);
		leaveAtDoorTv.setVisibility(View.VISIBLE);
		notSafeToLeaveTv.setVisibility(View.GONE);
		leaveAtDoorBottomLineV.setVisibility(View.GONE);
		if (type==1){
			titleTv.setText(mContext.getString(R.string.not_deliverable));
			// The to_parcel_point format string gets the job's getCpName value in its placeholder.
			getSignatureTv.setText(String.format(mContext.getString(R.string.to_parcel_point), mJobDetail.getCpName()));
			leaveAtDoorTv.setText(mContext.getString(R.string.request_to_return));
		}else if(type==2){
			titleTv.setText(mContext.getString(R.string.make_return));
			getSignatureTv.setText(mContext.getString(R.string.get_a_signature));
			leaveAtDoorTv.setText(mContext.getString(R.string.take_a_picture));
		}else if (type==3){ //配送取消弹框中->request to return
			titleTv.setText(mContext.getString(R.string.not_deliverable));
			getSignatureTv.setText(mContext.getString(R.string.request_to_return));
			// Type 3 offers a single option, so the second row and its divider are hidden.
			leaveAtDoorTv.setVisibility(View.GONE);
			leaveAtDoorLineV.setVisibility(View.GONE);
		} else if (type == 4){
			titleTv.setText(mContext.getString(R.string.deliver_to_a_person));
			getSignatureTv.setText(mContext.getString(R.string.contactless_delivery_covid));
			leaveAtDoorTv.setText(mContext.getString(R.string.get_a_signature));			
		}else{
			titleTv.setText(mContext.getString(R.string.make_delivery));
			getSignatureTv.setText(mContext.getString(R.string.deliver_to_a_person));
			leaveAtDoorTv.setText(mContext.getString(R.string.leave_at_a_safe_place));
		}
		notSafeToLeaveTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				// Only type 0 reports here, with code 5.
				if (type==0){
					if (mSelectClickListener != null) {
						mSelectClickListener.onSelectClick(5);
					}
				}
			}
		});
		//init dialog
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		// Cancelling with the back key or by touching outside does not go through dismiss(), so
		// isShow is reset here to let show() open the sheet again.
		actionSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isShow = false;
			}
		});
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	
	/**
	 * 显示选择留门对话框
	 */
	void leaveAtDoorDialog(){
		// Asks about the recipient only when a recipient contact number exists, otherwise it
		// reports code 2 at once. Yes reports 2, No asks the host to call that number with calType
		// 2, and Cancel only closes the dialog.
		if(mJobDetail!= null && mJobDetail.getArrivalAddress() != null && !Utils.isBlankStr(mJobDetail.getArrivalAddress().getContactNumber())){
			final CommonVerticalDialogView  dialogView = new CommonVerticalDialogView(mContext, mContext.getString(R.string.ppost_name),
					mContext.getString(R.string.have_you_contacted_recipient), 
					new String[]{mContext.getString(R.string.yes), mContext.getString(R.string.no), mContext.getString(R.string.cancel) });
			dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
				@Override
				public void onClick(int position) {
					dialogView.dismiss();
					if(position == 0){
						leaveAtDoor();
					}else if(position == 1){
						if(mSelectClickListener != null){
							// 2: recipient
							mSelectClickListener.onCallNumber(mJobDetail.getArrivalAddress().getContactNumber(), 2);
						}
					}
				}
			});
			dialogView.show();
		}else{
			leaveAtDoor();
		}
	}
	
	/**
	 * 留门
	 */
	void leaveAtDoor(){
		if(mSelectClickListener != null){
			mSelectClickListener.onSelectClick(2);
		}
	}
	
	
	/**
	 * 不能交付的对话框
	 */
	void notSafeToLeaveDialog(){
		// Same recipient question as leaveAtDoorDialog, but Yes moves on to the sender question,
		// and with no recipient number it goes straight there. mJobDetail is not null-checked
		// here; initViews has already dereferenced it.
		if(mJobDetail.getArrivalAddress() != null && !Utils.isBlankStr(mJobDetail.getArrivalAddress().getContactNumber())){
			final CommonVerticalDialogView  dialogView = new CommonVerticalDialogView(mContext, mContext.getString(R.string.ppost_name),
					mContext.getString(R.string.have_you_contacted_recipient),
					new String[]{mContext.getString(R.string.yes), mContext.getString(R.string.no), mContext.getString(R.string.cancel) });
			dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
				@Override
				public void onClick(int position) {
					dialogView.dismiss();
					if(position == 0){
						showSenderDialog();
					}else if(position == 1){
						if(mSelectClickListener != null){
							// 2: recipient
							mSelectClickListener.onCallNumber(mJobDetail.getArrivalAddress().getContactNumber(), 2);
						}
					}
				}
			});
			dialogView.show();
		}else{
			showSenderDialog();
		}

	}

	/**
	 * Yes reports through notSafeToLeave(), No asks to call the pickup contact with calType 1, and
	 * Cancel does nothing. Without a sender number it reports straight away.
	 */
	void showSenderDialog(){
		if(mJobDetail.getPickupAddress() == null || Utils.isBlankStr(mJobDetail.getPickupAddress().getContactNumber())){
			notSafeToLeave();
			return;
		}
		final CommonVerticalDialogView  dialogView = new CommonVerticalDialogView(mContext, mContext.getString(R.string.ppost_name),
				mContext.getString(R.string.have_you_contacted_sender),
				new String[]{mContext.getString(R.string.yes), mContext.getString(R.string.no), mContext.getString(R.string.cancel) });
		dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
			@Override
			public void onClick(int position) {
				dialogView.dismiss();
				if(position == 0){
					notSafeToLeave();
				}else if(position == 1){
					if(mSelectClickListener != null){
						// 1: sender
						mSelectClickListener.onCallNumber(mJobDetail.getPickupAddress().getContactNumber(), 1);
					}
				}
			}
		});
		dialogView.show();
	}
	
	/**
	 * 不能交付
	 */
	void notSafeToLeave(){
		if(mSelectClickListener != null){
			// Trace: type 1 with the first row sets 0 and reports 4; type 1 with the second row,
			// or type 3 with the first row, sets 1 and reports 3.
			mSelectClickListener.onSelectClick(notSafeToLeaveType == 0 ? 4 : 3);
		}
	}

	public void show() {
		if (actionSheet != null && !isShow) {
			actionSheet.show();
			isShow = true;
		}
	}

	public void dismiss() {
		if (actionSheet != null) {
			actionSheet.dismiss();
			isShow = false;
		}
	}

	public boolean isShow() {
		return isShow;
	}

}
