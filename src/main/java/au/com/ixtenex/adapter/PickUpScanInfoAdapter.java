/*
 * Builds the rows of a pickup scan list from ScanCodeItemEntity items. Each row has a picked
 * switch whose changes are reported to a PickedUpItemOperationListener. In scanner mode, checking
 * the switch does not mark the item until the pickup-list dialog closes with isCreate true. The
 * first row doubles as the guide row. The adapter keeps the last built first row, the last built
 * other row and the last requested position so that callers can read them back.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.PickUpListMarkerManager;
import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.PickUpScanInfoItemView;
import au.com.ixtenex.view.PickUpScanInfoView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.dialog.PickUpListDialogActivity;
import au.com.ixtenex.view.userGuide.GuideBean;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class PickUpScanInfoAdapter extends SCBaseAdapter<PickUpScanInfoItemView, ScanCodeItemEntity> {
	private Context mContext;
	private PickedUpItemOperationListener mOperationListener;

	private GuideUserListener guideUserListener;
	private PickUpScanInfoItemView itemViewGuideUser = null;
	private PickUpScanInfoItemView itemView = null;

	private boolean isUseScanner;
	private boolean isFixAddressPage;

	private PickUpScanInfoView pickUpScanInfoView;

	private int guideUserItem;
	public void setGuideUserSelect( int guideUserItem, GuideUserListener guideUserListener) {
		this.guideUserItem = guideUserItem;
		this.guideUserListener = guideUserListener;
		notifyDataSetChanged();
	}

	private int position;

	@Override
	public PickUpScanInfoItemView getView(int _position, View convertView, ViewGroup parent) {
		// Remembers the position requested last, which is what getPosition reports; it is not a
		// selected row.
		position = _position;

		final ScanCodeItemEntity entity = this.getItem(position);

		if(position == 0) {
			// First item carries the user guide
			itemViewGuideUser = new PickUpScanInfoItemView(mContext);
			setViewData(itemViewGuideUser, entity);

			// The scan list's guide view is shown only while the stored guide flag for
			// pickupScanGuideDataFlag is true.
			if(GuideBean.getInstance().getGuideUserData("pickupScanGuideDataFlag")) {
				pickUpScanInfoView.setPickupScanListGuideView();
			}

			return itemViewGuideUser;
		} else {

			itemView = new PickUpScanInfoItemView(mContext);
			setViewData(itemView, entity);

			return itemView;
		}
	}

	public int getPosition() {
		return position;
	}

	public View getContentView() {
		return itemViewGuideUser;
	}

	/**
	 * Uses the last non-first row built. itemView stays null until getView has run for a position
	 * other than 0.
	 */
	public LinearLayout getRemoveView() {
		return itemView.getRemoveView();
	}

	public void setViewData(PickUpScanInfoItemView itemView_, final ScanCodeItemEntity entity) {
		// Because of operator precedence, the trailing space is added only to a non-null name: a
		// name of Depot gives "To Depot ", and a null name gives "To ". An empty-address item
		// shows Empty instead of its suburb.
		itemView_.setToInfo(String.format("To %s",
				entity.getName() == null ? "" : entity.getName()
						+ " "), entity.isAddressEmpty() ? "Empty" : entity
				.getArrivelSuburb(), entity.isAddressExpanded());

		itemView_.setNotReadyClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOperationListener != null) {
					mOperationListener.onItemNotReady(entity.isNotReady(), entity.getNumber());
				}
			}
		});

		String address = entity.getArrivelAddress();
		String fullAddress = address;

		// For example, address A, suburb S and postcode P give A, then a line break, then "S P". A
		// blank address is shown as it is, and an item flagged empty shows Empty.
		if(!entity.isAddressEmpty()) {
			fullAddress = !Utils.isBlankStr(address) ?
					String.format("%s\n%s %s", address,
							entity.getArrivelSuburb(),
							entity.getPostcode()) :
					address;
		} else {
			fullAddress = "Empty";
		}

		itemView_.setAddressDetail(fullAddress, entity.isAddressExpanded());

		if(isFixAddressPage) {
			itemView_.setFixAddressView();
		}

		itemView_.setEmptyAddress(entity.isAddressEmpty());
		itemView_.setPickedUp(entity.isAddressEmpty(), entity.isPicked(), new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mOperationListener != null) {
					// An empty-address item only triggers onEmptyAddressPick and leaves its picked
					// state unchanged.
					if (entity.isAddressEmpty()) {
						//Address is empty
						mOperationListener.onEmptyAddressPick(entity);
					} else {
						if(isUseScanner) {
							if(isChecked) {
								// Keep it unpicked until the scanner dialog confirms
								entity.setPicked(false);
								// The listener hears false first. If the dialog closes with
								// isCreate true, showUseScannerDialog later sets picked and
								// reports true.
								mOperationListener.onSwitchPicked(false, entity.getNumber());

								showUseScannerDialog(entity, isChecked);
							} else {
								entity.setPicked(isChecked);

								mOperationListener.onSwitchPicked(isChecked, entity.getNumber());
							}
						} else {
							entity.setPicked(isChecked);

							mOperationListener.onSwitchPicked(isChecked, entity.getNumber());
						}
					}
				}
			}
		});

		itemView_.setSeq(entity.getSeq());

		if(!Utils.isBlankStr(entity.getTitle())) {
			itemView_.setTitle(entity.getTitle());
			itemView_.setTitleVisible(true);
		} else {
			itemView_.setTitleVisible(false);
		}

		itemView_.setIrn(entity.getRef());
		itemView_.setIrnIVClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showIrnDialog();
			}
		});
		itemView_.setNumber(entity.getItemIndex(), entity.isShowNumber());

		//fixed address layout not show notready flag
		if(!isFixAddressPage) {
			//in scanlist show notready
			if(!entity.isAddressEmpty()) {
				itemView_.setNotReadyView(entity.isNotReady());
			}
		}
	}

	void showUseScannerDialog(final ScanCodeItemEntity entity, final boolean isChecked) {

		// The close callback is registered on the PickUpListMarkerManager singleton before the
		// dialog opens. It applies isChecked only when isCreate is true; otherwise the item stays
		// unpicked.
		PickUpListMarkerManager.getInstance().setPickUpListClickListener(new PickUpListMarkerManager.PickUpListClickListener() {
			@Override
			public void onCloseClickListener(boolean isCreate) {
				if(isCreate){

					entity.setPicked(isChecked);

					mOperationListener.onSwitchPicked(isChecked, entity.getNumber());
				}
			}
		});

		PickUpListMarkerManager.getInstance().openPickUpListDialog(mContext, PickUpListDialogActivity.PickUpListDialogFlag.pickUpListLayoutFlag);

	}

	void showIrnDialog() {
		CommonDialog commonDialog = DialogUtils.createCommonDialog(
				mContext,
				mContext.getString(R.string.irn),
				mContext.getString(R.string.irn_content_msg),
				null);
		commonDialog.setConfirmButton(mContext.getString(R.string.ok));

		commonDialog.show();
	}

	public interface PickedUpItemOperationListener {
		public void onSwitchPicked(boolean isPicked, String number);

		public void onAddressExpand(String id);

		public void onItemNotReady(boolean isNoReady,String number);

		public void onEmptyAddressPick(ScanCodeItemEntity entity);
	}

	/**
	 * The switch listeners read this field when they fire, so the new mode also applies to rows
	 * that were built earlier.
	 */
	public void setUseScanner(boolean isScanner) {
		this.isUseScanner = isScanner;
	}

	public interface GuideUserListener {
		public void onGuideUser();
	}

	public void setPickedUpItemOperationListener(PickedUpItemOperationListener mOperationListener){
		this.mOperationListener = mOperationListener;
	}

	/**
	 * pickUpScanInfoView must be non-null if the first row is built while the guide flag is set.
	 */
	public PickUpScanInfoAdapter(Context context, PickUpScanInfoView pickUpScanInfoView, List<ScanCodeItemEntity> entityList, boolean isFixAddressPage, boolean isUseScanner){
		super(entityList);
		this.mContext = context;
		this.pickUpScanInfoView = pickUpScanInfoView;
		this.isFixAddressPage = isFixAddressPage;
		this.isUseScanner = isUseScanner;
	}
}
