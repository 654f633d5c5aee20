/*
 * Runs a two-page pager form for adding a pickup job: page 0 edits and saves an address, page 1
 * collects parcel details and submits the job. Intent extras supply the address, a flag for an
 * already saved address, and an optional existing job; that job sets mAddJobType to 1, which
 * prefills the job page, lets an unchanged address skip saving, and sends the job id with the
 * submission. Saving the address (CMD_2_5_1) stores the returned id into mAddress, which the job
 * submission (CMD_5_5_4) then sends with the shift id. A search dialog runs CMD_3_1_3 as the user
 * types, and picker screens report back through onActivityResult by request code.
 */
package au.com.ixtenex.module.jobs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_4;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity3_1_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_4;
import au.com.ixtenex.model.scan.ScanSamePickupNumberItem;
import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.scan.ScanBarActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.NoScrollViewPager;
import au.com.ixtenex.view.PickupAddAddressInfoView;
import au.com.ixtenex.view.PickupAddJobInfoView;
import au.com.ixtenex.view.SearchView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.grid.GridItemEntity;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the permission callback so that camera and photo permission outcomes, requested under
 * PickPictureController's codes, come back here and either resume the picker or explain a
 * permanent denial.
 */
public class PickUpAddNewJobActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Swiping is switched off in installViews, so the page changes only through setCurrentItem
	 * calls in this class.
	 */
	@InjectView(id = R.id.add_job_view_pager)
	private NoScrollViewPager contentViewPager;
	/**
	 * Order is fixed: index 0 is the address view and index 1 is the job view. The back button,
	 * addAddressSuccess and the previous-address path all rely on these indexes.
	 */
	private List<View> viewList;

	private PickupAddAddressInfoView mAddAddressInfoView;
	private PickupAddJobInfoView mAddJobInfoView;

	public static final String newJobAddressDataKey = "PickUpAddNewJobActivity_kNewJobAddressKey";
	public static final String ISPREADDRESSDATAKEY="PickUpAddNewJobActivity_kISPREADDRESSDATAKEY";
	public static final String addSearchJobInShiftDataKey = "kAddSearchJobInShiftDataKey";

	/**
	 * The address being worked on. updateAddressInfo changes it in place, and a successful address
	 * save writes the new id into it. Its shift id keys the saved parcel type. It must be
	 * non-null: clickAddAddress, clickAddJob and the job-in-shift path read it without checking.
	 */
	private Address mAddress;
	private boolean mIsPrevAddress;

	private SearchView mSearchView;
	/**
	 * This one list backs the search adapter. The search callback refills it, and the focus and
	 * clear handlers empty it before showing the dialog.
	 */
	private ArrayList<Address> mDataList = new ArrayList<Address>();
	SearchResultAdapter mSearchResultAdapter;

	/**
	 * Reads every extra that installViews later uses. A non-null job-in-shift extra is the only
	 * thing that sets mAddJobType to 1; otherwise it stays 0.
	 */
	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();
		mAddress = (Address) getIntent().getSerializableExtra(newJobAddressDataKey);
		mIsPrevAddress = getIntent().getBooleanExtra(ISPREADDRESSDATAKEY, false);

		mJobDetailInShift = (InPacketEntity2_6_3) getIntent().getSerializableExtra(addSearchJobInShiftDataKey);
		if (mJobDetailInShift != null) {
			this.mAddJobType = 1;
		}
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.setTitle(R.string.add_a_job);
		mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the job page, back returns to the address page instead of closing, so the
				// user can correct the address before leaving.
				if (contentViewPager.getCurrentItem() == 1) {
					contentViewPager.setCurrentItem(0);
				} else {
					PickUpAddNewJobActivity.this.finish();
				}
			}
		});
	}
	/**
	 * Built once in installViews from the current time to the second (pattern yyyyMMddHHmmss). It
	 * is then handed to the PickPictureController as the file the picked picture is saved to.
	 */
	String saveImagePath;
	@Override
	public void installViews() {
		super.installViews();
		saveImagePath=getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()
				+ File.separator + "/images" + File.separator  + Utils.formatDateLongToString(System.currentTimeMillis(),
				"yyyyMMddHHmmss") + ".png";

		contentViewPager.setHorizontalScrollBarEnabled(false);
		contentViewPager.setNoScroll(true);

		mAddAddressInfoView = new PickupAddAddressInfoView(this);
		mAddJobInfoView = new PickupAddJobInfoView(this, this);

		// Must come after both views are constructed, because initPageView puts those instances
		// into viewList.
		initPageView();

		mSearchView = new SearchView(mContext);
		if (this.mSearchResultAdapter == null) {
			mSearchResultAdapter = new SearchResultAdapter(mContext, mDataList);
			mSearchView.getListView().setAdapter(mSearchResultAdapter);
			mSearchView.getListView().clearFocus();
		}

		// Both modes show the incoming address first. In job-in-shift mode the pager stays on page
		// 0 so the user confirms the address before clickAddAddress can skip ahead.
		this.mAddAddressInfoView.setAddressInfo(mAddress);
		if (this.mAddJobType == 1) {
			this.mAddAddressInfoView.setAddressType(mAddress.getCategoryDesc());
			fillJobInShiftInfoView();
		} else {
			// An already saved address goes straight to the job page, since page 0 has nothing
			// left to save.
			if (mIsPrevAddress) {
				contentViewPager.setCurrentItem(1);
				this.mAddAddressInfoView.setAddressType(mAddress.getCategoryDesc());
			}
			// Restores the parcel type last chosen in this shift. It is stored under
			// "kPickUpAddJobType" plus the shift id (shift 42 gives kPickUpAddJobType42), and
			// onActivityResult writes it when a parcel type is picked.
			if (SharePrefUtils.get() != null && this.mAddress != null && this.mAddress.getShiftId() != null) {
				String jobType = SharePrefUtils.get().getString("kPickUpAddJobType" + this.mAddress.getShiftId(), "");
				if (!Utils.isBlankStr(jobType)) {
					this.mAddJobInfoView.setParcelType(jobType);
				}
			}
		}
		// Created last; the parcel image click listener and the picker cases in onActivityResult
		// both use this controller.
		mPickPictureController =new PickPictureController(saveImagePath,mContext,this,false);
	}

	void initPageView() {
		viewList = new ArrayList<View>();
		viewList.add(mAddAddressInfoView);
		viewList.add(mAddJobInfoView);
		AddJobPagerAdapter adapter = new AddJobPagerAdapter();
		contentViewPager.setAdapter(adapter);
	}

	/**
	 * Wires listeners onto the views and search dialog that installViews created, so it depends on
	 * those objects already existing.
	 */
	@Override
	public void registerEvents() {
		super.registerEvents();

		mAddAddressInfoView.setAddressTypeClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpAddressTypeActForResult();
			}
		});

		mAddAddressInfoView.setStateClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpStateActForResult();
			}
		});

		// Gaining focus either selects the existing text or opens the search dialog; losing focus
		// only hides the field's search state.
		mAddAddressInfoView.setAddressDetailFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					PickUpAddNewJobActivity.this.onAddressInfoFocus();
				else
					mAddAddressInfoView.hideAddressDetailSearchState();
			}
		});

		mAddAddressInfoView.setAddressDetailClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PickUpAddNewJobActivity.this.onAddressInfoFocus();
			}
		});

		// Clearing the field empties the old results and reopens the search dialog.
		mAddAddressInfoView.setAddressDetailClearClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDataList.clear();
				mSearchResultAdapter.notifyDataSetChanged();
				mSearchView.show();
			}
		});

		mAddAddressInfoView.setSubmitClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickAddAddress();
			}
		});

		mSearchView.setSearchListener(new SearchView.ISearchListener() {

			@Override
			public void onSearching(String key) {
				// Every keystroke reaches here, but executeCMD_3_1_3 drops keys that are blank or
				// shorter than four characters.
				executeCMD_3_1_3(key);
			}

			@Override
			public void onKeyEmpty() {

			}
		});

		mSearchView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A chosen result is copied into mAddress and the form. Dismissing the dialog then
				// runs the dismiss listener below.
				Address addressObj = mSearchResultAdapter.getItem(position);
				updateAddressInfo(addressObj);
				mSearchView.dissmiss();
			}

		});

		// On any dismissal the keyboard is hidden after 200 ms, the tracked search task is passed
		// to clearTaskData, and a non-blank search key is copied back into the address field.
		mSearchView.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						SCKeyboardUtil.hideKeyboard(PickUpAddNewJobActivity.this);
					}
				}, 200);

				if (mSearchAddrFromGoogleTask != null) {
					clearTaskData(mSearchAddrFromGoogleTask);
					L.d(DEBUG_TAG, "隐藏键盘 cancel mSearchAddrFromGoogleTask",
							mSearchAddrFromGoogleTask.getTaskId());
				}
				if (StringUtils.isNotBlank(mSearchView.getSearchKey())) {
					mAddAddressInfoView.setAddressDetailText(mSearchView.getSearchKey());
				}
			}
		});
		// Each time the dialog opens, it is seeded with the form's current address text so the
		// search continues from what is typed.
		mSearchView.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				mSearchView.setDefaultSearchKey(mAddAddressInfoView.getAddressDetailText());
			}
		});
		initJobInfoViewEvents();
	}

	/**
	 * Every job page action hides the keyboard before it opens another screen or submits.
	 */
	void initJobInfoViewEvents() {
		mAddJobInfoView.setParcelTypeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(PickUpAddNewJobActivity.this);
				jumpParcelTypeActForResult();
			}
		});

		mAddJobInfoView.setScanCodeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(PickUpAddNewJobActivity.this);
				Intent i = new Intent(PickUpAddNewJobActivity.this, ScanBarActivity.class);
				// Marks the scan as a job comment scan; the result comes back under
				// "jobCommentScanResultKey" in the SCAN_CODE_REQUEST_CODE case.
				i.putExtra("isJobCommentScanKey", true);
				PickUpAddNewJobActivity.this.startActivityForResult(i, SCAN_CODE_REQUEST_CODE);
			}
		});

		mAddJobInfoView.setParcelImgClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(PickUpAddNewJobActivity.this);
				mPickPictureController.showPickPicDialog();
			}
		});

		mAddJobInfoView.setAddAnotherClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(PickUpAddNewJobActivity.this);
				// true makes a successful submission lead back to the add-another flow; the submit
				// button below passes false for the regenerate-route prompt.
				clickAddJob(true);
			}
		});

		mAddJobInfoView.setSubmitJobClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(PickUpAddNewJobActivity.this);
				clickAddJob(false);
			}
		});
	}

	/**
	 * 0 for a new job, 1 when an existing job-in-shift extra was passed in.
	 */
	private int mAddJobType;
	private InPacketEntity2_6_3 mJobDetailInShift;

	/**
	 * Prefills parcel type, item count and internal reference from the existing job.
	 */
	void fillJobInShiftInfoView() {
		this.mAddJobInfoView.setParcelType(this.mJobDetailInShift.getTypeDescription());
		this.mAddJobInfoView.setItemNum(this.mJobDetailInShift.getItemNum());
		this.mAddJobInfoView.setRefNumber(this.mJobDetailInShift.getInternalRef());
	}

	/**
	 * With text present, the field selects all on focus so new typing replaces it; with no text,
	 * an empty search dialog opens.
	 */
	void onAddressInfoFocus() {
		if (!Utils.isBlankStr(mAddAddressInfoView.getAddressDetailText()))
			mAddAddressInfoView.setAddressSelectAllOnFocus(true);
		else {
			mDataList.clear();
			mSearchResultAdapter.notifyDataSetChanged();
			mSearchView.show();
		}
	}

	/**
	 * Null picks are ignored. Only location fields are copied into mAddress; its id, shift id,
	 * category and contact fields are kept. address1 also becomes the default key for the next
	 * search.
	 */
	void updateAddressInfo(Address addressObj) {
		if (addressObj == null) {
			return;
		}

		if (mAddress != null) {
			mAddress.setAddress1(addressObj.getAddress1());
			mAddress.setSuburb(addressObj.getSuburb());
			mAddress.setPostcode(addressObj.getPostcode());
			mAddress.setState(addressObj.getState());
			mAddress.setLat(addressObj.getLat());
			mAddress.setLng(addressObj.getLng());
			mAddress.setUnit(addressObj.getUnit());
			mAddress.setFullAddress(addressObj.getFullAddress());
		}

		if (!Utils.isBlankStr(addressObj.getAddress1())) {
			mAddAddressInfoView.setAddressDetailText(addressObj.getAddress1());
			mSearchView.setDefaultSearchKey(addressObj.getAddress1());
		}

		mAddAddressInfoView.setAddressInfo(addressObj);
	}

	/**
	 * The three jump methods open the same filter screen and differ only in data type and request
	 * code. The choice comes back as the SearchviewFilterActivity_DATA_RESULT_KEY string.
	 */
	void jumpStateActForResult() {
		Intent searchByStateIntent = new Intent(mContext, SearchviewFilterActivity.class);
		searchByStateIntent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", SearchviewFilterActivity.DATA_TYPE_STATE);
		startActivityForResult(searchByStateIntent, STATE_REQUEST_CODE);
	}

	void jumpAddressTypeActForResult() {
		Intent searchByAddressTypeIntent = new Intent(mContext, SearchviewFilterActivity.class);
		searchByAddressTypeIntent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", SearchviewFilterActivity.DATA_TYPE_ADDRESS);
		startActivityForResult(searchByAddressTypeIntent, ADDRESS_TYPE_REQUEST_CODE);
	}

	void jumpParcelTypeActForResult() {
		Intent searchByParcelTypeIntent = new Intent(mContext, SearchviewFilterActivity.class);
		searchByParcelTypeIntent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", SearchviewFilterActivity.DATA_TYPE_PARCEL_TYPE);
		startActivityForResult(searchByParcelTypeIntent, PARCEL_TYPE_REQUEST_CODE);
	}

	/**
	 * The pager reuses the two views in viewList. instantiateItem adds the stored view and returns
	 * it as the page key, so isViewFromObject can compare by identity.
	 */
	class AddJobPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	}

	/**
	 * Only the latest search task is tracked; each new search replaces it, and the dismiss
	 * listener clears it.
	 */
	private CommonCMDTask<InPacketBaseEntity> mSearchAddrFromGoogleTask;

	private void executeCMD_3_1_3(String address) {
		// Example: "12 M" (4 characters) sends a search, while "12 " (3) does nothing and leaves
		// the previous results on screen.
		if (!Utils.isBlankStr(address) && address.length() >= 4) {
			final OutPacketEntity3_1_3 packet = new OutPacketEntity3_1_3(address);
			if (mSearchAddrFromGoogleTask != null) {
				clearTaskData(mSearchAddrFromGoogleTask);
				L.d(DEBUG_TAG, "cancel mSearchAddrFromGoogleTask=", mSearchAddrFromGoogleTask.getTaskId());
			}
			mSearchAddrFromGoogleTask = new CommonCMDTask<InPacketBaseEntity>(this, false, "", CMDType.CMD_3_1_3) {

				@Override
				public void onLogicSuccess(InPacketCommonEntity<InPacketBaseEntity> common) {
					// The result string is parsed as a JSON list of Address. A null parse leaves
					// the list empty, and the adapter is refreshed either way so stale rows
					// disappear.
					ArrayList<Address> temp = SCJSONUtil.jsonStrToEntityList(common.resultStr,
							new TypeToken<ArrayList<Address>>() {
							});
					mDataList.clear();
					if (temp != null) {
						mDataList.addAll(temp);
					}
					mSearchResultAdapter.notifyDataSetChanged();
				}
			};
			// Runs on the thread pool executor, unlike the save tasks, whose execute call uses
			// AsyncTask's default serial executor.
			mSearchAddrFromGoogleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new OutPacketBaseEntity[] {
					packet });

		}
	}

	/**
	 * Each row shows the address's fullAddress, reusing convertView when the list supplies one.
	 */
	class SearchResultAdapter extends SCBaseAdapter<View, Address> {

		public SearchResultAdapter(Context ctx, List<Address> list) {
			super(list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.search_result_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.resultItemTV);

			Address item = this.getItem(position);
			tv.setText(item.getFullAddress());
			return convertView;
		}
	}

	/**
	 * These share one switch in onActivityResult with PickPictureController's request codes, so
	 * all the values must stay distinct.
	 */
	private final int STATE_REQUEST_CODE = 10;
	private final int ADDRESS_TYPE_REQUEST_CODE = 11;
	private final int PARCEL_TYPE_REQUEST_CODE = 12;
	private final int SCAN_CODE_REQUEST_CODE = 13;

	void clickAddAddress() {
		// In job-in-shift mode, if the saved address id is above 1 and nothing differs from the
		// job's arrival address, the save is skipped and the job page opens.
		if (mAddJobType == 1 && mAddress.getId() > 1) {
			if (!this.checkJobInShiftAddressIsChanged()) {
				contentViewPager.setCurrentItem(1);
				return;
			}
		}
		if (mAddAddressInfoView.checkData()) {
			OutPacketEntity2_5_1 packet = new OutPacketEntity2_5_1(mAddAddressInfoView.getUnit(), "",
					mAddAddressInfoView.getAddressDetailText(), mAddAddressInfoView.getSuburb(),
					mAddAddressInfoView.getState(), mAddAddressInfoView.getPostCode(), Integer.valueOf(0),
					mAddAddressInfoView.getContactName(), mAddAddressInfoView.getContactNumber(), "");
			String addressType = mAddAddressInfoView.getAddressType();
			// The category sent is the index CommonData assigns to the chosen address type
			// description.
			packet.setCategory(CommonData.getInstance().getAddressTypeIndexId(addressType));

			packet.setShiftId(mAddress.getShiftId());
			// Stored coordinates are reused only when address line, suburb and state still equal
			// mAddress, for example right after a search pick. Any edit to those sends 0.0 for
			// both rather than coordinates of a different place.
			if (mAddAddressInfoView.getAddressDetailText().equals(mAddress.getAddress1())
					&& mAddAddressInfoView.getSuburb().equals(mAddress.getSuburb())
					&& mAddAddressInfoView.getState().equals(mAddress.getState())) {
				packet.setLat(mAddress.getLat());
				packet.setLng(mAddress.getLng());
			} else {
				packet.setLat(0.0);
				packet.setLng(0.0);
			}
			CommonCMDTask<InPacketEntity2_5_1> task = new CommonCMDTask<InPacketEntity2_5_1>(this, CMDType.CMD_2_5_1) {

				@Override
				public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_5_1> common) {
					InPacketEntity2_5_1 ret = common.getResult();
					if (ret != null) {
						// The returned id replaces mAddress's id; clickAddJob later sends it as
						// the job's address id.
						mAddress.setId(ret.getId());
						addAddressSuccess();
					}
				}

				@Override
				public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_5_1> common) {
					// Every logic failure of the save shows this same suburb and postcode message,
					// whatever the response says.
					showTip("Error", "Suburb and postcode do not match.");
				}
			};
			task.execute(new OutPacketBaseEntity[] { packet });
		}
	}

	/**
	 * Compares unit, address line, suburb, state, contact name and contact number against the
	 * job's arrival address and returns true at the first difference. trimNull makes null and
	 * empty compare equal on the sides where it is applied.
	 */
	boolean checkJobInShiftAddressIsChanged() {
		Address arrivalAddress = this.mJobDetailInShift.getArrivalAddress();
		if (!Utils.trimNull(arrivalAddress.getUnit()).equals(mAddAddressInfoView.getUnit())) {
			return true;
		}

		if (!Utils.trimNull(arrivalAddress.getAddress1())
				.equals(Utils.trimNull(mAddAddressInfoView.getAddressDetailText()))) {
			return true;
		}

		if (!Utils.trimNull(arrivalAddress.getSuburb()).equals(Utils.trimNull(mAddAddressInfoView.getSuburb()))) {
			return true;
		}

		if (!Utils.trimNull(arrivalAddress.getState()).equals(Utils.trimNull(mAddAddressInfoView.getState()))) {
			return true;
		}
		if (!Utils.trimNull(arrivalAddress.getContactName())
				.equals(Utils.trimNull(mAddAddressInfoView.getContactName()))) {
			return true;
		}
		if (!Utils.trimNull(arrivalAddress.getContactNumber())
				.equals(Utils.trimNull(mAddAddressInfoView.getContactNumber()))) {
			return true;
		}
		return false;
	}

	void addAddressSuccess() {
		contentViewPager.setCurrentItem(1);
	}

	/**
	 * Runs in two passes when an image is picked. With mFilePath set and parcelImgId 0, it uploads
	 * and returns; the upload callback stores the tag id (say 57) and calls this again, which now
	 * sends imageId 57. If the upload fails, nothing is submitted.
	 */
	void clickAddJob(boolean isAddAnotherJob) {

		if (mAddJobInfoView.checkData()) {
			if(!Utils.isBlankStr(mFilePath)&&parcelImgId==0){
				uploadImage(mFilePath,isAddAnotherJob);
				return;
			}
			// The parcel type description is turned into the index CommonData assigns to it.
			int type = CommonData.getInstance().getParcelTypeIndexId(mAddJobInfoView.getParcelType());
			OutPacketEntity5_5_4 packet = new OutPacketEntity5_5_4(mAddress.getShiftId(), mAddress.getId(), type);
			if(parcelImgId>0){
				packet.setImageId(parcelImgId);
			}
			// A job id is sent only in job-in-shift mode with a positive existing id.
			if (this.mAddJobType == 1 && mJobDetailInShift.getId() > 0) {
				packet.setJobId(mJobDetailInShift.getId());
			}

			packet.setAuthorityToLeave(mAddJobInfoView.isAuthorityToLeave());
			packet.setInternalRef(mAddJobInfoView.getReNumber());
			packet.setItemNum(mAddJobInfoView.getItemNumber());
			CommonCMDTask<InPacketEntity5_5_4> task = new CommonCMDTask<InPacketEntity5_5_4>(this,
					CMDType.CMD_5_5_4) {

				@Override
				public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_4> common) {
					InPacketEntity5_5_4 ret = common.getResult();
					if (ret != null) {
						// When the picked-up option is set, the returned items are cached as
						// picked before the success dialog appears.
						if (mAddJobInfoView.isPickedUp()) {
							markAsPickedUp(ret);
						}
						addAJobSuccess(isAddAnotherJob);
					}
				}
			};
			task.execute(new OutPacketBaseEntity[] { packet });
		}
	}

	/**
	 * Builds one entry per returned item, each with status 1, picked true, the returned job id and
	 * the current time. Suburb fills both suburb fields, and ref is copied only when non-empty.
	 * The whole list, possibly empty, goes to MyJobDataManager.
	 */
	void markAsPickedUp(InPacketEntity5_5_4 ret) {
		List<ScanCodeItemEntity> dataList = new ArrayList<ScanCodeItemEntity>();
		for (int i = 0; i < ret.getItems().size(); i++) {
			ScanSamePickupNumberItem item = ret.getItems().get(i);
			ScanCodeItemEntity entity = new ScanCodeItemEntity();
			entity.setNumber(item.getNumber());
			entity.setStatus(1);
			entity.setJobId(ret.getId());
			entity.setTitle(item.getTitle());
			entity.setItemIndex(item.getItemIndex());
			entity.setSeq(item.getSeq());
			entity.setSuburb(item.getSuburb());
			entity.setArrivelSuburb(item.getSuburb());
			entity.setPostcode(item.getPostcode());
			entity.setName(item.getName());
			entity.setShowNumber(item.isShowNumber());
			entity.setAddressEmpty(item.isAddressEmpty());
			entity.setAddressId(item.getAddressId());
			if (StringUtils.isNotEmpty(item.getRef()))
				entity.setRef(item.getRef());
			entity.setAddressExpanded(true);

			entity.setPicked(true);
			entity.setArrivelAddress(item.getAddress());
			entity.setTime(Utils.formatPpostDateLongToString(System.currentTimeMillis()));

			dataList.add(entity);
		}

		MyJobDataManager.getInstance().cachePickedUpItemData(dataList);
	}

	/**
	 * Add-another shows a single OK dialog that ignores outside touches and leads to
	 * addAnOtherJob. Submit asks the regenerate-route question: yes goes back to the scan page,
	 * and no only posts the add-another event with mAddress and stays here.
	 */
	void addAJobSuccess(boolean isAddAnotherJob) {
		if (isAddAnotherJob) {
			CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.success),
					getString(R.string.a_new_job_has_added), null);
			dialog.setConfirmButton(getString(R.string.ok));
			dialog.setConfirmListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					addAnOtherJob();
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {

			DialogUtils.createCommonDialog(mContext, getString(R.string.success),
					getString(R.string.regenerate_the_route_msg), getString(R.string.yes), getString(R.string.no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							backPickedUpItemPage();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							EventBusUtils.sendAddAnotherJobNotity(mAddress);
						}
					}

			).show();
		}
	}

	/**
	 * Posts the event with the current address before popping back, so the target screen receives
	 * it.
	 */
	void addAnOtherJob() {
		EventBusUtils.sendAddAnotherJobNotity(mAddress);
		popToTargetActivity(PickupSearchScanAddJobActivity.class);
	}

	void backPickedUpItemPage() {
		EventBusUtils.sendAddAJobSubmitNotity();
		popToTargetActivity(PickUpScanActivity.class);
	}
	/**
	 * 0 means the current mFilePath has no uploaded image yet. It is set from the upload's tag id
	 * and reset to 0 whenever a new picture is picked.
	 */
	private int parcelImgId;
	private PickPictureController mPickPictureController;
	private String mFilePath;
	/**
	 * Only a successful upload continues to the submission. On failure the callback does nothing
	 * and the user has to tap submit again.
	 */
	private void uploadImage(String filePath, final boolean isAddAnotherJob) {
		ImageDataManager.getInstance().executeUploadImage(this,true,filePath, new ImageDataManager.ResulCallBack() {
			@Override
			public void onResultCallBack(boolean isSuccess,GridItemEntity gridItemEntity) {
				if (isSuccess){
					L.d(DEBUG_TAG, "smallFilePath", gridItemEntity.smallFilePath);
					parcelImgId=gridItemEntity.getTagId();
					clickAddJob(isAddAnotherJob);
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code. The filter result string
		// is read only when data is non-null.
		if (resultCode != RESULT_OK) {
			return;
		}
		String result = null;
		if (data != null)
			result = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
		switch (requestCode) {
		// request codes of the picture picker
		case PickPictureController.PICK_PIC_WITH_CAMERA:
		case PickPictureController.PICK_PIC_WITH_PHOTO:
		case PickPictureController.CROP_BIG_PICTURE:
		case PickPictureController.PICK_PIC_WITH_PHOTO_KITKAT:
			mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
				@Override
				public void onCallBack(String filePath, Object... args) {
					if (filePath != null) {
						L.d(DEBUG_TAG, "filePath", filePath, args);
						// Decodes the whole file for the preview. Resetting parcelImgId makes the
						// next submit upload this new file instead of reusing an earlier image id.
						Bitmap bitmap = BitmapFactory.decodeFile(filePath);
						mAddJobInfoView.setParcelBitmap(bitmap);
						mFilePath=filePath;
						parcelImgId=0;
					}
				}
			});
			break;
		case STATE_REQUEST_CODE:
			if (result == null) {
				return;
			}
			this.mAddAddressInfoView.setState(result);
			this.mAddAddressInfoView.setStateHintDefaultColor();
			this.mAddAddressInfoView.setStateNextFocus();
			break;
		case ADDRESS_TYPE_REQUEST_CODE:
			if (result == null) {
				return;
			}
			this.mAddAddressInfoView.setAddressType(result);
			this.mAddAddressInfoView.setAddressTypeDefaultHintColor();
			this.mAddAddressInfoView.setAddressTypeNextFocus();
			break;
		case PARCEL_TYPE_REQUEST_CODE:
			if (result == null) {
				return;
			}
			this.mAddJobInfoView.setParcelType(result);
			// remember the chosen parcel type for this shift
			if (SharePrefUtils.get() != null && this.mAddress.getShiftId() != null) {
				SharePrefUtils.get().setString("kPickUpAddJobType" + this.mAddress.getShiftId(), result);
			}
			break;

		case SCAN_CODE_REQUEST_CODE:
			// The scanned text, when present, becomes the job's reference number.
			String temp = data.getStringExtra("jobCommentScanResultKey");
			if(temp!=null){
				this.mAddJobInfoView.setRefNumber(temp);
			}
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// When Utils.verifyPermissions rejects the grant results, an empty permissions array just
		// returns. Otherwise a permission is treated as permanently denied if no rationale should
		// be shown and it is still not granted, and the matching settings dialog is shown for
		// camera or photo requests.
		if(!Utils.verifyPermissions(grantResults)){
			if(permissions.length==0){
				return;
			}
			boolean isNeverShowPermissionDialog=false;
			for(String permission:permissions){
				if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
						&&ActivityCompat.checkSelfPermission(this,permission)!=PackageManager.PERMISSION_GRANTED){
					isNeverShowPermissionDialog=true;
				}
			}
			if(isNeverShowPermissionDialog){
				if(requestCode==PickPictureController.requestPermissionCamera){
					Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title),
							StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
				}else if(requestCode==PickPictureController.requestPermissionPhoto){
					Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title),
							StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
				}
			}
			return;
		}
		// On a grant, the picker action that asked for the permission is resumed.
		if(requestCode==PickPictureController.requestPermissionCamera){
			mPickPictureController.startCameraTake();
		}else if(requestCode==PickPictureController.requestPermissionPhoto){
			mPickPictureController.startChoicePhoto();
		}
	}
}
