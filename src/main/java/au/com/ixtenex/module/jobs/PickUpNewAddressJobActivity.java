/*
 * Lets the user search for and pick an address for a job, shows it on a map, then passes it to the
 * next job screen. Typed text from the SearchView dialog becomes a CMD_3_1_3 request on a
 * background task, and the returned Address list fills mDataList, which SearchResultAdapter
 * renders. Tapping a result copies it into mAddress, updates the text field and, once onMapReady
 * has built the map controller, moves the marker. Intent extras read in frameworkInitBaseData
 * decide the title, whether the search opens by itself and which screen Next opens, so that method
 * has to run before installViews and frameworkInitTitleBar for those choices to apply. The Next
 * button hands mAddress to JobNewAddressActivity or PickUpAddNewJobActivity.
 */
package au.com.ixtenex.module.jobs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity3_1_3;
import au.com.ixtenex.model.view.AddAnotherJobNotityEntity;
import au.com.ixtenex.module.common.JobNewAddressActivity;
import au.com.ixtenex.module.jobs.controller.JobDetailDistanceMapController;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.IconEditTextView;
import au.com.ixtenex.view.SearchView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PickUpNewAddressJobActivity extends AbsBaseActivity implements OnMapReadyCallback {

    /**
     * Backing list shared with SearchResultAdapter; it is cleared and refilled in place, so each
     * change must be followed by notifyDataSetChanged.
     */
    private java.util.ArrayList<Address> mDataList = new java.util.ArrayList<Address>();

    /**
     * Created once in installViews; registerEvents and the search callbacks call it without a null
     * check, so installViews must run first.
     */
    SearchResultAdapter mSearchResultAdapter;

    /**
     * The address being edited, taken from the intent if present; updateAddressInfo overwrites its
     * fields in place, or adopts the chosen result when it is null.
     */
    private Address mAddress;

    private GoogleMap mGoogleMap;

    /**
     * Stays null until onMapReady, so marker updates requested before the map is ready are
     * skipped.
     */
    private JobDetailDistanceMapController mapController;

    /**
     * Intent extra key; when true, the title reads "add a job" and Next goes to
     * PickUpAddNewJobActivity instead of JobNewAddressActivity.
     */
    public final static String isAddAJobPageKey = "isAddAJobPageKey";

    private boolean isAddAJobPage;

    @InjectView(id = R.id.new_address_etv)
    private IconEditTextView searchEtv;

    @InjectView(id = R.id.new_address_map_container_view)
    private LinearLayout mapContentView;

    /**
     * 是否从取件流程跳转至此
     */
    private boolean isFromPickedUpPage;

    /**
     * Shift job passed in by the caller; when its id is above 0 the search field is hidden, the
     * search dialog does not open on its own, and the title becomes "check the location". It is
     * also forwarded by jumpToAddAJob.
     */
    private InPacketEntity2_6_3 mJobDetailInShift;
    private SearchView mSearchView;

    @InjectView(id = R.id.common_btn)
    private Button confirmBtn;

    /**
     * The latest address search, kept so a newer query or closing the dialog can pass it to
     * clearTaskData.
     */
    private CommonCMDTask<InPacketBaseEntity> mSearchAddrFromGoogleTask;

    /**
     * When set and isAddJobSuccess is true, this address is put at row 0 of the results, and
     * tapping that row opens the add-a-job screen with it.
     */
    private Address mPreviousAddJobAddress;

    private boolean isAddJobSuccess;

    @Override
    public void installViews() {
        super.installViews();
        // 注册消息响应
        EventBus.getDefault().register(this);
        confirmBtn.setText(getString(R.string.next));
        mSearchView = new SearchView(mContext);
        // The adapter is bound to the search list only once, even if installViews runs again.
        if (mSearchResultAdapter == null) {
            mSearchResultAdapter = new SearchResultAdapter(mContext, mDataList);
            mSearchView.getListView().setAdapter(mSearchResultAdapter);
            mSearchView.getListView().clearFocus();
            mSearchView.setHintStr(getString(R.string.enter_dropoff_address));
        }

        // The map fragment is swapped into the container, and getMapAsync calls onMapReady later,
        // which creates mapController.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.new_address_map_container_view, mapFragment);
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);
        if (mJobDetailInShift != null && mJobDetailInShift.getId() > 0) {
            searchEtv.setVisibility(View.GONE);
        } else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        mSearchView.show();
                    }
                }
            }, 500);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // A shift job with an id above 0 takes priority over the add-a-job flag when choosing the
        // title.
        if (mJobDetailInShift != null && mJobDetailInShift.getId() > 0) {
            mNaviBarView.setTitle(getString(R.string.check_the_location));
        } else {
            if (isAddAJobPage) {
                mNaviBarView.setTitle(getString(R.string.add_a_job));
            } else
                mNaviBarView.setTitle(getString(R.string.new_address));
        }
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mAddress = (Address) getIntent().getSerializableExtra(
                "kNewJobAddressKey");
        // Falls back to the key that jumpToAddAJob writes, so an address sent under either key is
        // picked up.
        if (mAddress == null) {
            mAddress = (Address) getIntent()
                    .getSerializableExtra("PickUpAddNewJobActivity_kNewJobAddressKey");
        }
        isFromPickedUpPage = getIntent()
                .getBooleanExtra("kNewJobAddressFromPickUpPage", false);
        isAddAJobPage = getIntent()
                .getBooleanExtra(isAddAJobPageKey, false);
        mJobDetailInShift = (InPacketEntity2_6_3) getIntent().
                getSerializableExtra("kAddSearchJobInShiftDataKey");
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        // Both focus and click open the search; the click listener handles taps on a field that
        // already has focus, where no focus change fires.
        searchEtv.inputView.getInput()
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            onAddressInfoFocus();
                        }
                    }
                });
        searchEtv.inputView.getInput().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onAddressInfoFocus();
            }
        });
        // Clearing the field also empties the old results and reopens the search dialog.
        searchEtv.inputView.setClearBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                searchEtv.setText("");
                mDataList.clear();
                mSearchResultAdapter.notifyDataSetChanged();
                mSearchView.show();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickNext();
            }
        });
        // Each search key goes to executeCMD_3_1_3, which ignores keys shorter than 4 characters;
        // an empty key does nothing, so the last results stay visible.
        mSearchView.setSearchListener(new SearchView.ISearchListener() {
            @Override
            public void onSearching(String key) {
                executeCMD_3_1_3(key);
            }

            @Override
            public void onKeyEmpty() {

            }
        });
        mSearchView.getListView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> adapterView, View view, int i, long l) {
                        // Row 0 means the earlier job's address only when it was put first; in
                        // that case adapter position i still matches mDataList, because that
                        // address is stored in the list itself.
                        if (mPreviousAddJobAddress != null && isAddJobSuccess && i == 0) {
                            // 添加成功后跳转
                            jumpToAddAJob(true);
                        } else {
                            Address item = mSearchResultAdapter.getItem(i);
                            updateAddressInfo(item);
                            mSearchView.dissmiss();
                        }
                    }
                });
        // Closing the dialog hides the keyboard and clears the pending search task.
        mSearchView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyBoard();
                // kill地址查询的task
                if (mSearchAddrFromGoogleTask != null)
                    clearTaskData(mSearchAddrFromGoogleTask);
            }
        });
        mSearchView.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The dialog's search box starts with whatever text the address field holds.
                mSearchView.setDefaultSearchKey(searchEtv.getText());
            }
        });
    }

    void hideKeyBoard() {
        // 隐藏输入键盘
        SCKeyboardUtil.hideDialogKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Old results are removed before the dialog opens, so results from an earlier query never
     * show.
     */
    void onAddressInfoFocus() {
        mDataList.clear();
        mSearchResultAdapter.notifyDataSetChanged();
        mSearchView.show();
    }

    void updateAddressInfo(Address addressInfo) {
        // A null selection is ignored; a blank full address leaves the field text as it was.
        if (addressInfo == null) return;
        if (mAddress != null) {
            // 重置本地本次编辑的address对象
            mAddress.setAddress1(addressInfo.getAddress1());
            mAddress.setSuburb(addressInfo.getSuburb());
            mAddress.setPostcode(addressInfo.getPostcode());
            mAddress.setState(addressInfo.getState());
            mAddress.setLat(addressInfo.getLat());
            mAddress.setLng(addressInfo.getLng());
            mAddress.setUnit(addressInfo.getUnit());
            mAddress.setFullAddress(addressInfo.getFullAddress());
        } else mAddress = addressInfo;
        if (!Utils.isBlankStr(mAddress.getFullAddress())) {
            searchEtv.setText(mAddress.getFullAddress());
        }
        // Unlike onMapReady, this places the marker even when lat or lng is 0.
        if (mapController != null) {
            mapController.showAddressMarker(
                    new LatLng(mAddress.getLat(), mAddress.getLng()));
        }
    }

    /**
     * Resets the field and lists only the earlier job's address, then opens the dialog after 500
     * ms, unless the activity is finishing.
     */
    void addAnotherJobSuccess() {
        searchEtv.setText("");
        mDataList.clear();
        mDataList.add(0, mPreviousAddJobAddress);
        mSearchResultAdapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    mSearchView.show();
                }
            }
        }, 500);
    }

    private void executeCMD_3_1_3(String addressStr) {
        // Example: "Main" (4 characters) is sent, while "abc" or a blank string sends nothing and
        // keeps the current list.
        if (!Utils.isBlankStr(addressStr) && addressStr.length() >= 4) {
            OutPacketEntity3_1_3 outPacketEntity_3_1_3 =
                    new OutPacketEntity3_1_3(addressStr);
            // Any earlier search is cleared before it is replaced, so only the newest query fills
            // the list.
            if (mSearchAddrFromGoogleTask != null) {
                clearTaskData(mSearchAddrFromGoogleTask);
                L.d(DEBUG_TAG, "cancel mSearchAddrFromGoogleTask=",
                        mSearchAddrFromGoogleTask.getTaskId());
            }
            mSearchAddrFromGoogleTask = new CommonCMDTask<InPacketBaseEntity>
                    (this, false, "", CMDType.CMD_3_1_3) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketBaseEntity> entity) {
                    // resultStr is parsed as a JSON array of Address; the list is rebuilt with the
                    // earlier job's address first, when present, followed by the search results.
                    List<Address> googleLocationEntity_3_1_3s =
                            SCJSONUtil.jsonStrToEntityList(
                                    entity.resultStr,
                                    new TypeToken<ArrayList<Address>>() {
                                    }
                            );
                    mDataList.clear();
                    if (mPreviousAddJobAddress != null && isAddJobSuccess) {
                        mDataList.add(mPreviousAddJobAddress);
                    }
                    mDataList.addAll(googleLocationEntity_3_1_3s);
                    mSearchResultAdapter.notifyDataSetChanged();
                }
            };
            // Runs on the thread-pool executor, so the search does not wait behind other
            // AsyncTasks on the default serial executor.
            mSearchAddrFromGoogleTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    outPacketEntity_3_1_3
            );
        }
    }

    void clickNext() {
        // 判断是都选择地址，没选择提示用户是否填写完毕
        // 判断是否填写地址信息
        if (mAddress == null || Utils.isBlankStr(mAddress.getAddress1())) {
            DialogUtils.createCommonDialog(
                    mContext, getString(R.string.ppost_name),
                    getString(R.string.have_not_selected_address),
                    getString(R.string.yes),
                    getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 到选择地址页面
                            mSearchView.show();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            jumpToNewAddress();
                        }
                    }).show();
        } else {
            jumpToNewAddress();
        }
    }

    void jumpToNewAddress() {
        // Returns silently when nothing was chosen, including after "no" in clickNext's dialog.
        if (mAddress == null) return;
        if (isAddAJobPage) {
            jumpToAddAJob(false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("kNewJobAddressKey", mAddress);
            bundle.putBoolean("kNewJobAddressFromPickUpPage", isFromPickedUpPage);
            jumpTo(JobNewAddressActivity.class, bundle);
        }
    }

    /**
     * With isPreviousJob, sends the earlier job's address and a flag; otherwise sends the current
     * mAddress under the same key. The shift job goes along whenever it is present.
     */
    void jumpToAddAJob(boolean isPreviousJob) {
        Bundle bundle = new Bundle();
        if (isPreviousJob) {
            bundle.putBoolean("PickUpAddNewJobActivity_kISPREADDRESSDATAKEY", true);
            bundle.putSerializable("PickUpAddNewJobActivity_kNewJobAddressKey",
                    mPreviousAddJobAddress);
        } else
            bundle.putSerializable("PickUpAddNewJobActivity_kNewJobAddressKey",
                    mAddress);
        if (mJobDetailInShift != null)
            bundle.putSerializable("kAddSearchJobInShiftDataKey", mJobDetailInShift);
        jumpTo(PickUpAddNewJobActivity.class, bundle);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mapController = new JobDetailDistanceMapController(
                mContext, this, mGoogleMap, true);
        // A latitude or longitude of 0 counts as no location, so no marker is drawn at start.
        if (mAddress != null
                && mAddress.getLat() != 0
                && mAddress.getLng() != 0) {
            mapController.showAddressMarker(
                    new LatLng(mAddress.getLat(), mAddress.getLng()));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus registration made in installViews and clears the map
        // controller, if it was created.
        super.onDestroy();
        // 反注册消息
        EventBus.getDefault().unregister(this);
        if (mapController != null) {
            mapController.clear();
        }
    }

    public void onEventMainThread(AddAnotherJobNotityEntity notity) {
    }


    /**
     * Shows each Address as its full address in a search_result_item row, reusing the recycled row
     * view when one is given.
     */
    class SearchResultAdapter extends SCBaseAdapter<View, Address> {

        public SearchResultAdapter(Context context, List<Address> dataList) {
            super(dataList);
        }

        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            if (contentView == null) {
                contentView = View.inflate(PickUpNewAddressJobActivity.this.mContext, R.layout.search_result_item, null);
            }
            TextView tv = (TextView) contentView.findViewById(R.id.resultItemTV);
            Address content = getItem(i);
            tv.setText(content.getFullAddress());
            return contentView;
        }
    }
}
