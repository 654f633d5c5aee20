/*
 * Shows the user's saved areas as a list and lets them add an area by searching suburbs and
 * postcodes, remove one with a long press, or remove them all. Every list refresh goes through
 * loadData, which asks the shared MyAreasAddrDataManager for addresses, refills addrListData in
 * place and attaches a new adapter. Adding an area, deleting one (CMD_4_5) and the fragment
 * becoming visible again all end in loadData. Search text goes to AreaHelper.queryAuPostCode, its
 * matches fill searchData, and tapping a match adds that area. onCreateView must look up the views
 * before initEvent and loadData run, because both use them.
 */
package au.com.ixtenex.module.account;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.MyAreaAddrAdapter;
import au.com.ixtenex.adapter.SuburbPostCodeSearchAdapter;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.MyAreasAddrDataManager;
import au.com.ixtenex.model.area.AreaHelper;
import au.com.ixtenex.model.area.SuburbPostCodeSearchModel;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity4_5;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.OptionEditView;
import au.com.ixtenex.view.SearchView;
import au.com.ixtenex.view.contactlist.widget.ContactItemInterface;
import au.com.ixtenex.view.contactlist.widget.ExampleContactListView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the list's long-click listener in each loadData callback, so onItemLongClick
 * handles long presses on area rows.
 */
public class AreasListFragment extends BaseFragment implements AdapterView.OnItemLongClickListener {
    private ExampleContactListView areaListview;
    private MyAreaAddrAdapter mAdapter;
    private Button deleteAllBtn;
    private View addAreasView;
    private View deleteAllAreaView;
    View footView;
    private MyAreasAddrDataManager mDataManager;
    /**
     * Backs MyAreaAddrAdapter and is cleared and refilled in place, so the adapter built from it
     * sees every change once notified.
     */
    private ArrayList<ContactItemInterface> addrListData = new ArrayList<ContactItemInterface>();
    private SearchView mSearchView;
    private SuburbPostCodeSearchAdapter searchAdapter;
    /**
     * Holds only the results of the latest search; it is emptied before each query and again each
     * time the dialog opens.
     */
    private List<SuburbPostCodeSearchModel> searchData = new ArrayList<SuburbPostCodeSearchModel>();

    /**
     * Every manager call in this fragment goes through this one singleton, including the cache
     * clear after deleting all areas.
     */
    public AreasListFragment() {
        mDataManager = MyAreasAddrDataManager.getInstance();
    }

    /**
     * A hidden fragment is not recreated when it is shown again, so the list is reloaded each time
     * it becomes visible.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_areas_list, container, false);

        areaListview = (ExampleContactListView) ViewUtils.getView(view, R.id.areaListview);
        addAreasView = ViewUtils.getView(view, R.id.add_area_layout);
        deleteAllAreaView = ViewUtils.getView(view, R.id.delete_allarea_View);
        deleteAllBtn = (Button) ViewUtils.getView(view, R.id.myarea_delete_all);
        areaListview.setFastScrollEnabled(true);

        // The tip string is shown in place of the list while it has no rows.
        EmptyView.bindListView(areaListview, R.string.my_areas_draws_tip);

        mSearchView = new SearchView(mContext);
        // The search adapter is created and attached to the dialog's list only while the field is
        // still null.
        if (null == searchAdapter) {
            searchAdapter = new SuburbPostCodeSearchAdapter(mContext);
            mSearchView.getListView().setAdapter(searchAdapter);
            mSearchView.getListView().clearFocus();
        }

        initEvent();
        loadData();

        return view;
    }

    public void initEvent() {
        //add_area
        addAreasView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the search dialog only once storage access is settled; otherwise it only
                // makes the permission request.
                checkStoragePremission();
            }
        });
        //搜索事件
        mSearchView.setSearchListener(new SearchView.ISearchListener() {
            @Override
            public void onSearching(String keyStr) {
                // Each search replaces the previous matches rather than adding to them.
                searchData.clear();
                searchData.addAll(AreaHelper.getInstance().queryAuPostCode(keyStr));
                searchAdapter.notifyDataSetChanged(searchData);
            }

            @Override
            public void onKeyEmpty() {

            }

        });
        mSearchView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes searchAdapter directly. The dialog closes before the
                // add request is sent.
                SuburbPostCodeSearchModel model = (SuburbPostCodeSearchModel) searchAdapter.getItem(position);
                mSearchView.dissmiss();
                addAreaData(model.getPostCode(), model.getSuburb());

            }
        });

        mSearchView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Waits 100 ms before hiding the keyboard and clearing the text, so this runs
                // after the dialog has finished closing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L.d(DEBUG_TAG, "隐藏键盘");
                        SCKeyboardUtil.hideKeyboard(getActivity());
                        mSearchView.clearContent();
                    }
                }, 100);
            }
        });

        //删除所有area
        deleteAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDeleteDialog();
            }
        });

        mSearchView.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    /**
     * Request code sent with the storage permission request so the result can be matched to it.
     */
    public final static int requestPermissionPhoto = 121;

    void checkStoragePremission() {
        // From API 33 the legacy storage permissions are not checked, and before API 23 they are
        // granted at install. In both cases the dialog opens at once. Between those levels, both
        // read and write must be granted, or a request is made and the dialog does not open.
        if (Build.VERSION.SDK_INT >= 33) {
            clickAddAreas();
        } else if (Build.VERSION.SDK_INT >= 23) {
            int writePermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                clickAddAreas();
            } else {
                requestStoragePremissions();
            }
        } else {
            clickAddAreas();
        }
    }

    /**
     * Requests both storage permissions through the app's current activity, so the permission
     * result is delivered to that activity and not to this fragment.
     */
    void requestStoragePremissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestPermissionPhoto);

        } else {
            ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestPermissionPhoto);
        }
    }


    public void clickAddAreas() {
        // Clears the matches from any earlier search so the dialog opens with an empty list.
        searchData.clear();
        searchAdapter.notifyDataSetChanged();
        mSearchView.show();
    }

    public void showFootView() {
        if (addrListData.isEmpty()) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
    }

    private void showDeleteDialog() {
        Dialog deletetDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.delete_all),
                getString(R.string.delete_all_area), getString(R.string.yes), getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAllData();
                    }
                },
                null);
        deletetDialog.show();
    }

    private void loadData() {
        // The callback replaces the whole list and builds a fresh adapter on each load rather than
        // updating the old one.
        mDataManager.executeListData(this, true, new MyAreasAddrDataManager.ResultListCallBack() {
            @Override
            public void onResultCallBack(boolean isSuccess, ArrayList<Address> datas) {
                addrListData.clear();
                addrListData.addAll(datas);
                showOrHideDeleteAllView();
                mAdapter = new MyAreaAddrAdapter(mContext, R.layout.view_list_item_area, addrListData);
                areaListview.setAdapter(mAdapter);
                areaListview.setOnItemLongClickListener(AreasListFragment.this);
            }
        });
    }

    void showOrHideDeleteAllView() {
        // The delete-all bar is shown only when there is at least one area, so an empty list
        // offers no bulk delete.
        if (!addrListData.isEmpty()) {
            deleteAllAreaView.setVisibility(View.VISIBLE);
        } else {
            deleteAllAreaView.setVisibility(View.GONE);
        }
    }

    private void addAreaData(String postCode, String suburb) {
        // On success the full list is fetched again rather than the new row being inserted
        // locally.
        MyAreasAddrDataManager.getInstance().executeAddAreaData(this, postCode, suburb, new MyAreasAddrDataManager.AddOneCallBack() {
            @Override
            public void onAddCallBack() {
                loadData();
            }
        });
    }

    private void deleteAllData() {
        // Empties the local list and the manager's cached data, then hides the delete-all bar,
        // without fetching again.
        MyAreasAddrDataManager.getInstance().executeDeleteAll(this, new MyAreasAddrDataManager.DeleteListCallBack() {
            @Override
            public void onDeleteCallBack(boolean isSuccess) {
                addrListData.clear();
                mAdapter.notifyDataSetChanged();
                MyAreasAddrDataManager.getInstance().clear();
                showOrHideDeleteAllView();
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the last data index are consumed without a menu. For example, with 3
        // areas a long press at position 3 returns true and does nothing.
        if ((position) > addrListData.size() - 1) {
            return true;
        }
        // Subtracts the list's header count to turn a view position into an adapter index.
        final Address address = (Address) mAdapter.getItem(position - areaListview.getHeaderViewsCount());
        OptionEditView optionEditView = new OptionEditView(mContext);
        // Hides every option except delete, so a long press can only remove the area.
        optionEditView.setHideassignButton(true);
        optionEditView.setHideEditButton(true);
        optionEditView.setHideSeeLocationButton(true);
        optionEditView.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogUtils.createCommonDialog(mContext,
                        getString(R.string.ppost_name),
                        getString(R.string.remove_area_tip),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion is sent only after the second confirmation dialog is
                                // accepted.
                                executeCMD_4_5(address.getId());
                            }
                        }, null).show();
            }
        });
        optionEditView.show();
        // Returning true consumes the long press so it does not also count as a normal click.
        return true;
    }


    private void executeCMD_4_5(int addrId) {
        // Sends the address id in CMD_4_5 and reloads the list only when the task reports logic
        // success.
        OutPacketEntity4_5 outPacketEntity4_5 = new OutPacketEntity4_5(addrId);
        CommonCMDTask<Object> myTask = new CommonCMDTask<Object>(AreasListFragment.this, CMDType.CMD_4_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> inPacketCommonEntity) {
                loadData();
            }
        };
        myTask.execute(outPacketEntity4_5);
    }
}
