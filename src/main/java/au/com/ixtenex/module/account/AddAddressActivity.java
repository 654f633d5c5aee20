/*
 * Form for creating or editing an address, driven by the optional extras mAddrDetail, saveAddress
 * and isForResult. frameworkInitBaseData reads those extras, installViews prefills AddAddressView
 * and picks add mode (isAddAddr 0) or edit mode (2), and registerEvents wires the state picker and
 * the confirm button. Confirm requires a non-blank state and that ValidateFactory.validateNotBank
 * passes on the address, suburb and postcode views. addAddr then sends command 2_5_1 to create or
 * 2_5_2 to update. On success the result is returned when isForResult is set,
 * MyAddressActivity.needReLoadData is raised, and the screen finishes.
 */
package au.com.ixtenex.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_5;
import au.com.ixtenex.model.inpacket.InPacketEntity3_1_1;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_2;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.AddressItem;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.AddAddressView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends AbsBaseActivity {

	/**
	 * Extra key for the returned entity or relayed Address; callers must read the result under
	 * this exact string.
	 */
	public static final String RESULT_KEY = "AddAddressActivity_RESULT_KEY";//DO NOT MODIFY IT

	@InjectView(id = R.id.addAddressView)
	private AddAddressView addAddressView;
	/** 0:添加地址, 2:修改已有地址 */
	private int isAddAddr = 0;
	/**
	 * True hides the save-address option and forces the save flag to 1 in addAddr; it is also the
	 * value used when the saveAddress extra is absent.
	 */
	private boolean defaultHideSaveAddress = true;
	private InPacketEntity2_5_5 mAddrDetail;
	/**
	 * When true, a successful create or update puts the server result into the result intent
	 * before finishing.
	 */
	private boolean isForResult = false;

	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();
		// Null when launched without the extra, which leaves the form empty in add mode.
		mAddrDetail = (InPacketEntity2_5_5) getIntent().getSerializableExtra("mAddrDetail");
		defaultHideSaveAddress = getIntent().getBooleanExtra("saveAddress", true);
		isForResult = getIntent().getBooleanExtra("isForResult", false);
		L.d(DEBUG_TAG, "mAddrDetail=", mAddrDetail);
	}

	@Override
	public void installViews() {
		super.installViews();
		if (mAddrDetail != null) {
			// An id of 0 marks a prefilled address with no stored record, so it is still created:
			// id 0 gives isAddAddr 0 and command 2_5_1, while id 42 gives 2 and command 2_5_2.
			if (mAddrDetail.getId() == 0) {
				isAddAddr = 0;
			} else {
				isAddAddr = 2;
			}
			// A null unit becomes an empty string; the other fields are passed to the view as they
			// are.
			addAddressView.setUnit(mAddrDetail.getUnit() != null ? mAddrDetail.getUnit() : "");
			addAddressView.setAddrDetails(mAddrDetail.getAddress1());
			addAddressView.setId(mAddrDetail.getId());
			addAddressView.setContactName(mAddrDetail.getContactName());
			addAddressView.setContactNumber(mAddrDetail.getContactNumber());
			addAddressView.setTitle(mAddrDetail.getLabel());
			addAddressView.setState(mAddrDetail.getState());
			addAddressView.setSubsurb(mAddrDetail.getSuburb());
			addAddressView.setPostCode(mAddrDetail.getPostcode());
			addAddressView.setSaveAddressLayoutVisibility(true);
		} else {
			isAddAddr = 0;
		}
		// Runs in both modes and sets the final visibility from the saveAddress extra, so the
		// option shows only when the caller passed false.
		addAddressView.setSaveAddressLayoutVisibility(!defaultHideSaveAddress);
	}

	@Override
	public void registerEvents() {
		super.registerEvents();
		addAddressView.setAddressListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
			}
		});
		addAddressView.setStateViewOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
				intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", SearchviewFilterActivity.DATA_TYPE_STATE);
				// The picked state comes back in onActivityResult under STATE_REQUEST_CODE.
				startActivityForResult(intent, STATE_REQUEST_CODE);
			}
		});
		addAddressView.setAddressConfirmOnClick(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// A blank state stops the submit here without any message.
				if (Utils.isBlankStr(addAddressView.getState())) {
					return;
				}
				boolean isValidate = ValidateFactory.validateNotBank(addAddressView.addrDetailsView, addAddressView.wrapSubsurbView, addAddressView.wrapPostCodeView);
				if (isValidate) {
					addAddr();
				}
			}
		});
	}

	/**
	 * These codes tell onActivityResult which picker replied, so their values must stay distinct.
	 */
	private final int STATE_REQUEST_CODE = 0;
	private final int SUBURB_REQUEST_CODE = 1;
	private final int POSTCODE_REQUEST_CODE = 2;
	private final int POSTJOB_REQUEST_CODE = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, or results without data, are ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {
			String filterString = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
			switch (requestCode) {
				case STATE_REQUEST_CODE:
					// A missing pick leaves the field unchanged; picked text is trimmed before it
					// is shown.
					if (filterString == null) {
						return;
					}
					addAddressView.setState(filterString.trim());
					// Moves focus on from the state view once a state is chosen.
					addAddressView.setStateViewNextFocus();
					break;
				case SUBURB_REQUEST_CODE:
					if (filterString == null) {
						return;
					}
					addAddressView.setSubsurb(filterString.trim());
					break;
				case POSTCODE_REQUEST_CODE:
					if (filterString == null) {
						return;
					}
					addAddressView.setPostCode(filterString.trim());
					break;
				case POSTJOB_REQUEST_CODE:
					// An Address chosen on another screen under MyAddressActivity.DATA_RESULT_KEY
					// is relayed under RESULT_KEY, and this screen finishes, so the choice passes
					// straight to this activity's caller.
					Address address = (Address) data.getSerializableExtra(MyAddressActivity.DATA_RESULT_KEY);
					if (address == null) {
						return;
					}
					Intent intent = new Intent();
					intent.putExtra(RESULT_KEY, address);
					setResult(Activity.RESULT_OK, intent);
					finish();
					break;
			}
		}
	}

	/**
	 * Renders each AddressItem as a search_result_item row showing its description, inflating with
	 * the activity's mContext rather than the ctx argument and reusing convertView when one is
	 * given.
	 */
	class SearchResultAdapter extends SCBaseAdapter<View, AddressItem> {

		public SearchResultAdapter(Context ctx, List<AddressItem> parentMulList) {
			super(parentMulList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(AddAddressActivity.this.mContext, R.layout.search_result_item, null);
			}
			AddressItem item = getItem(position);
			((TextView) convertView.findViewById(R.id.resultItemTV)).setText(item.description);
			return convertView;
		}
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.address);
	}

	private CommonCMDTask<InPacketEntity3_1_1> mSearchAddrFromGoogleTask;
	SearchResultAdapter mSearchResultAdapter;

	private void addAddr() {
		if (2 != isAddAddr) {
			// Save flag: option hidden gives 1; option shown and checked gives 1; option shown and
			// unchecked gives 0.
			int saveAddress = defaultHideSaveAddress ? 1 : addAddressView.isSave() ? 1 : 0;
			executeAddAddrCMD_2_5_1(addAddressView.getUnit(), addAddressView.getTitle(), addAddressView.getAddress1(), addAddressView.getSubsurb(),
					addAddressView.getState(), addAddressView.getPostCode(), saveAddress, addAddressView.getContactName(), addAddressView.getContactNumber());
		} else {
			// Updates the record whose id installViews stored on the view from mAddrDetail, and
			// always sends address2 as an empty string.
			executeCMD_2_5_2(addAddressView.getId(), addAddressView.getUnit(), addAddressView.getTitle(),
					addAddressView.getAddress1(), "", addAddressView.getSubsurb(), addAddressView.getState(),
					addAddressView.getPostCode(), addAddressView.getContactName(), addAddressView.getContactNumber());
		}
	}

	private void executeAddAddrCMD_2_5_1(String unit, String label, String address1, String suburb, String state, String postCode, int save, String contName, String contNumber) {
		OutPacketEntity2_5_1 out_2_5_1 = new OutPacketEntity2_5_1(unit, label, address1, suburb, state, postCode, save, contName, contNumber, null);
		// Only the success callback is overridden here, so this code finishes the screen only
		// after a successful response.
		new CommonCMDTask<InPacketEntity2_5_1>(this, CMDType.CMD_2_5_1) {
			@Override
			public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_5_1> inPacketEntity) {
				InPacketEntity2_5_1 result = inPacketEntity.getResult();
				L.d(DEBUG_TAG, result);
				if (isForResult) {
					Intent intent = new Intent();
					intent.putExtra(RESULT_KEY, result);
					setResult(Activity.RESULT_OK, intent);
				}
				// Set on both create and update, so MyAddressActivity sees the flag after either
				// command.
				MyAddressActivity.needReLoadData = true;
				finish();
			}
		}.execute(out_2_5_1);
	}

	private void executeCMD_2_5_2(int addrId, String unit, String label, String address1, String address2, String suburb,
								  String state, String postCode, String cName, String cMobile) {
		OutPacketEntity2_5_2 outPacketEntity2_5_2 = new OutPacketEntity2_5_2(addrId, unit, label, address1, address2, suburb, state,
				postCode, cName, cMobile, null);
		new CommonCMDTask<InPacketEntity2_5_2>(this, CMDType.CMD_2_5_2) {
			@Override
			public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_5_2> commonEntity) {
				InPacketEntity2_5_2 result = commonEntity.getResult();
				L.d(DEBUG_TAG, result);
				if (isForResult) {
					Intent intent = new Intent();
					intent.putExtra(RESULT_KEY, result);
					setResult(Activity.RESULT_OK, intent);
				}
				MyAddressActivity.needReLoadData = true;
				finish();
			}
		}.execute(outPacketEntity2_5_2);
	}

	final ArrayList<AddressItem> mDataList = new ArrayList<>();
}
