/*
 * Shows a job's scan code items and lets the user mark each one as picked up or not picked up with
 * a reason. frameworkInitBaseData loads the items from MyJobDataManager and reads the job and
 * packet from the intent. installViews then fills the address and counts and binds the list
 * adapter, so it relies on that data already being loaded. The adapter reports taps through
 * operationItemLister, which opens a confirm dialog or a reason dialog. Either outcome moves the
 * item to the end of mData, saves it through MyJobDataManager and recounts the header.
 */
package au.com.ixtenex.module.scan;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.ScanCheckItemAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_2;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.widget.SCTextView;

import java.util.ArrayList;

public class ScanCheckItemActivity extends AbsBaseActivity implements ScanCheckItemAdapter.OperationScanItemListener
{
	/**
	 * Intent extra keys for the job entity and the packet that supplies the address and total item
	 * count.
	 */
	public static final String SCANCHECKJOBKEY = "scanCheckJobKey";
	public static final String SCANCHECKSCANDATAKEY = "scanCheckScanDataKey";

	@InjectView(id = R.id.address_tv)
	private SCTextView jobAddressTv;
	@InjectView(id = R.id.picking_up_tv)
	private TextView pickingUpTv;
	@InjectView(id = R.id.picked_up_tv)
	private TextView pickedUpTv;
	@InjectView(id = R.id.scan_check_listview)
	private ListView mListView;
	
	private JobItemViewEntity job;
	private ScanCodeItemEntity dummyUnused;
	private ScanCheckItemAdapter mAdapter;
	/**
	 * Display order of the items; the dialogs remove and re-append entries here, so it must stay
	 * the same list the adapter holds.
	 */
	private ArrayList<ScanCodeItemEntity> mData = new ArrayList<ScanCodeItemEntity>();
	private InPacketEntity5_5_2 mInPacketEntity5_5_2;
	@Override
	public void frameworkInitBaseData()
	{
		super.frameworkInitBaseData();
		// unscanned items go first, scanned items last
		ArrayList<ScanCodeItemEntity> scanDatas = MyJobDataManager.getInstance().getScanCodeItems();		
		// Inserting unscanned items at index 0 reverses their relative order while scanned ones
		// keep theirs, e.g. unscanned A, B and scanned C give B, A, C.
		for (int i = 0; i < scanDatas.size(); i++)
		{		
			ScanCodeItemEntity item = scanDatas.get(i);
			if(item.isScanned())
			{
				mData.add(item);
			}
			else
			{
				mData.add(0, item);
			}
			
		}
		
		job = (JobItemViewEntity) getIntent().getSerializableExtra(SCANCHECKJOBKEY);
		mInPacketEntity5_5_2 = (InPacketEntity5_5_2) getIntent().getSerializableExtra(SCANCHECKSCANDATAKEY);
	}

	@Override
	public void installViews()
	{
		super.installViews();
		
		jobAddressTv.setSupportAutoScroll();
		
		fillViewWithJob();
		
		mAdapter = new ScanCheckItemAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		mAdapter.setOperationScanItemListener(this);
		}
	
	/**
	 * Sets the address and both counters; with no packet or address it returns early and leaves
	 * the header untouched.
	 */
	void fillViewWithJob()
	{
		if(mInPacketEntity5_5_2 == null || mInPacketEntity5_5_2.getAddress()==null)
		{
			return;
		}
		Address address = mInPacketEntity5_5_2.getAddress();
		jobAddressTv.setText(address.getAddress1AndSuburb());
		int pickedNum = getPickedNumber();
		pickedUpTv.setText("Picked up:          " + pickedNum);
		// The remaining count is the packet total minus picked items in mData, e.g. total 5 with 2
		// picked shows 3.
		pickingUpTv.setText("Picking up:          " + (mInPacketEntity5_5_2.getTotalItems()-pickedNum));
	}
	int getPickedNumber()
	{
		int pickedUpNumber = 0;
		for(int i= 0; i< mData.size();i++)
		{
			boolean isPicked = mData.get(i).isPicked();
			if(isPicked)
			{
				pickedUpNumber ++;
			}
		}
		return pickedUpNumber;
	}
	/**
	 * Adapter callback: true routes to the pick-up confirmation, false to the not-picked-up reason
	 * dialog.
	 */
	@Override
	public void operationItemLister(boolean pickedUp, ScanCodeItemEntity entity)
	{
		if(pickedUp)
		{
			clickPickedUpItem(entity);
			
		}
		else
		{
			clickCancelItem(entity);
		}
	}

	void clickPickedUpItem(final ScanCodeItemEntity entity)
	{
		// The "no" button has no listener, so declining leaves the item unchanged.
		DialogUtils.createCommonDialog(this, getString(R.string.pickingUp),
				getString(R.string.CheckItemPickUpMsg), getString(R.string.yes),
				getString(R.string.no), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						for (int i = 0; i < mData.size(); i++)
						{
							ScanCodeItemEntity item = mData.get(i);
							
							// Items are matched by id; the break matters because the list is
							// changed inside the loop.
							if(item.getId()==entity.getId())
							{
								
								mData.remove(i);
								entity.setPicked(true);
								entity.setIsScanned(true);
								entity.setStatusInfo("Picked up");
								String currentTime = Utils
										.formatPpostDateLongToString(System
												.currentTimeMillis());
								entity.setScanTime(currentTime);
								// The tapped entity, not the list's copy, is appended at the end,
								// so handled items sink below the unscanned ones.
								mData.add(entity);
								mAdapter.notifyDataSetChanged();
								MyJobDataManager.getInstance().updateScanItem(entity);
								
								fillViewWithJob();
								break;
								
							}
						}
						dialog.dismiss();
					}
				}, null).show();
	}

	void clickCancelItem(final ScanCodeItemEntity entity)
	{
		String notExist = getString(R.string.ItemNotExist);
		String anotherPickUp = getString(R.string.ItemPickUpByAnother);
		String notRequried = getString(R.string.ItemDeliveryNoLongerRequired);
		String cancel = getString(R.string.cancel);
		String items[] =
		{ notExist, anotherPickUp, notRequried, cancel };

		// Button indexes follow the items array: 0 to 2 are reasons and 3 is cancel.
		final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(
				this, getString(R.string.CheckItemNotPickUpTitle),
				getString(R.string.CheckItemNotPickUpMsg), items);
		dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener()
		{
			@Override
			public void onClick(int index)
			{
				Log.e(DEBUG_TAG, "click item index" + index);
				String reason = "";
				if (index == 0)
				{
					reason = getString(R.string.ItemNotExist);
				}
				else if (index == 1)
				{
					reason = getString(R.string.ItemPickUpByAnother);
				}
				else if (index == 2)
				{
					reason = getString(R.string.ItemDeliveryNoLongerRequired);
				}
				else if (index == 3)
				{
					dialogView.dismiss();
					return;
				}

				// An index outside 0 to 3 leaves the reason blank, so nothing changes and the
				// dialog stays open.
				if (StringUtils.isNotBlank(reason))
				{
					for (int i = 0; i < mData.size(); i++)
					{
						ScanCodeItemEntity item = mData.get(i);
						// Unlike the pick-up path, this match compares item numbers with equals.
						if(entity.getNumber().equals(item.getNumber()))
						{
							// Marked as scanned but not picked, so the item counts toward "Picking
							// up" and keeps the chosen reason.
							entity.setIsScanned(true);
							entity.setPicked(false);
							entity.setReason(reason);
							entity.setStatusInfo("Picking up");
							String currentTime = Utils
									.formatPpostDateLongToString(System
											.currentTimeMillis());
							entity.setScanTime(currentTime);
							mData.remove(i);
							mData.add(entity);
							mAdapter.notifyDataSetChanged();
							MyJobDataManager.getInstance().updateScanItem(entity);
							
							fillViewWithJob();
							break;
						}
					}
					dialogView.dismiss();
				}
			}
		});
		dialogView.show();
	}
	
}
