/*
 * Builds a list of jobs to add to a shift, shows the list in a bottom sheet and as markers on a
 * Google map, and then submits every entry in one request. Entries come from a scanner result, a
 * barcode lookup, an address picked in a search dialog and saved to the server, or an edit result
 * pushed over RxBus. Each of these paths first overwrites fields of the shared mAddress object and
 * then calls setScanOrInputSuccessDialog, which appends to addJobNewBeanList and localAddJobList,
 * refreshes the list through setDealData and redraws the markers. The confirm button validates the
 * entries and sends them. The back action asks whether to cache the list, clear this session's
 * entries, or stay.
 */
package au.com.ixtenex.module.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.PickUpAddJobAdapter;
import au.com.ixtenex.adapter.SearchResultAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_4;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_5;
import au.com.ixtenex.model.inpacket.base.AddJobNewBean;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity3_1_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity6_1_0;
import au.com.ixtenex.module.jobs.controller.AddJobMapController;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.scan.ScanBarActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.addJobNew.ScanFiltrationBean;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.SearchView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterManager;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.AddJobRxBusDeliveryBean;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusPushEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements OnMapReadyCallback so that onMapReady receives the map from the fragment created in
 * initView. Until that callback runs, mGoogleMap and mapController stay null, and addMarkerToMap
 * draws nothing.
 */
public class AddJobNewActivity extends AbsBaseActivity implements OnMapReadyCallback {

    /**
     * Intent extra key for the Serializable Address that the caller must pass.
     * frameworkInitBaseData reads the shift id from it at once, so the activity cannot start
     * without it.
     */
    public static final String newJobAddressDataKey = "AddJobNewActivity_kNewJobAddressKey";
    public static final String isAddAJobPageKey = "isAddAJobPageKey";

    @InjectView(id = R.id.pickup_addJob_search_etv)
    private EditText inputView;
    //取消按钮
    @InjectView(id = R.id.editClearBtn)
    private ImageView editClearBtn;
    @InjectView(id = R.id.rightEdit)
    private TextView rightEdit;
    @InjectView(id = R.id.pickUpAddJobRecyclerView)
    private RecyclerView pickUpAddJobRecyclerView;
    @InjectView(id = R.id.pickUpAddJobEmptyView)
    private LinearLayout pickUpAddJobEmptyView;
    @InjectView(id = R.id.drawerIcon)
    private ImageView drawerIcon;
    @InjectView(id = R.id.bottom_sheet)
    private View bottomSheet;
    @InjectView(id = R.id.pickUpAddJobDescLL)
    private LinearLayout pickUpAddJobDescLL;//有数据状态
    @InjectView(id = R.id.add_job_frameLayout)
    private FrameLayout addJobFrameLayout;
    @InjectView(id = R.id.add_job_view_ll)
    private LinearLayout addJobViewLL;
    @InjectView(id = R.id.common_btn)
    private Button confirmBtn;
    @InjectView(id = R.id.add_job_address_map_container_view)
    private LinearLayout mapContentView;
    @InjectView(id = R.id.rightIcon)
    private ImageView rightIcon;
    private ClusterManager mClusterManager;

    private PickUpAddJobAdapter mAdapter;

    /**
     * Filled by searchedJobAndGoAddPage from a barcode search result. When there is no result but
     * there is a barcode, it holds only the barcode as internal ref.
     */
    InPacketEntity2_6_3 jobDetail = null;

    /**
     * The entries shown in the list, drawn on the map and submitted by the confirm button.
     * PickUpAddJobAdapter holds this same instance, so every change here must be followed by a
     * notify call on mAdapter. It starts with the entries cached by MyJobDataManager.
     */
    private List<AddJobNewBean> addJobNewBeanList = new ArrayList<>();
    /**
     * Parallel list of the entries added during this session only. Each entry gets an id made of a
     * fixed prefix plus its barcode or short address. clearCacheExit passes this list to
     * clearAddJobItem, and onDeleteClick removes matching items from it.
     */
    private List<AddJobNewBean> localAddJobList = new ArrayList<>();

    /**
     * Rebuilt from addJobNewBeanList each time the scan icon is tapped. It is passed to
     * ScanBarActivity and to EditJobItemActivity.
     */
    private ArrayList<ScanFiltrationBean> jobIdList = new ArrayList<>();

    private GoogleMap mGoogleMap;

    private AddJobMapController mapController;

    /**
     * Copied once from the incoming address. It restores mAddress's shift id after each reset and
     * identifies the shift in the submit packet.
     */
    private String shiftId;

    /**
     * Peek height of the bottom sheet in pixels, set in initDrawerView to 20% of the screen
     * height. It is also handed to the map controller.
     */
    private int DrawerViewHeight;

    private List<OutPacketEntity6_1_0.JobsBean> jobsBeanList = new ArrayList<>();

    private Address mAddress;

    private BottomSheetBehavior<View> behavior;

    /**
     * The address search that is still pending. It is kept so that a new search or a dialog
     * dismiss can hand it to clearTaskData before starting over.
     */
    private CommonCMDTask<InPacketBaseEntity> mSearchAddrFromGoogleTask;
    /**
     * Result rows shown by mSearchResultAdapter. The list is cleared and refilled in place, never
     * replaced, because the adapter holds this instance.
     */
    private ArrayList<Address> mDataList = new ArrayList<Address>();
    SearchResultAdapter mSearchResultAdapter;
    private SearchView mSearchView;
    /**
     * Request code for ScanBarActivity. onActivityResult handles only this code.
     */
    private final int SCAN_CODE_REQUEST_CODE = 111;

    /**
     * Marker positions collected during one redraw. The list is cleared at the start of each
     * redraw and grows as each entry with coordinates is passed to the controller.
     */
    private List<LatLng> latLng = new ArrayList<>();

    /**
     * Edit mode of the whole list, toggled by the Edit/Done label. setDealData resets it to false
     * when the list becomes empty.
     */
    private boolean isEditAll = false;
    private int type = 3;
    /**
     * Index of the row last opened in EditJobItemActivity. RxBus edit results are applied only
     * when their index equals this value.
     */
    private int updatePosition = 0;

    /**地图展示缩放情况*/
    private final int mapNormalHeight = 500;//地图展示缩放值

    @Override
    public void installViews() {
        // initDrawerView runs after the base setup and calls initView in turn, so all screen setup
        // starts from this hook.
        super.installViews();
        initDrawerView();
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        //绑定返回事件
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty list asks through backWithUnPickedUp before leaving; an empty list
                // finishes at once. onKeyDown applies the same rule to the hardware back key.
                if (addJobNewBeanList.size() != 0) {
                    backWithUnPickedUp();
                } else {
                    AddJobNewActivity.this.finish();
                }
            }
        });
        mNaviBarView.setTitle(getString(R.string.add_jobs));
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // The extra is required: mAddress is dereferenced on the next line. From then on, mAddress
        // serves as the mutable working address for each new entry.
        this.mAddress = (Address) getIntent().getSerializableExtra(newJobAddressDataKey);
        this.shiftId = mAddress.getShiftId();
    }

    public void initDrawerView() {
        // The sheet starts expanded with a peek of 20% of the screen height; on a 2000 px tall
        // screen that is a 400 px peek. The expanded state pairs with the shorter map from
        // setMapSize(true).
        behavior = BottomSheetBehavior.from(bottomSheet);
        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
        double multiplier = 0.2;
        DrawerViewHeight = (int) (this.getResources().getDisplayMetrics().heightPixels * multiplier);
        behavior.setPeekHeight(DrawerViewHeight);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        setMapSize(true);
        // Keeps the map size in step with the sheet. Collapsing grows the map and expanding
        // shrinks it again. The hidden state and sliding leave the size unchanged.
        bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        setMapSize(false);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        setMapSize(true);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                Log.d("BottomSheetDemo", "slideOffset:" + v);
            }
        };
        behavior.setBottomSheetCallback(bottomSheetCallback);
        initView();
    }


    public void initView() {
        //点击搜索进来进行查找
        mSearchView = new SearchView(mContext);
        if (mSearchResultAdapter == null) {
            mSearchResultAdapter = new SearchResultAdapter(mContext, mDataList);
            mSearchView.getListView().setAdapter(mSearchResultAdapter);
            mSearchView.getListView().clearFocus();
            mSearchView.setHintStr(getString(R.string.enter_dropoff_address));
        }
        // The map fragment replaces the container's contents. getMapAsync delivers the map later
        // through onMapReady, which is why markers for cached entries are drawn there and not
        // here.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.add_job_address_map_container_view, mapFragment);
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);

        List<AddJobNewBean> cacheAddJobList = MyJobDataManager.getInstance().getCacheAddJobList();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // 设置RecyclerView 布局
        pickUpAddJobRecyclerView.setLayoutManager(mLayoutManager);
        // Entries restored from the cache have their local edit flag reset, so every row starts
        // out of edit mode whatever state it was saved in.
        if (cacheAddJobList.size() != 0) {
            for (int i = 0; i < cacheAddJobList.size(); i++) {
                cacheAddJobList.get(i).setLocalEdit(false);
            }
        }
        // The cached entries are copied into the list instance that the adapter created below will
        // hold.
        addJobNewBeanList.addAll(cacheAddJobList);

        pickUpAddJobRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        mAdapter = new PickUpAddJobAdapter(getContext(), addJobNewBeanList);
        pickUpAddJobRecyclerView.setAdapter(mAdapter);
        // The listeners use both mAdapter and mSearchView, so this call must come after both are
        // created.
        initClickListener();

        // setDealData sets the empty or filled layout for the restored entries. doSubscribe starts
        // listening for edit results.
        setDealData();
        doSubscribe();
    }

    /**
     * true sets the map to 500 dp converted to pixels. false sets it to the screen height minus
     * the title bar's measured height.
     */
    public void setMapSize(boolean isDrawer) {
        ViewGroup.LayoutParams params = this.addJobFrameLayout.getLayoutParams();
        if (isDrawer) {
            params.height = Utils.dipToPixels(mContext, mapNormalHeight);
        } else {
            params.height = Utils.getScreenHeight(this) - this.mNaviBarView.getMeasuredHeight();
        }
        this.addJobFrameLayout.setLayoutParams(params);

    }

    public void initClickListener() {

        // Focusing or clicking the input opens the search dialog. The real search happens in the
        // dialog, which takes this field's text as its starting key when shown.
        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onAddressInfoFocus();
                }
            }
        });

        rightEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so clickEditOrDone pushes the new value into every
                // row.
                isEditAll = !isEditAll;
                clickEditOrDone(true);
            }
        });

        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressInfoFocus();
            }
        });
//取消键点击
        editClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.setText("");
                mDataList.clear();
                mSearchResultAdapter.notifyDataSetChanged();
                editClearBtn.setVisibility(View.GONE);
            }
        });
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jobIdList is rebuilt so that the scanner receives the job id, address id and
                // number of each entry currently listed.
                if (jobIdList.size() != 0) {
                    jobIdList.clear();
                }
                for (int i = 0; i < addJobNewBeanList.size(); i++) {
                    jobIdList.add(new ScanFiltrationBean(
                            addJobNewBeanList.get(i).getJobId(),
                            addJobNewBeanList.get(i).getAddressId(),
                            addJobNewBeanList.get(i).getNumber()
                    ));
                }

                //            隐藏键盘
                hideKeyBoard();

                Intent intent = new Intent(getContext(), ScanBarActivity.class);
                intent.putExtra("isJobCommentScanKey", true);
                intent.putExtra("isScanJobIdKey", jobIdList);
                intent.putExtra("isScanFromKey", 1);
                intent.putExtra("isScanShiftIdKey", mAddress.getShiftId());
                // The scanner's answer arrives in onActivityResult under SCAN_CODE_REQUEST_CODE.
                startActivityForResult(intent, SCAN_CODE_REQUEST_CODE);
            }
        });

        mSearchView.setSearchListener(new SearchView.ISearchListener() {
            @Override
            public void onSearching(String key) {
                // Each search key goes to executeCMD_3_1_3, which ignores keys that are blank or
                // shorter than 4 characters.
                executeCMD_3_1_3(key);
            }

            @Override
            public void onKeyEmpty() {
            }
        });

        mSearchView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyBoard();
                // A picked result is not added directly. setAddAddress first creates it on the
                // server, and the entry is added once the server replies.
                Address address = mSearchResultAdapter.getItem(position);
                setAddAddress(address);
                mSearchView.dissmiss();
            }
        });

        mSearchView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyBoard();
                // The pending search is handed to clearTaskData on dismiss, as executeCMD_3_1_3
                // does before starting a new search.
                if (mSearchAddrFromGoogleTask != null) {
                    clearTaskData(mSearchAddrFromGoogleTask);
                }
            }
        });

        mSearchView.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mSearchView.setDefaultSearchKey(inputView.getText());
            }
        });

        mAdapter.setOnCLickListenerFlag(new PickUpAddJobAdapter.OnClickListenerFlag() {
            @Override
            public void onClick(AddJobNewBean addJobNewBean, int currentItem) {

                // Stores the row index so that doSubscribe can match the edit result to this row.
                // jobIdList holds whatever the last scan-icon tap built, and is empty if the
                // scanner was never opened.
                updatePosition = currentItem;
                Bundle bundle = new Bundle();
                bundle.putInt("EditJobItemActivity_kNewJobIndexesDataKey", currentItem);
                bundle.putInt("EditJobItemActivity_kNewJobFromFlagDataKey", EditJobItemActivity.EditJobItemFromFlag.addJobNewActivity);
                bundle.putSerializable("EditJobItemActivity_kNewJobAddressKey", addJobNewBean);
                bundle.putSerializable("EditJobItemActivity_kNewJobAddressIdOrBarcodeDataKey", jobIdList);
                jumpTo(EditJobItemActivity.class, bundle);
            }

            @Override
            public void onDeleteClick(AddJobNewBean addJobNewBean, int currentItem) {
                if (mAdapter != null) {
                    if (localAddJobList != null) {
                        // A local item matches only when address id, number and short address are
                        // all equal, and only the first match is removed. Entries restored from
                        // the cache were never put in localAddJobList, so for those only the
                        // adapter deletes.
                        for (int i = 0; i < localAddJobList.size(); i++) {
                            AddJobNewBean local = localAddJobList.get(i);
                            if (local.getAddressId() == addJobNewBean.getAddressId()
                                    && TextUtils.equals(local.getNumber(), addJobNewBean.getNumber())
                                    && TextUtils.equals(local.getShortAddress(), addJobNewBean.getShortAddress())) {
                                localAddJobList.remove(i);
                                break;
                            }
                        }
                    }
                    mAdapter.deleteData(addJobNewBean, currentItem);
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any entry whose address id and job id are both 0 blocks submission with a tip.
                // For example, [{addressId 5, jobId 0, number "A1"}, {addressId 0, jobId 0, number
                // ""}] stops at the second entry before any dialog appears. A blank number does
                // not block; it only swaps the dialog text to the missing-number warning.
                if (addJobNewBeanList.size() != 0) {
//            确定添加job，或者说是确认当前定位添加job一条
                    boolean isAddNumber = false;
                    boolean isAddAddress = false;
                    String addNumberContent = "";
                    String addAddressContent = "";
                    String content = "";
                    for (int i = 0; i < addJobNewBeanList.size(); i++) {
                        if (addJobNewBeanList.get(i).getAddressId() == 0 && addJobNewBeanList.get(i).getJobId() == 0) {
                            showTip(getString(R.string.add_job_confirm_error_content_tip));
                            return;
                        }
                        if (!Utils.isBlankStr(addJobNewBeanList.get(i).getNumber())) {

                        } else {
                            isAddNumber = true;
                            addNumberContent = getString(R.string.add_job_confirm_error_content);
                        }
                        if (addJobNewBeanList.get(i).isEmpty()) {
                            isAddAddress = true;
                        }
                    }
                    if (!isAddNumber) {
                        content = getString(R.string.add_job_confirm_content);
                    } else {
                        content = addNumberContent;
                    }
                    // The dialog lets the user confirm or cancel. Only confirming builds and sends
                    // the request.
                    setSuccessDialog(getString(R.string.ppost_name), content);
                }
            }
        });

    }

    /**
     * Moves only between collapsed and expanded. If the sheet is dragging, settling or hidden, the
     * call does nothing.
     */
    public void setBehaviorState(boolean isExpanded) {
        if (behavior != null) {
            if (isExpanded) {
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            } else {
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
    }

    /**
     * Switches between the list layout and the empty layout, and updates the clear button from the
     * input text. It then removes duplicates by address id from both lists, sorts them and
     * refreshes the adapter.
     */
    public void setDealData() {
        if (addJobNewBeanList != null) {
            if (addJobNewBeanList.size() != 0) {
                pickUpAddJobRecyclerView.setVisibility(View.VISIBLE);
                pickUpAddJobEmptyView.setVisibility(View.GONE);
                pickUpAddJobDescLL.setVisibility(View.VISIBLE);
                confirmBtn.setVisibility(View.VISIBLE);
                confirmBtn.setText(getResources().getString(R.string.add_job_new_confirm));
            } else {
                pickUpAddJobRecyclerView.setVisibility(View.GONE);
                pickUpAddJobEmptyView.setVisibility(View.VISIBLE);
                pickUpAddJobDescLL.setVisibility(View.GONE);
                // performClick runs the clear listener, so emptying the list also wipes the search
                // input and its results.
                editClearBtn.performClick();
                isEditAll = false;
                rightEdit.setText("Edit");
                confirmBtn.setVisibility(View.GONE);
                confirmBtn.setText(getResources().getString(R.string.current_location));
            }
        }
        if (!TextUtils.isEmpty(inputView.getText().toString().trim())) {
            editClearBtn.setVisibility(View.VISIBLE);
        } else {
            editClearBtn.setVisibility(View.GONE);
        }
//去除 site 相同数据
        Collections.sort(delRepeat(addJobNewBeanList));
//        排序
        Collections.sort(delRepeat(localAddJobList));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Orders by timestamp, newest first. It returns the sign of the difference instead of casting
     * the long. For example, item at 1000 and other at 2000 give value 1000, which returns 1, so
     * item sorts after other.
     */
    public void setListSortDataDeal(List<AddJobNewBean> addJobNewBeans) {
        //降序排序
        Collections.sort(addJobNewBeans, new Comparator<AddJobNewBean>() {
            @Override
            public int compare(AddJobNewBean item, AddJobNewBean other) {
                // 降序排列
                long value = other.getCurrentTimeMillis() - item.getCurrentTimeMillis();
                if (value > 0) {
                    return 1;
                }
                if (value < 0) {
                    return -1;
                }
                return 0;
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The label always follows isEditAll. Only when isAdapterChanged is true are the rows' local
     * edit flags set and the adapter refreshed.
     */
    private void clickEditOrDone(boolean isAdapterChanged) {
        if (isEditAll) {
            rightEdit.setText("Done");
        } else {
            rightEdit.setText("Edit");
        }
        if (isAdapterChanged) {
            // Every row receives the same flag. The set calls write back the same object, and the
            // notify calls redraw the rows so they pick up the new flag.
            for (int i = 0; i < addJobNewBeanList.size(); i++) {
                AddJobNewBean data = addJobNewBeanList.get(i);
                if (isEditAll) {
                    data.setLocalEdit(true);
                } else {
                    data.setLocalEdit(false);
                }
                addJobNewBeanList.set(i, addJobNewBeanList.get(i));
                mAdapter.notifyItemChanged(i);
                if (i < addJobNewBeanList.size()) {
                    mAdapter.notifyItemRangeChanged(i, addJobNewBeanList.size() - i);
                }
                addJobNewBeanList.set(i, data);
                mAdapter.notifyItemChanged(0);
                mAdapter.notifyItemRangeChanged(0, addJobNewBeanList.size());
            }
        }
    }


    private void hideKeyBoard() {
        SCKeyboardUtil.hideKeyboard(getContext());
    }

    /**
     * Expands the sheet, drops stale results and opens the search dialog.
     */
    void onAddressInfoFocus() {
        setBehaviorState(true);
        mDataList.clear();
        mSearchResultAdapter.notifyDataSetChanged();
        mSearchView.show();
    }

    /**
     * A null reply is ignored. Otherwise the reply's fields are copied into the existing mAddress,
     * so its shift id is kept. An address entry is added only when the full address is not blank.
     */
    void updateAddressInfo(Address data) {
        if (data == null) {
            return;
        }
        if (mAddress != null) {
            mAddress.setId(data.getId());
            mAddress.setJobId(data.getJobId());
            mAddress.setAddress1(data.getAddress1());
            mAddress.setSuburb(data.getSuburb());
            mAddress.setPostcode(data.getPostcode());
            mAddress.setState(data.getState());
            mAddress.setLat(data.getLat());
            mAddress.setLng(data.getLng());
            mAddress.setUnit(data.getUnit());
            mAddress.setFullAddress(data.getFullAddress());
        } else {
            this.mAddress = data;
        }
        if (!Utils.isBlankStr(mAddress.getFullAddress())) {
            setScanOrInputSuccessDialog("", mAddress.getFullAddress(), mAddress.getAddress1(), mAddress.getLat(), mAddress.getLng(), false);
        }
    }

    /**
     * Clears the map and the point list, then passes each entry with a non-zero latitude and
     * longitude to the controller together with the growing point list. An entry with either
     * coordinate exactly 0.0 gets no marker. Nothing is drawn until onMapReady has created
     * mapController.
     */
    public void addMarkerToMap(boolean isCamera) {
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }

        if (latLng.size() != 0) {
            latLng.clear();
        }

        if (mapController != null) {
            if (addJobNewBeanList != null) {
                if (addJobNewBeanList.size() != 0) {
                    for (AddJobNewBean addJobBean : addJobNewBeanList) {
                        if (addJobBean.getLat() != 0.0 && addJobBean.getLng() != 0.0) {
                            latLng.add(new LatLng(addJobBean.getLat(), addJobBean.getLng()));
                            mapController.showAddJobMapAddress(latLng, addJobBean.getLat(), addJobBean.getLng(), addJobBean.getShortAddress(), addJobBean.isLastData(), false);
                        }
                    }
                }
            }
        }
    }

    private void executeCMD_3_1_3(String addrKey) {
        // Short keys are skipped. "12 M" (4 characters) is sent, while "12 " is not.
        if (Utils.isBlankStr(addrKey) || addrKey.length() < 4) {
            return;
        }
        final OutPacketEntity3_1_3 outPacket = new OutPacketEntity3_1_3(addrKey);
        // Any earlier search is handed to clearTaskData before the new task replaces the
        // reference.
        if (mSearchAddrFromGoogleTask != null) {
            clearTaskData(mSearchAddrFromGoogleTask);
            L.d(DEBUG_TAG, "cancel mSearchAddrFromGoogleTask=", mSearchAddrFromGoogleTask.getTaskId());
        }
        mSearchAddrFromGoogleTask = new CommonCMDTask<InPacketBaseEntity>(this, false, "", CMDType.CMD_3_1_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketBaseEntity> inPacket) {
                // The raw result string is parsed as a list of Address. If parsing yields null,
                // the result list is left empty.
                ArrayList<Address> tmpList = SCJSONUtil.jsonStrToEntityList(inPacket.resultStr, new TypeToken<ArrayList<Address>>() {
                });
                mDataList.clear();
                if (tmpList != null) {
                    mDataList.addAll(tmpList);
                }
                mSearchResultAdapter.notifyDataSetChanged();
            }
        };
        // THREAD_POOL_EXECUTOR runs the search in parallel, instead of on AsyncTask's default
        // serial executor, so a search does not wait behind other tasks.
        mSearchAddrFromGoogleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, outPacket);

    }

    void execBarcodeSearch(String barcode) {

        // Looks up the barcode as an internal ref within the shift. A result goes to
        // searchedJobAndGoAddPage. A success with no result does nothing. A failure offers to add
        // the barcode anyway.
        OutPacketEntity5_5_5 outPacket = new OutPacketEntity5_5_5();
        outPacket.setInternalRef(barcode);
        outPacket.setGuid(mAddress.getShiftId());

        CommonCMDTask<InPacketEntity5_5_5> task = new CommonCMDTask<InPacketEntity5_5_5>(this, true, "", CMDType.CMD_5_5_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_5> inPacket) {
                super.onLogicSuccess(inPacket);
                InPacketEntity5_5_5 data = inPacket.getResult();
                if (data != null) {
                    searchedJobAndGoAddPage(data, barcode);
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity5_5_5> inPacket) {
                showNotFindJobInShiftDialog(barcode, inPacket.getMessage());
            }
        };
        task.execute(outPacket);
    }

    public void searchedJobAndGoAddPage(InPacketEntity5_5_5 data, String pickupBarcode) {
        if (data != null) {
            // Copies the found job into jobDetail. mAddress takes the drop-off address, or empty
            // values and zeros when the drop-off address is null, and the entry then takes the job
            // id.
            jobDetail = new InPacketEntity2_6_3();
            jobDetail.setId(data.getId());
            jobDetail.setPickupAddress(data.getPickUpAddress());
            jobDetail.setArrivalAddress(data.getDropOffAddress());
            jobDetail.setCategory(data.getCategory());
            jobDetail.setDistance(data.getDistance());
            jobDetail.setArrivalTime(data.getDropOffTime());
            jobDetail.setPickupTime(data.getPickUpTime());
            jobDetail.setGroupId(data.getGroupId());
            jobDetail.setGroupNumber(data.getGroupNumber());
            jobDetail.setItemNum(data.getItemNum());
            jobDetail.setNumber(data.getNumber());
            jobDetail.setType(data.getType());
            jobDetail.setTypeDescription(data.getTypeDescription());
            jobDetail.setTitle(data.getTitle());
            jobDetail.setInternalRef(data.getRef());
            mAddress.setShiftId(shiftId);
            mAddress.setFullAddress(data.getDropOffAddress() != null ? data.getDropOffAddress().getFullAddress() : "");
            mAddress.setAddress1(data.getDropOffAddress() != null ? data.getDropOffAddress().getAddress1() : "");
            mAddress.setId(data.getDropOffAddress() != null ? data.getDropOffAddress().getId() : 0);
            mAddress.setJobId(data.getId());
            mAddress.setLat(data.getDropOffAddress() != null ? data.getDropOffAddress().getLat().doubleValue() : 0.0);
            mAddress.setLng(data.getDropOffAddress() != null ? data.getDropOffAddress().getLng().doubleValue() : 0.0);
        } else {
            if (!Utils.isBlankStr(pickupBarcode)) {
                jobDetail = new InPacketEntity2_6_3();
                jobDetail.setInternalRef(pickupBarcode);
            }
        }
        // Both branches end by appending a barcode entry built from mAddress.
        setBarcodeScanData(pickupBarcode);
    }

    void showNotFindJobInShiftDialog(final String barcode, String message) {

        // Resets mAddress to zeros and empty strings, keeping the shift id. An entry added from
        // here has address id 0 and job id 0, so the confirm check blocks it until it is edited.
        mAddress.setShiftId(shiftId);
        mAddress.setFullAddress("");
        mAddress.setAddress1("");
        mAddress.setId(0);
        mAddress.setJobId(0);
        mAddress.setLat(0.0);
        mAddress.setLng(0.0);
        String[] verticalBtNames = {getString(R.string.add_job_new_dialog_yes), getString(R.string.add_job_new_dialog_no)};
        if (Utils.isBlankStr(message)) {
            message = getString(R.string.search_job_in_shift_not_found);
        }
        final CommonVerticalDialogView dialog = new CommonVerticalDialogView(mContext, getString(R.string.ppost_name), message, verticalBtNames);
        dialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int btnIndex) {

                // Index 0 (yes) adds the barcode-only entry. Any other index only closes the
                // dialog.
                if (btnIndex == 0) {
                    setBarcodeScanData(barcode);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setBarcodeScanData(String barcode) {
        // Appends a barcode entry that uses whatever address mAddress holds at this moment.
        setScanOrInputSuccessDialog(barcode, mAddress.getFullAddress(), mAddress.getAddress1(),
                mAddress.getLat(), mAddress.getLng(), true);
    }

    //去除重复数据
    public static List<AddJobNewBean> delRepeat(List<AddJobNewBean> list) {
        // For each item, scans the later items. On an equal non-zero address id, it removes the
        // earlier item and checks the same index again, so the last item of each duplicate group
        // survives. Address id 0 never counts as a duplicate. For example, ids [4,0,4,7] become
        // [0,4,7].
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getAddressId() != 0 && list.get(i).getAddressId() == list.get(j).getAddressId()) {
                    list.remove(i);
                    i--;
                    break;
                }
            }
        }
        return list;
    }

    /**
     * callback of Google Map
     *
     * @param googleMap
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map and builds the controller. It draws the incoming address when both of its
        // coordinates are non-zero, then the markers of any listed entries.
        mGoogleMap = googleMap;
        mapController = new AddJobMapController(getContext(), getContext(), mGoogleMap, true);
        mapController.setDrawerHeight(DrawerViewHeight);
        // When the list is not empty, addMarkerToMap below clears the map again, so this marker
        // stays only while the list is empty.
        if (mAddress != null && mAddress.getLat() != 0.0 && mAddress.getLng() != 0.0) {
            if (mGoogleMap != null) {
                mGoogleMap.clear();
            }

            if (latLng.size() != 0) {
                latLng.clear();
            }
            latLng.add(new LatLng(mAddress.getLat(), mAddress.getLng()));
            mapController.showAddJobMapAddress(latLng, mAddress.getLat(), mAddress.getLng(), mAddress.getAddress1(), true, true);
        }

        if (addJobNewBeanList != null) {
            if (addJobNewBeanList.size() != 0) {
                addMarkerToMap(false);
            }
        }

        if (mapController != null) {
            // Tapping a marker expands the sheet. Map taps are ignored.
            mapController.setOnAddJobMapListener(new AddJobMapController.OnAddJobMapClickListener() {
                @Override
                public void onMarkerClickListener(String addressString) {
                    setBehaviorState(true);
                }

                @Override
                public void onMapClickListener() {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data != null) {
            data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
        }
        switch (requestCode) {
            case SCAN_CODE_REQUEST_CODE:
                // With a barcode and a matched job, the job's data is used. With a barcode alone,
                // mAddress is reset and a barcode-only entry is added. A null barcode adds
                // nothing.
                String barcode = data.getStringExtra("jobCommentScanResultKey");
                InPacketEntity5_5_5 addJobScanResult = (InPacketEntity5_5_5) data.getSerializableExtra("addJobNewScanResultKey");
                if (barcode != null) {
                    if (addJobScanResult != null) {
                        searchedJobAndGoAddPage(addJobScanResult, barcode);
                    } else {
                        mAddress.setShiftId(shiftId);
                        mAddress.setFullAddress("");
                        mAddress.setAddress1("");
                        mAddress.setId(0);
                        mAddress.setJobId(0);
                        mAddress.setLat(0.0);
                        mAddress.setLng(0.0);
                        setBarcodeScanData(barcode);
                    }
                }
                break;
        }
    }

    /**
     * Appends an entry to both lists; no dialog is shown. Barcode mode needs a non-empty barcode.
     * Address mode needs a non-empty short address, and puts job id 0 and an empty number in the
     * displayed entry. lat is boxed and unboxed in the comparisons, so it must not be null.
     */
    public void setScanOrInputSuccessDialog(String barcode, String dropOffShortAddress, String dropOffAddress, Double lat, double lng, boolean isBarcode) {
        if (isBarcode) {
            if (!TextUtils.isEmpty(barcode)) {
                addJobNewBeanList.add(new AddJobNewBean(mAddress.getShiftId(), mAddress.getId(), mAddress.getJobId(), barcode, dropOffShortAddress, dropOffAddress, lat, lng, false, System.currentTimeMillis()));
                localAddJobList.add(new AddJobNewBean("#L100-121-" + barcode, mAddress.getShiftId(), mAddress.getId(), mAddress.getJobId(), barcode, dropOffShortAddress, dropOffAddress, lat, lng, false, System.currentTimeMillis()));
            }
        } else {
            if (!TextUtils.isEmpty(dropOffShortAddress)) {
                addJobNewBeanList.add(new AddJobNewBean(mAddress.getShiftId(), mAddress.getId(), 0, "", dropOffShortAddress, dropOffAddress, lat, lng, false, System.currentTimeMillis()));
                localAddJobList.add(new AddJobNewBean("#L100-121-" + dropOffShortAddress, mAddress.getShiftId(), mAddress.getId(), mAddress.getJobId(), barcode, dropOffShortAddress, dropOffAddress, lat, lng, false, System.currentTimeMillis()));
            }
        }
        // Only an entry with both coordinates non-zero collapses the sheet to give the map room.
        if (0.0 != lat && 0.0 != lng) {
            setBehaviorState(false);
        }
        hideKeyBoard();
        setDealData();
        if (0.0 != lat && 0.0 != lng) {
            // The marker redraw is posted 500 ms later through a Handler bound to the calling
            // thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addMarkerToMap(false);
                }
            }, 500);
        }
    }

    /**
     * The confirm dialog cannot be closed by touching outside it. Confirming rebuilds jobsBeanList
     * from every entry with the fixed values shown and sends it. The dialog stays open until
     * clickAddJob succeeds.
     */
    public void setSuccessDialog(String noticeTitle, String noticeContent) {

        CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
                noticeTitle,
                noticeContent,
                getString(R.string.confirm),
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (jobsBeanList.size() != 0) {
                            jobsBeanList.clear();
                        }
                        for (int j = 0; j < addJobNewBeanList.size(); j++) {
                            jobsBeanList.add(new OutPacketEntity6_1_0.JobsBean(
                                    addJobNewBeanList.get(j).getJobId(),
                                    addJobNewBeanList.get(j).getAddressId(),
                                    3,
                                    1,
                                    addJobNewBeanList.get(j).getNumber(),
                                    false));
                        }
                        clickAddJob(dialogInterface, jobsBeanList);
                    }
                }, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    void setAddAddress(Address item) {
        /*
         * Send CMD=2.5.1 to create new address.
         **/
        OutPacketEntity2_5_1 outPacket = new OutPacketEntity2_5_1(item.getUnit(),
                "",
                item.getAddress1(),
                item.getSuburb(),
                item.getState(),
                item.getPostcode(),
                0,
                item.getContactName(),
                item.getContactNumber(),
                "");
        String mType = item.getCategoryDesc();
        // The category id is looked up from the picked result's category description through
        // CommonData. The shift id comes from mAddress.
        outPacket.setCategory(CommonData.getInstance().getAddressTypeIndexId(mType));
        outPacket.setShiftId(mAddress.getShiftId());
        outPacket.setLat(item.getLat());
        outPacket.setLng(item.getLng());

        CommonCMDTask<InPacketEntity2_5_1> task = new CommonCMDTask<InPacketEntity2_5_1>(this, CMDType.CMD_2_5_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_5_1> inPacket) {
                InPacketEntity2_5_1 data = inPacket.getResult();
                if (data != null) {
                    // The reply is passed to updateAddressInfo, which copies it into mAddress and
                    // adds the address entry.
                    mAddress.setId(data.getId());
                    updateAddressInfo(data);
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_5_1> inPacket) {
                // Every failure shows the same suburb and postcode message. The server's own
                // message is not shown.
                showTip("Error", "Suburb and postcode do not match.");
            }
        };
        task.execute(outPacket);
    }

    //统一添加job接口
    void clickAddJob(DialogInterface dialogInterface, List<OutPacketEntity6_1_0.JobsBean> jobsBeanList) {
        // Sends every entry under shiftId. Only an explicit success clears the cache for the
        // listed entries, clears this session's entries and finishes, pops back to
        // PickUpScanActivity and closes the dialog. A failure runs the base handling and logs,
        // which leaves the dialog open for another try.
        OutPacketEntity6_1_0 outPacket = new OutPacketEntity6_1_0(shiftId, jobsBeanList);
        CommonCMDTask<InPacketEntity5_5_4> task = new CommonCMDTask<InPacketEntity5_5_4>(this, CMDType.CMD_6_1_0) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_4> inPacket) {
                if (inPacket.getSuccess()) {
                    MyJobDataManager.getInstance().clearAddJobItem(addJobNewBeanList);
                    clearCacheExit();
                    backPickedUpItemPage();
                    dialogInterface.dismiss();
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity5_5_4> inPacket) {
                super.onLogicFailed(inPacket);
                Log.e("JaneDoe", "服务器报的code:" + inPacket.getErrorCode() + "message:" + inPacket.getMessage());
            }
        };
        task.execute(outPacket);
    }

    void backPickedUpItemPage() {

        // The submit event is sent before the activity pops back.
        EventBusUtils.sendAddAJobSubmitNotity();
        popToTargetActivity(PickUpScanActivity.class);
    }

    private void backWithUnPickedUp() {
        // Index 0 saves the list to the cache and finishes. Index 1 removes this session's entries
        // from the cache and finishes. Index 2 (Cancel) only closes the dialog.
        CommonVerticalDialogView backDialog = new CommonVerticalDialogView(mContext,
                getString(R.string.pick_up_exit_title),
                null,
                new String[]{"Save and exit", "Just exit", "Cancel"});

        backDialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int btnIndex) {
                if (btnIndex == 0) {
                    addCacheData();
                } else if (btnIndex == 1) {
                    clearCacheExit();
                }
                backDialog.dismiss();
            }
        });
        backDialog.show();
    }

    private void addCacheData() {
        // The whole list is saved. initView restores it on the next visit.
        MyJobDataManager.getInstance().cacheAddJobData(addJobNewBeanList);
        finish();
    }

    private void clearCacheExit() {
        // Only entries added in this session are removed from the cache. Entries restored at start
        // stay cached.
        MyJobDataManager.getInstance().clearAddJobItem(localAddJobList);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, with the same choice as the title bar back button.
        // Other keys go to the base class.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (addJobNewBeanList.size() != 0) {
                    backWithUnPickedUp();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void doSubscribe() {
        // Events arrive on the main thread. Only flag 9 with an index equal to updatePosition is
        // acted on. An edit coming from the scan screen, with the problem flag set, is added as a
        // new barcode entry from the event's fields, and the flag is then cleared. Any other
        // source overwrites the row in place.
        Subscription mSubscription = RxBus.getInstance().tObservable(RxBusPushEntity.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxBusPushEntity>() {
                    @Override
                    public void call(RxBusPushEntity rxBusPushEntity) {
                        if (rxBusPushEntity.getFlag() == 9) {
                            AddJobRxBusDeliveryBean bean = rxBusPushEntity.getRxBusDeliveryBean();
                            if (updatePosition == bean.getAddJobIndex()) {
                                if (bean.getEditJobFromFlag() == EditJobItemActivity.EditJobItemFromFlag.scanBarActivity) {
                                    if (MyJobDataManager.getInstance().isAddJobDataProblemFlag()) {
                                        mAddress.setShiftId(shiftId);
                                        mAddress.setFullAddress(bean.getAddress());
                                        mAddress.setAddress1(bean.getShortAddress());
                                        mAddress.setId(bean.getAddressId());
                                        mAddress.setJobId(bean.getJobId());
                                        mAddress.setLat(bean.getLat());
                                        mAddress.setLng(bean.getLng());
                                        MyJobDataManager.getInstance().setAddJobDataProblemFlag(false);
                                        setBarcodeScanData(bean.getBarcode());
                                    }
                                } else {
                                    updateAdapterData(bean);
                                }
                            }
                        }
                    }
                });
        // The subscription is registered under this activity so that onDestroy can release it.
        RxBus.getInstance().addSubscription(this, mSubscription);
    }

    public void updateAdapterData(AddJobRxBusDeliveryBean bean) {
        // updatePosition must still index a row. The event's fields overwrite that row, and the
        // adapter redraws it.
        addJobNewBeanList.get(updatePosition).setAddressId(bean.getAddressId());
        addJobNewBeanList.get(updatePosition).setJobId(bean.getJobId());
        addJobNewBeanList.get(updatePosition).setNumber(bean.getBarcode());
        addJobNewBeanList.get(updatePosition).setAddress(bean.getAddress());
        addJobNewBeanList.get(updatePosition).setShortAddress(bean.getShortAddress());
        addJobNewBeanList.get(updatePosition).setLat(bean.getLat());
        addJobNewBeanList.get(updatePosition).setLng(bean.getLng());
        addJobNewBeanList.get(updatePosition).setLastData(bean.isLastData());
        mAdapter.updateData(updatePosition);
    }

    @Override
    public AddJobNewActivity getContext() {
        // Returns the activity itself, typed as AddJobNewActivity, for use as the Context of
        // adapters, tasks and intents.
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map controller, if the map ever loaded, and every RxBus subscription
        // registered for this activity.
        if (mapController != null) {
            mapController.clear();
        }
        RxBus.getInstance().unSubscribe(this);
    }
}
