/*
 * Shows the pick-up and destination rows used to start posting a job, and passes both chosen
 * addresses to the job-creation screen. Outside code feeds addresses in through setPickUpAddress
 * and setDestinationAddress with a status flag of 0, 1 or 2. setUnitAndHouseStatus turns that flag
 * into the visibility, editability and icon of a row's unit field, house icon and skip button. The
 * destination row appears once pick-up reaches status 2, and the next button appears once a
 * destination is set. Tapping a row's icon while its flag is non-zero clears that row, and
 * clearing pick-up also clears and hides the destination row.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_5;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.createjob.CreateJobActivity;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class BrowsePostJobView extends SCBaseView implements View.OnClickListener {
	/**
	 * Not read inside this class.
	 */
	public static final int PICKUP_SKIPEDITADDRESS = 9998;
	public static final int DESTINATION_SKIPEDITADDRESS = 9999;

	/**
	 * Static, so every instance shares it: it is set to "2" when a view is built and set back to
	 * "0" by removeView.
	 */
	public static String ISSHOW = "0";

	@InjectView(id = R.id.browse_post_next_tv)
	private Button nextBtn;// 返回创建任务Button

	@InjectView(id = R.id.pick_up_location_layout)
	private FrameLayout pickUpLayout;
	@InjectView(id = R.id.pick_up_unit_etv)
	private EditText pickUpUnitEtv; // 拾取编号输入框
	@InjectView(id = R.id.pick_up_house_iv)
	private ImageView pickUpHouseIv; // 拾取房屋图标
	@InjectView(id = R.id.pick_up_address_tv)
	private TextView pickUpAddressTv; // 拾取位置
	@InjectView(id = R.id.pick_up_blue_iv)
	private ImageView pickUpBlueIv; // 拾取蓝色图标
	@InjectView(id = R.id.browse_pick_up_next)
	private Button pickUpNextBtn; // 跳过设置地址Button

	/**
	 * Current pick-up address, null until setPickUpAddress receives one and null again after
	 * removePickAddress; the next button sends it as an extra.
	 */
	private Address pickUpAddress;
	@InjectView(id = R.id.destination_red_iv)
	private ImageView destinationRedIv;// 地点红色图标

	@InjectView(id = R.id.destination_location_layout)
	private LinearLayout destinationLcLayout;
	@InjectView(id = R.id.destination_layout)
	private FrameLayout destinationLayout;
	@InjectView(id = R.id.destination_unit_etv)
	private EditText destinationUnitEtv;

	@InjectView(id = R.id.destination_house_iv)
	private ImageView destinationHouseIv;
	@InjectView(id = R.id.destination_address_tv)
	private TextView destinationAddressTv;
	private Address destinationAddress;

	/**
	 * Row states are 0 collapsed, 1 editing and 2 finished; a non-zero value makes a tap on that
	 * row's house icon clear the row.
	 */
	private int addPickAddressFlag = 0;
	private int addDestinationAddressFlag = 0;
	/**
	 * Owning fragment, which supplies the HomeActivity whose window is adjusted, receives the
	 * activity result and provides the activity used to hide the keyboard.
	 */
	private Fragment mFragment;

	/**
	 * initEvents dereferences the injected views, so they must already be bound when the
	 * superclass constructor returns.
	 */
	public BrowsePostJobView(Context context, Fragment fragment) {
		super(context);
		mContext = context;
		mFragment = fragment;
		initView();
		initEvents();
	}

	/**
	 * Casts the fragment's activity to HomeActivity, so the fragment must be attached to one;
	 * keeps the soft keyboard hidden on entry and stops it resizing or panning the layout.
	 */
	public void initView() {
		((HomeActivity) mFragment.getActivity()).getWindow().setSoftInputMode(
				(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING));
		ISSHOW = "2";
	}


	private void initEvents() {
		// A click listener makes the panel itself clickable, so taps on blank space are consumed
		// here instead of reaching views behind it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//点空白区域
			}
		});
		pickUpHouseIv.setOnClickListener(this);
		// Returns false so the touch still reaches the layout's children and click handling; the
		// down event is only logged.
		pickUpLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					L.e(TAG,"on  touch listener");
				}
				return false;
			}
		});
		destinationLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		destinationHouseIv.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.browse_post_next_tv:
				Intent intent = new Intent();
				intent.setClass(mContext, CreateJobActivity.class);
				intent.putExtra("pickUpAddress", pickUpAddress);
				intent.putExtra("destinationAddress", destinationAddress);
				// Either extra may be null if the matching row was cleared; the result comes back
				// to the fragment with request code POST_JOB (1111).
				mFragment.startActivityForResult(intent, CreateJobActivity.POST_JOB);
				break;
			// At flag 1 or 2 this clears pick-up and, through removePickAddress, the destination
			// too; at flag 0 the tap does nothing.
			case R.id.pick_up_house_iv:
				//如果点击的是PickUp 则取消今添加的PickupAddress
				if (addPickAddressFlag != 0) {
					removePickAddress();
				}
				break;
			case R.id.destination_house_iv:
				// Clears only the destination and leaves pick-up as it is.
				if (addDestinationAddressFlag != 0) {
					removeDestinationAddress(false);
				}
				break;
		}
	}

	/**
	 * Acts only if the keyboard is showing for the given view, and posts the hide 100 ms later on
	 * a Handler bound to the calling thread's looper, so it must be called from a looper thread
	 * such as the UI thread.
	 */
	public void keyboardDimiss(final View view) {
		if (SCKeyboardUtil.isShowing(mContext,view)) {
			//自定义输入法出现的
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SCKeyboardUtil.hideKeyboard(mFragment.getActivity());
				}
			}, 100);
		}
	}

	/**
	 * Example: starting from pick-up flag 2 and destination flag 2, afterwards both flags are 0,
	 * both unit fields are hidden, the destination row is gone and the next button is gone.
	 */
	public void removePickAddress() {
		pickUpAddress = null;
		addPickAddressFlag = 0;
		pickUpAddressTv.setText("");
		pickUpAddressTv.setHint(R.string.enter_or_pin_pick);
		pickUpUnitEtv.setText("");
		setUnitAndHouseStatus(pickUpUnitEtv, pickUpHouseIv, pickUpNextBtn,
				addPickAddressFlag);
		//如果单击的是拾取图标，则去掉目的地地址
		removeDestinationAddress(true);
		destinationLayout.setVisibility(View.GONE);
	}

	/**
	 * Empties the destination, collapses its row with flag 0 and hides the next button; this row
	 * has no skip button, so null is passed.
	 */
	public void removeDestinationAddress(boolean isRemovePickup) {
		destinationAddress = null;
		addDestinationAddressFlag = 0;
		destinationAddressTv.setText("");
		destinationAddressTv.setHint(R.string.enter_or_pin_destination);
		destinationUnitEtv.setText("");
		setUnitAndHouseStatus(destinationUnitEtv, destinationHouseIv, null, addDestinationAddressFlag);
		nextBtn.setVisibility(View.GONE);

	}

	/**
	 * 添加拾取地址时,切换 单位，门牌与地址 显示状态
	 * 
	 * @param addAddressStatusFlag 1 正在编辑地址，点地址进入 -------- 默认addPickAddressFlag
	 *               ：0未编辑不加载，1编辑状态加载，
	 * @param addAddressStatusFlag 2 完成地址编辑添加， 点该图标显示 ---拾取
	 */
	public void setPickUpAddress(Address spickUpAddress, int addAddressStatusFlag) {
		// A null address returns with nothing changed; a flag other than 1 or 2 stores the address
		// and flag but leaves the views as they were.
		if (spickUpAddress == null)
			return;
		this.pickUpAddress = spickUpAddress;
		addPickAddressFlag = addAddressStatusFlag;
		if (1 == addAddressStatusFlag) {
			pickUpAddressTv.setText(Utils.TrimNull(pickUpAddress.getAddress1())
					+ " " + Utils.TrimNull(pickUpAddress.getSuburb()));
			setUnitAndHouseStatus(pickUpUnitEtv, pickUpHouseIv, pickUpNextBtn,
					addAddressStatusFlag);
		} else if (2 == addAddressStatusFlag) {
			// The finished state fills the unit field first, because setUnitAndHouseStatus hides
			// the field when it is empty.
			pickUpUnitEtv.setText(spickUpAddress.getUnit());
			pickUpAddressTv.setText(pickUpAddress.getAddress1() + " "
					+ Utils.TrimNull(pickUpAddress.getSuburb()));
			setUnitAndHouseStatus(pickUpUnitEtv, pickUpHouseIv, pickUpNextBtn,
					addAddressStatusFlag);
			// 有拾取地址，显示配送地layout
			destinationLayout.setVisibility(View.VISIBLE);
			// 配送地切换到未编辑状态 带房子
			setUnitAndHouseStatus(destinationUnitEtv, destinationHouseIv, null,
					0);
		}
	}

	/**
	 * 添加目的地地址时,切换 单位，门牌与地址 显示状态
	 * 
	 * @param addDestinationAddressFlag 1 点已添加的地址，可返回编辑
	 * @param addDestinationAddressFlag 2 完成地址编辑添加， 点该图标显示 --- 目的地
	 */
	public void setDestinationAddress(Address sdestinationAddress,
			int addDestinationAddressFlag) {
		// The address must be non-null because it is dereferenced; any flag other than 1 takes the
		// branch that fills the unit field, and the next button is shown in every case.
		destinationAddress = sdestinationAddress;
		this.addDestinationAddressFlag = addDestinationAddressFlag;
		if (addDestinationAddressFlag == 1) {
			destinationAddressTv.setText(Utils.TrimNull(destinationAddress
					.getAddress1())
					+ " "
					+ Utils.TrimNull(destinationAddress.getSuburb()));
		} else {
			destinationUnitEtv.setText(sdestinationAddress.getUnit());
			destinationAddressTv.setText(destinationAddress.getAddress1() + " "
					+ Utils.TrimNull(destinationAddress.getSuburb()));
		}
		nextBtn.setVisibility(View.VISIBLE);
		setUnitAndHouseStatus(destinationUnitEtv, destinationHouseIv, null,
				addDestinationAddressFlag);
	}

	public void setPickUpUnEditable() {
		// Marks pick-up as finished without changing its address or text, then shows the
		// destination row collapsed.
		addPickAddressFlag = 2;
		setUnitAndHouseStatus(pickUpUnitEtv, pickUpHouseIv, pickUpNextBtn,
				addPickAddressFlag);
		// 有拾取地址，显示配送地layout
		destinationLayout.setVisibility(View.VISIBLE);
		// 配送地切换到未编辑状态 带房子
		setUnitAndHouseStatus(destinationUnitEtv, destinationHouseIv, null, 0);
	}

	/**
	 * 添加，删除相关地址时,切换 单位，门牌与地址 显示状态
	 * 
	 * @param addAddressStatusFlag
	 *            : 0 点空白处，不加载 ----------A
	 * 
	 * @param addAddressStatusFlag
	 *            : 1 点击了，正在编辑地址 --- > B
	 * 
	 * @param addAddressStatusFlag
	 *            : 2 完成地址编辑添加， 点该图标显示 --- C
	 */
	@SuppressWarnings("deprecation")
	public void setUnitAndHouseStatus(EditText editText, ImageView houseIv,
			Button skipBtn, int addAddressStatusFlag) {
		// Flag 0 hides the unit field and skip button and shows the plain house icon. Flag 1 shows
		// an editable unit field and the skip button with the edit icon. Flag 2 hides the skip
		// button, shows the unit field read-only only if it has text, and shows the clear icon.
		// Any other flag leaves everything unchanged, and a null skipBtn is skipped in each
		// branch.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) houseIv.getLayoutParams();
		if (addAddressStatusFlag == 0) {
			// 默认不加载 --- > A
			editText.setVisibility(View.GONE);
			if (skipBtn != null) {
				skipBtn.setVisibility(View.GONE);
			}
			houseIv.setLayoutParams(lp);
			houseIv.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.house_browse_sender_n));
		}
		// 正在编辑地址页面 > B
		else if (1 == addAddressStatusFlag) {
			editText.setVisibility(View.VISIBLE);
			editText.setEnabled(true);
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			if (skipBtn != null) {
				skipBtn.setVisibility(View.VISIBLE);
			}
			houseIv.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.edit_browse_sender));
		}
		// 完成填写地址 点击的是house状态 C
		else if (2 == addAddressStatusFlag) {
			if (skipBtn != null) {
				skipBtn.setVisibility(View.GONE);
			}
			if (editText.getText().toString() == null
					|| "".equals(editText.getText().toString())) {
				editText.setVisibility(View.GONE);
			} else {
				editText.setVisibility(View.VISIBLE);
			}
			editText.setFocusable(false);
			editText.setEnabled(false);
			houseIv.setLayoutParams(lp);
			houseIv.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.clear_browse_sender));
		}
	}

	/**
	 * Copies ten fields from the Address into a new InPacketEntity2_5_5; a null address throws.
	 */
	public InPacketEntity2_5_5 convertPacketEntityAddress(Address address) {
		InPacketEntity2_5_5 InPacketAddress2_5_5 = new InPacketEntity2_5_5();
		InPacketAddress2_5_5.setId(address.getId());
		InPacketAddress2_5_5.setAddress1(address.getAddress1());
		InPacketAddress2_5_5.setUnit(address.getUnit());
		InPacketAddress2_5_5.setAddress2(address.getAddress2());
		InPacketAddress2_5_5.setState(address.getState());
		InPacketAddress2_5_5.setSuburb(address.getSuburb());
		InPacketAddress2_5_5.setLat(address.getLat());
		InPacketAddress2_5_5.setLng(address.getLng());
		InPacketAddress2_5_5.setLabel(address.getLabel());
		InPacketAddress2_5_5.setPostcode(address.getPostcode());

		return InPacketAddress2_5_5;
	}

	/**
	 * Attaches the slide-out-up animation, hides the panel and resets the shared ISSHOW to "0".
	 */
	public void removeView() {
		Animation slideOutUpAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_out_up);
		setAnimation(slideOutUpAnimation);
		setVisibility(View.GONE);
		ISSHOW = "0";
	}

	/**
	 * Returns the pick-up flag as last set: 0, 1 or 2 through the setters and clear paths above.
	 */
	public int getIsAddPickAddress() {
		return addPickAddressFlag;
	}

	public TextView getPickUpAddressTv() {
		return pickUpAddressTv;
	}

	public TextView getDestinationAddressTv() {
		return destinationAddressTv;
	}



}
