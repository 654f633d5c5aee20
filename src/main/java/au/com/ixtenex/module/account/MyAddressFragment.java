/*
 * Lists the user's saved addresses in a pull-to-refresh view with swipe-to-edit and
 * swipe-to-delete, and acts on a row click according to the mode set by the host activity.
 * onRefresh and onLoadMore both call loadData, which fetches the full list through AddrDataManager
 * and refills mDataList in place, the same list the adapter shows. In plain mode a click opens the
 * address for editing. In job mode the address is returned to the caller. In pick-up mode the
 * confirmed address is kept and a second MyAddressActivity is opened in drop-off mode, which
 * returns its choice under "destinationAddress". Once both addresses are held, CreateJobActivity
 * is started. Addresses added or edited in AddressMapActivity come back under
 * "AddAddressActivity_RESULT_KEY".
 */
package au.com.ixtenex.module.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.AddrSwipeAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.AddrDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_5_3;
import au.com.ixtenex.module.jobs.createjob.CreateJobActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.PullToRefreshSmoothView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.daimajia.swipe.SwipeLayout;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class MyAddressFragment extends BaseFragment
        implements PullToRefreshSmoothView.onPullRefreshListener, AddrSwipeAdapter.SwipeAddressOption {

    public static boolean needReLoadData;

    private PullToRefreshSmoothView addrListview;
    private AddrSwipeAdapter mAddrAdapter;

    private Button addAddrBtn;

    /**
     * Extra key for the drop-off result passed from the drop-off instance of this fragment back to
     * the pick-up instance.
     */
    private final String destinationAddressKey = "destinationAddress";

    /**
     * Request 1001 covers addresses added or edited in choose modes, the literal 1002 covers plain
     * viewing and editing, and 1005 covers the drop-off step.
     */
    private final int requestAddAddressResult = 1001; //for activity result back
    private final int requestChooseDestinationAddress = 1005;

    /**
     * Set in pick-up mode, from a row or a new address, and needed together with
     * destinationAddress before jumpToCreateJob runs.
     */
    private InPacketEntity2_5_5 pickingupAddress = null; //used to record the picking address
    private InPacketEntity2_5_5 destinationAddress = null;
    private int mEditMode = MyAddressActivity.EDIT_MODE_NONE;
    /**
     * Final and shared by reference with the adapter, so it is refilled with clear and addAll,
     * never replaced.
     */
    private final List<InPacketEntity2_5_5> mDataList = new ArrayList<>();

    private AddrDataManager mAddrDataManager = AddrDataManager.getInstance();

    /**
     * 设置显示模式
     *
     * @param mEditMode
     */
    public void setMode(int mEditMode) {
        // Must be called before the view is created; every click and result branch reads this
        // value.
        this.mEditMode = mEditMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_my_address, container, false);
        initViews(viewGroup, inflater);
        return viewGroup;
    }

    void initViews(ViewGroup viewGroup, LayoutInflater inflater) {
        addrListview = (PullToRefreshSmoothView) ViewUtils.getView(viewGroup, R.id.myaddress_smooth_listview);
        mAddrAdapter = new AddrSwipeAdapter(mContext, mDataList);
        // The header with the add button takes list position 0, so click positions are shifted by
        // the header count.
        addHeadAddJobView();
        mAddrAdapter.setOnSwipeAddressOption(this);
        addrListview.setAdapter(mAddrAdapter);
        addrListview.setOnPullRefreshListener(this);

        initEvents();
        // Starts the first load as soon as the views exist.
        reloadData();
    }

    void addHeadAddJobView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.view_add_addr, null);
        addAddrBtn = (Button) headView.findViewById(R.id.add_addr_btn);
        addrListview.addHeadContentView(headView, 0);

        addAddrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //jump to address maps
                jumpToAddressMapAct();
            }
        });
    }

    /**
     * Choose modes open the map screen for result under 1001, so the new address comes back
     * through onActivityResult and is used as the choice. Plain mode opens it without waiting for
     * a result.
     */
    void jumpToAddressMapAct() {
        if (mEditMode == MyAddressActivity.EDIT_JOB_MODE_CHOOSE) {
            AddressMapActivity.openForResult(mContext, false, requestAddAddressResult, null);
        } else if (MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_PICK == mEditMode) {
            AddressMapActivity.openForResult(mContext, false, requestAddAddressResult,
                    MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_PICK, null, null);
        } else if (MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_DESTINATION == mEditMode) {
            AddressMapActivity.openForResult(mContext, false,
                    requestAddAddressResult, MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_DESTINATION, pickingupAddress, null);
        } else {
            //普通地址管理set的点击
            AddressMapActivity.open(mContext, true);
        }
    }

    boolean isLoadedData = false;

    /**
     * The first call waits 500 ms on a Handler before starting the refresh and then sets
     * isLoadedData, so later calls start it at once.
     */
    public void reloadData() {
        if (isLoadedData) {
            addrListview.setRefreshing();
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoadedData = true;
                    addrListview.setRefreshing();
                }
            }, 500);
        }
    }

    void initEvents() {
        addrListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position counts from the top of the adapter, but getChildAt counts
                // from the first visible row. For example, position 7 with first visible position
                // 4 gives child 3.
                SwipeLayout swipeLayout = (SwipeLayout) addrListview.getRefreshListView().getListView()
                        .getChildAt(position - addrListview.getRefreshListView().getListView().getFirstVisiblePosition());

                // A click on a row whose swipe actions are showing only closes them.
                if (swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                    swipeLayout.close();
                } else {
                    switch (mEditMode) {
                        case MyAddressActivity.EDIT_MODE_NONE: {
                            // Removes the header rows to get the data index: with one header,
                            // clicked position 1 becomes item 0.
                            int realPosition = position - addrListview.getHeaderViewsCount();
                            InPacketEntity2_5_5 addressObject = mAddrAdapter.getItem(realPosition);
                            AddressMapActivity.openForResult(getActivity(), true, 1002, addressObject);
                        }
                        break;
                        case MyAddressActivity.EDIT_JOB_MODE_CHOOSE: {

                            //将选中的地址值
                            int detailPosition = position - addrListview.getHeaderViewsCount();
                            // Stores the chosen index in the shared AddrDataManager. The same
                            // selected address is recorded and returned to the caller under
                            // DATA_RESULT_KEY, and then the screen closes.
                            mAddrDataManager.selectedIndex = detailPosition;
                            mAddrDataManager.recordChooseAddr(mAddrDataManager.getDetailSelected());

                            Intent data = new Intent();
                            data.putExtra(MyAddressActivity.DATA_RESULT_KEY, mAddrDataManager.getDetailSelected());
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        }
                        break;

                        case MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_PICK: {
                            int realPosition = position - addrListview.getHeaderViewsCount();
                            showUsePickAddressDialog(realPosition);
                        }
                        break;
                        case MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_DESTINATION: {
                            //选择drop addresses
                            int realPosition = position - addrListview.getHeaderViewsCount();
                            // Assigned before the dialog is confirmed, and set again to the same
                            // item when it is.
                            destinationAddress = mAddrAdapter.getItem(realPosition);
                            showUseDropAddressDialog(realPosition);
                        }
                        break;

                    }
                }
            }
        });
    }

    /**
     * 删除地址
     *
     * @param addr
     */
    private void showDeleteAddressDialog(final InPacketEntity2_5_5 addr) {
        // Only the yes button deletes; the no button has no listener and just dismisses the
        // dialog.
        DialogUtils.createCommonDialog(mContext,
                getString(R.string.delete_address),
                getString(R.string.delete_address_hint),
                getString(R.string.yes),
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //executeCMD_2_5_3
                        executeCMD_2_5_3(addr.getId());
                    }
                },
                null).show();
    }

    /**
     * 删除地址
     */
    private void executeCMD_2_5_3(int addrId) {
        // Sends the delete command for the id; on success the list is put back into its refresh
        // state to show the current data.
        OutPacketEntity2_5_3 entitys = new OutPacketEntity2_5_3(addrId);
        new CommonCMDTask<InPacketEntity2_5_3>(this, CMDType.CMD_2_5_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_5_3> commonInPacketEntity) {

                addrListview.setRefreshing();
            }
        }.execute(entitys);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Each result replaces the whole list, and a null list leaves it empty. The refresh
        // indicator is then stopped and the empty-state view is bound to the list.
        mAddrDataManager.executeListData(mContext, new AddrDataManager.ResultListCallBack() {
            @Override
            public void onResultCallBack(boolean isSuccess, ArrayList<InPacketEntity2_5_5> dataList) {
                mDataList.clear();
                if (dataList != null) {
                    mDataList.addAll(dataList);
                }
                mAddrAdapter.notifyDataSetChanged();
                addrListview.onRefreshSuccess(false);
                //绑定empty
                EmptyView.bindListView(addrListview, R.string.list_empty_tip_address);
            }
        });
    }

    /**
     * 提示使用该地址作为 pickup address
     */
    public void showUsePickAddressDialog(final int selectItem) {
        DialogUtils.createCommonDialog(mContext,
                getString(R.string.select_pick_address),
                getString(R.string.use_pick_up_address),
                getString(R.string.yes),
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //移动到下一个界面
                        pickingupAddress = mAddrAdapter.getItem(selectItem);
                        jumpToSelectDestinationAddr();
                    }
                },
                null).show();
    }

    public void showUseDropAddressDialog(final int selectItem) {
        DialogUtils.createCommonDialog(mContext,
                getString(R.string.select_drop_off_address),
                getString(R.string.use_drop_off_address),
                getString(R.string.yes),
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        destinationAddress = mAddrAdapter.getItem(selectItem);
                        backForPickingResult();
                    }
                },
                null).show();
    }

    /**
     * Hands the chosen drop-off address back to the pick-up instance, which started this screen
     * for result.
     */
    public void backForPickingResult() {
        Intent intent = new Intent();
        intent.putExtra(destinationAddressKey, destinationAddress);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public void jumpToSelectDestinationAddr() {
        Intent intent = new Intent(mContext, MyAddressActivity.class);
        intent.putExtra(MyAddressActivity.EDIT_MODE_KEY,
                MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_DESTINATION);
        // Started from the fragment, so the result arrives in this fragment's onActivityResult
        // under 1005.
        startActivityForResult(intent, requestChooseDestinationAddress);
    }

    @Override
    public void onSwipeEditAddress(InPacketEntity2_5_5 address) {
        // In the choose modes an edited address returns under 1001 and is taken as the user's
        // choice, as a new address would be.
        if (mEditMode == MyAddressActivity.EDIT_JOB_MODE_CHOOSE ||
                MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_PICK == mEditMode ||
                MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_DESTINATION == mEditMode) {
            AddressMapActivity.openForResult(getActivity(), true, requestAddAddressResult, address);
        } else {
            AddressMapActivity.open(getActivity(), address);
        }
    }

    @Override
    public void onSwipeDeleteAddress(InPacketEntity2_5_5 address) {
        showDeleteAddressDialog(address);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * There is no paging: load more also fetches the full list again.
     */
    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled screen or a result without data leaves the current state unchanged.
        if (resultCode != Activity.RESULT_OK || null == data) {
            return;
        }

        if (requestCode == requestAddAddressResult) { //函数上线，所以这里表示我新加入的地址

            if (MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_PICK == mEditMode) {
                InPacketEntity2_5_5 packetEntity2_5_5 = (InPacketEntity2_5_5)
                        data.getSerializableExtra("AddAddressActivity_RESULT_KEY");
                pickingupAddress = packetEntity2_5_5;
                // A missing address leaves the user on this screen instead of moving to the
                // drop-off step.
                if (null != packetEntity2_5_5) {
                    jumpToSelectDestinationAddr();
                }
            } else if (MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_DESTINATION == mEditMode) {
                InPacketEntity2_5_5 packetEntity2_5_5 = (InPacketEntity2_5_5)
                        data.getSerializableExtra("AddAddressActivity_RESULT_KEY");
                destinationAddress = packetEntity2_5_5;
                if (null != packetEntity2_5_5) {
                    backForPickingResult();
                }
            } else if (mEditMode == MyAddressActivity.EDIT_JOB_MODE_CHOOSE) {
                // Job mode returns the extra to the caller and closes, even when the extra is
                // null.
                InPacketEntity2_5_5 packetEntity2_5_5 = (InPacketEntity2_5_5)
                        data.getSerializableExtra("AddAddressActivity_RESULT_KEY");
                Intent result = new Intent();
                result.putExtra(MyAddressActivity.DATA_RESULT_KEY, packetEntity2_5_5);
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }

        } else if (requestCode == 1002) { //单纯的查看地址
            InPacketEntity2_5_5 _serializable = (InPacketEntity2_5_5)
                    data.getSerializableExtra("AddAddressActivity_RESULT_KEY");

            // Copies the edited fields into the entry with the same id, stopping at the first
            // match, so the row updates without fetching the list again.
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getId() == _serializable.getId()) {
                    mDataList.get(i).setAddress1(_serializable.getAddress1());
                    mDataList.get(i).setAddress2(_serializable.getAddress2());
                    mDataList.get(i).setLabel(_serializable.getLabel());
                    mDataList.get(i).setLat(_serializable.getLat());
                    mDataList.get(i).setLng(_serializable.getLng());
                    mDataList.get(i).setPostcode(_serializable.getPostcode());
                    mDataList.get(i).setState(_serializable.getState());
                    mDataList.get(i).setSuburb(_serializable.getSuburb());
                    mDataList.get(i).setType(_serializable.getType());
                    break;
                }
            }

            mAddrAdapter.notifyDataSetChanged();
            //直接返回操作
        } else if (requestCode == requestChooseDestinationAddress) {
            // Back from the drop-off step; CreateJobActivity is opened only when both addresses
            // are set.
            destinationAddress = (InPacketEntity2_5_5) data.getSerializableExtra(destinationAddressKey);

            if (pickingupAddress != null && destinationAddress != null) {
                jumpToCreateJob();
            }
        }
    }

    public void jumpToCreateJob() {
        // Passes both addresses to CreateJobActivity and closes this screen, so Back from job
        // creation skips the address list.
        Intent intent = new Intent();
        intent.setClass(mContext, CreateJobActivity.class);
        intent.putExtra("pickUpAddress", pickingupAddress);
        intent.putExtra("destinationAddress", destinationAddress);
        startActivity(intent);

        getActivity().finish();
    }
}
