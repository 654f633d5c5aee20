/*
 * Shows the pick-up scan panel: a header with job and item totals, a search box, a list of scanned
 * items and bottom action buttons, plus a second mode set by a constructor flag that hides the
 * totals and routes list taps to a listener. The owning activity registers callbacks through the
 * setters and then calls fillData, which stores the packet, copies the given lists into the lists
 * the adapter reads, refreshes counts and buttons, and rebinds the empty view. Search input leaves
 * the view only through SearchListener, and taps or vertical swipes on the header leave as
 * TopToucherListener flags 0, 1 and 2. The guide methods chain one-time hints whose shown state is
 * saved in GuideBean.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.PickUpScanInfoAdapter;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_2;
import au.com.ixtenex.model.scan.ScanSamePickupJobItem;
import au.com.ixtenex.model.scan.ScanSamePickupNumberItem;
import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.userGuide.GuideBean;
import au.com.ixtenex.view.userGuide.GuideUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class PickUpScanInfoView extends SCBaseView {
    private PickUpScanActivity activity;
    @InjectView(id = R.id.picked_up_listview)
    private ListView mListView;

    @InjectView(id = R.id.jobInfoContentLayout)
    private LinearLayout jobInfoContentLayout;
    @InjectView(id = R.id.topContentLayout)
    private LinearLayout topContentLayout;
    @InjectView(id = R.id.pick_up_content_rlayout)
    private RelativeLayout pickUpContentLayout;
    @InjectView(id = R.id.picked_up_btn)
    private Button pickedUpBtn;
    @InjectView(id = R.id.fix_address_btn)
    private Button fixAddressBtn;
    @InjectView(id = R.id.add_ajob_btn)
    private Button addAJobBtn;

    @InjectView(id = R.id.job_pickup_search_clear_btn)
    private Button clearBtn;

    @InjectView(id = R.id.total_items_value_tv)
    private TextView totalItemsTv;
    @InjectView(id = R.id.total_jobs_value_tv)
    private TextView totalJobsTv;
    @InjectView(id = R.id.picked_up_items_value_tv)
    private TextView pickedUpTV;
    @InjectView(id = R.id.picked_up_info_iv)
    private ImageView pickedUpInfoIV;
    @InjectView(id = R.id.ic_scanner_flag_iv)
    private ImageView scannerFlagIv;
    @InjectView(id = R.id.ic_scanner_gesture_iv)
    private ImageView scannerGestureIv;
    @InjectView(id = R.id.ic_scanner_gesture_tv)
    private TextView scannerGestureTv;

    @InjectView(id = R.id.job_pickup_search_etv)
    private EditText searchEtv;

    /**
     * Stays null until fillData, so the counting and empty-view code all check it before use.
     */
    InPacketEntity5_5_2 mSameAddressJobs;
    private PickUpScanInfoAdapter mAdapter;
    /**
     * Full item list, used only for the picked-up counts; fillData refills it in place.
     */
    private List<ScanCodeItemEntity> mAllData;
    /**
     * Filtered list handed to the adapter in initViews; it is only cleared and refilled, never
     * reassigned, because the adapter keeps this same reference.
     */
    private List<ScanCodeItemEntity> mSearchData;

    Dialog actionSheet;

    private EmptyView emptyView;
    @InjectView(id = R.id.search_content_layout)
    private LinearLayout searchView;

    private SearchListener mSearchListener;
    /**
     * Set by setArrowStatus; while true, focusing or clicking the search box does not send flag 1.
     */
    private boolean isScanClose;

    private PickUpScanInfoAdapter.PickedUpItemOperationListener mPickedUpItemOperationListener;

    private boolean mIsEmptyAddressesPage = false;

    private int reasonHintColor;

    @InjectView(id = R.id.empty_address_job_tv)
    private TextView emptyAddressJobTv;

    private TopToucherListener mTopToucherListener;
    /**
     * Coordinates of the last ACTION_DOWN on the header, compared against ACTION_UP to tell a tap
     * from a swipe.
     */
    float lastX = 0;
    float lastY = 0;

    /**
     * initViews reads mIsEmptyAddressesPage, so the flag is assigned before the call; the lists
     * are also created first because the adapter is built with mSearchData.
     */
    public PickUpScanInfoView(Context context, PickUpScanActivity activity, boolean isEmptyAddressesPage) {
        super(context);
        this.activity = activity;
        mAllData = new ArrayList<>();
        mSearchData = new ArrayList<>();
        mIsEmptyAddressesPage = isEmptyAddressesPage;
        initViews();
    }

    public interface SearchListener {
        void onSearchListener(String input);
    }

    /**
     * Layout-inflation constructor: mIsEmptyAddressesPage keeps its default false and activity is
     * left unset.
     */
    public PickUpScanInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAllData = new ArrayList<>();
        mSearchData = new ArrayList<>();
        initViews();
    }

    /**
     * Dereferences the injected views right away, so they must already be bound when a constructor
     * reaches this call.
     */
    void initViews() {
        if (mIsEmptyAddressesPage) {
            emptyAddressJobTv.setVisibility(VISIBLE);
            pickUpContentLayout.setVisibility(GONE);
            pickedUpBtn.setText(mContext.getString(R.string.fixed_all_i_can));
            pickedUpBtn.setBackgroundResource(R.drawable.background_button_default);
        } else {
            emptyAddressJobTv.setVisibility(GONE);
            pickUpContentLayout.setVisibility(VISIBLE);
        }
        // mSameAddressJobs is still null when the constructors run, so the adapter starts with
        // scanner use false; fillData later passes the real value through setUseScanner.
        mAdapter = new PickUpScanInfoAdapter(mContext, this, mSearchData, mIsEmptyAddressesPage, mSameAddressJobs == null? false: mSameAddressJobs.isUseScanner());
        mListView.setAdapter(mAdapter);
        pickedUpInfoIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickedUpDialog();
            }
        });

        // Row taps are only wired in the empty-address mode; the entity is read from mSearchData,
        // which is the list the adapter shows, so positions match.
        if (mIsEmptyAddressesPage) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ScanCodeItemEntity entity = mSearchData.get(position);
                    if (mPickedUpItemOperationListener != null) {
                        mPickedUpItemOperationListener.onEmptyAddressPick(entity);
                    }
                }
            });
        }

        jobInfoContentLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the header hides the soft keyboard before the gesture is
                // classified.
                SCKeyboardUtil.hideKeyboard(mContext, searchEtv);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is a release within 15 px of the press on both axes; it sends flag
                        // 0 and forwards the click to the layout's click listener.
                        if (Math.abs(event.getX() - lastX) < 15 && Math.abs(event.getY() - lastY) < 15) {
                            if (mTopToucherListener != null) {
                                mTopToucherListener.onTouch(0);
                            }
                            v.performClick();
                        } else if (mTopToucherListener != null && event.getY() - lastY > 25) {
                            mTopToucherListener.onTouch(2);
                        } else if (mTopToucherListener != null && event.getY() - lastY < -25) {
                            mTopToucherListener.onTouch(1);
                        }
                        break;
                }
                // Returning true consumes every event on this layout, so a tap is passed to the
                // layout's click listener from here.
                return true;
            }
        });
        searchEtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A pasted or scanned newline is stripped; setText here re-enters this watcher, so
                // the listener gets the cleaned text from the nested call and again from this one.
                if (s.toString().contains("\n")) {
                    SCKeyboardUtil.hideKeyboard(mContext, searchEtv);
                    searchEtv.setText(s.toString().replace("\n", ""));
                    // The cursor is moved to the end only when text remains.
                    if (!Utils.isBlankStr(searchEtv.getText().toString())) {
                        searchEtv.setSelection(searchEtv.getText().length());
                    }
                }
                searchTextChanged(searchEtv.getText().toString());
            }
        });
        searchEtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                switch (actionId) {
                    // Only the unspecified and done actions are consumed; any other action returns
                    // false and keeps its default handling.
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                    case EditorInfo.IME_ACTION_DONE:
                        ret = true;
                        SCKeyboardUtil.hideKeyboard(v.getContext(), searchEtv);
                        break;
                }
                return ret;
            }
        });
        searchEtv.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on key down so it hides the keyboard instead of adding a line.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), searchEtv);
                    return true;
                }
                return false;
            }
        });
        searchEtv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus while the scanner area is open sends flag 1, the same flag as an
                // upward swipe.
                if(hasFocus && mTopToucherListener != null && !isScanClose){
                    mTopToucherListener.onTouch(1);
                }
            }
        });
        searchEtv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTopToucherListener != null && !isScanClose){
                    mTopToucherListener.onTouch(1);
                    // setText("") fires the watcher with an empty string, then the listener is
                    // called again with null.
                    searchEtv.setText("");
                    searchTextChanged(null);
                }
            }
        });
        // Same reset as a search-box click but without the flag 1 call, so it works whether or not
        // the scanner is closed.
        clearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, searchEtv);
                searchEtv.setText("");
                searchTextChanged(null);
            }
        });
    }

    /**
     * Input may be null after a clear; the listener must handle both null and empty text.
     */
    void searchTextChanged(String input) {
        if (mSearchListener != null) {
            mSearchListener.onSearchListener(input);
        }
    }

    /**
     * The watcher fires on this, so the search listener receives the empty string.
     */
    public void clearInput() {
        searchEtv.setText("");
    }

    public String getInputText() {
        return searchEtv.getText().toString();
    }

    public void hideSearchView() {
        searchView.setVisibility(GONE);
    }

    /**
     * The arrow image, the flag icon and the hint text all follow the same isClose value.
     */
    public void setArrowStatus(boolean isClose) {
        isScanClose = isClose;
        scannerGestureIv.setImageResource(isClose ? R.drawable.ic_scanner_gesture_down : R.drawable.ic_scanner_gesture_up);
        scannerFlagIv.setVisibility(isClose ? VISIBLE : GONE);
        scannerGestureTv.setText(isClose ? mContext.getString(R.string.pull_down_barcode_scanner) : mContext.getString(R.string.close_barcode_scanner));
    }

    public void setOnSearchListener(SearchListener listener) {
        mSearchListener = listener;
    }

    public void setPickedUpClickListener(OnClickListener listener) {
        pickedUpBtn.setOnClickListener(listener);
    }

    // 设置 按钮一段时间内只能操作一次
    public void setPickedUpResumeClickable() {
        // The button ignores taps for 1500 ms; the no-argument Handler binds to the calling
        // thread's looper, so this is called from a thread that has one.
        pickedUpBtn.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pickedUpBtn.setClickable(true);
            }
        }, 1500);
    }

    public void setFixAddressClickListener(OnClickListener listener) {
        fixAddressBtn.setOnClickListener(listener);
    }

    public void setAddAJobClickListener(OnClickListener listener) {
        addAJobBtn.setOnClickListener(listener);
    }

    public interface TopToucherListener{
        void onTouch(int flag);
    }

    public void setTopToucherListener(TopToucherListener listener){
        mTopToucherListener = listener;
    }

    /**
     * The listener is stored here for row taps and also handed to the adapter for its own row
     * actions.
     */
    public void setPickedUpItemOperationListener(PickUpScanInfoAdapter.PickedUpItemOperationListener listener) {
        mPickedUpItemOperationListener = listener;
        mAdapter.setPickedUpItemOperationListener(mPickedUpItemOperationListener);
    }

    /**
     * True when the adapter reports position 0.
     */
    public boolean getPositionAdapter() {
        return mAdapter.getPosition() == 0;
    }

    public void setTopContentClickListener(OnClickListener listener) {
        jobInfoContentLayout.setOnClickListener(listener);
    }
    public LinearLayout getJobInfoContentLayoutLL() {
        return jobInfoContentLayout;
    }
    public ListView getListView() {
        return mListView;
    }
    public PickUpScanInfoAdapter getAdapterGuideUser() {
        return mAdapter;
    }

    /**
     * allData must be non-null, since it is counted and copied; searchData may be null or empty,
     * which just empties the shown list.
     */
    public void fillData(InPacketEntity5_5_2 sameAddressJobs, List<ScanCodeItemEntity> allData, List<ScanCodeItemEntity> searchData, int scrollPosition) {
        mSameAddressJobs = sameAddressJobs;
        if (mSameAddressJobs != null) {
            mAdapter.setUseScanner(mSameAddressJobs.isUseScanner());
            if (mIsEmptyAddressesPage) {
                // The job count falls back to 0 when the packet has no job list.
                emptyAddressJobTv.setText(String.format(mContext.getString(R.string.jobs_do_not_have_address), mSameAddressJobs.getJobs() != null ? mSameAddressJobs.getJobs().size() : 0));
            } else {
                totalItemsTv.setText("" + mSameAddressJobs.getTotalItems());
                totalJobsTv.setText("" + mSameAddressJobs.getJobs().size());
                int itemsNum = getPickedUpItemsNum(allData);
                int jobsNum = getPickedUpJobsNum();
                // Shown as picked jobs then picked items, e.g. 2 jobs holding 5 picked items gives
                // "2 (5)".
                pickedUpTV.setText(String.format("%d (%d)", jobsNum, itemsNum));
                // When the add button applies, it is shown and the fix-address button hidden;
                // otherwise the fix-address button shows only while some item has an empty
                // address.
                if (mSameAddressJobs.isShowAddButton()) {
                    setAddJobBtnShow(mSameAddressJobs.isShowAddButton());
                } else {
                    setFixAddressShow(allData);
                }
            }
        }
        mAllData.clear();
        mAllData.addAll(allData);
        mSearchData.clear();
        if (searchData != null && !searchData.isEmpty()) {
            mSearchData.addAll(searchData);
            // scrollPosition indexes searchData and a negative value skips scrolling.
            if (scrollPosition >= 0) {
                ScanCodeItemEntity entity = mSearchData.get(scrollPosition);
                // An item that moved up scrolls to one row above its old position, clamped at 0;
                // old 5 and current 2 scrolls to 4.
                if (entity.getOldPosition() > entity.getCurrentPosition()) {
                    mListView.smoothScrollToPosition(entity.getOldPosition() > 1? entity.getOldPosition() - 1 : 0, 0);
                } else if (entity.getOldPosition() < entity.getCurrentPosition()) {
                    // An item that moved down scrolls to one row below its old position unless
                    // that was the last index; old 3, current 7 and size 10 scrolls to 4.
                    mListView.smoothScrollToPosition(entity.getOldPosition() < mSearchData.size() - 1? entity.getOldPosition() + 1 : entity.getOldPosition(), 0);
                }else{
                    mAdapter.notifyDataSetChanged();
                }
                // When the item moved, the refresh waits 500 ms so the scroll starts against the
                // old rows before they are redrawn.
                if(entity.getOldPosition() != entity.getCurrentPosition()){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    },500);
                }
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Rebound on every fill so the note follows the current packet.
        setEmptyView();
    }

    /**
     * Unlike fillData, null or empty input is ignored and the list on screen is left as it was.
     */
    public void reloadListData(List<ScanCodeItemEntity> searchData){
        if (searchData != null && !searchData.isEmpty()) {
            mSearchData.clear();
            mSearchData.addAll(searchData);
            mAdapter.notifyDataSetChanged();
        }
    }

    void setFixAddressShow(List<ScanCodeItemEntity> allData) {
        boolean isAllFixed = isFixedAllAddress(allData);
        if (isAllFixed) {
            fixAddressBtn.setVisibility(GONE);
        } else {
            fixAddressBtn.setVisibility(VISIBLE);
        }
    }

    void setAddJobBtnShow(boolean isShowAddButton) {
        if (isShowAddButton) {
            addAJobBtn.setVisibility(VISIBLE);
            fixAddressBtn.setVisibility(GONE);
        } else {
            addAJobBtn.setVisibility(GONE);
        }
    }

    /**
     * Returns true for an empty list; any single item with an empty address makes it false.
     */
    boolean isFixedAllAddress(List<ScanCodeItemEntity> allData) {
        boolean isAllFixed = true;
        for (int i = 0; i < allData.size(); i++) {
            if (allData.get(i).isAddressEmpty()) {
                isAllFixed = false;
            }
        }
        return isAllFixed;
    }

    /**
     * Counts items, not jobs: each picked entity adds one.
     */
    int getPickedUpItemsNum(List<ScanCodeItemEntity> allData) {
        int itemsNum = 0;
        for (int i = 0; i < allData.size(); i++) {
            if (allData.get(i).isPicked()) {
                itemsNum++;
            }
        }
        return itemsNum;
    }

    /**
     * A job counts once if at least one of its items is picked; the inner break stops after the
     * first match. Jobs A with two picked items and B with none give 1.
     */
    int getPickedUpJobsNum() {
        int jobsNum = 0;
        if (mSameAddressJobs != null && mSameAddressJobs.getJobs() != null) {
            for (int i = 0; i < mSameAddressJobs.getJobs().size(); i++) {
                ScanSamePickupJobItem itemJobItem = mSameAddressJobs.getJobs().get(i);
                for (int j = 0; j < itemJobItem.getItems().size(); j++) {
                    ScanSamePickupNumberItem itemNumberItem = itemJobItem.getItems().get(j);
                    if (itemNumberItem.isPicked()) {
                        jobsNum++;
                        break;
                    }
                }
            }
        }
        return jobsNum;
    }

    void setEmptyView() {
        // Falls back to the default string when there is no packet or its note is blank.
        String note = mSameAddressJobs != null ? mSameAddressJobs.getNote() : "";
        if (Utils.isBlankStr(note)) {
            note = mContext.getString(R.string.empty_ready_pickup_item);
        }
        emptyView = EmptyView.bindListView(mListView, note);
    }

    /**
     * Has no effect in the empty-address mode; when all are picked the button gets the default
     * background and the bottom-button hint is offered.
     */
    public void setAllIsPickedUpFootStatus(boolean isAllPickeup) {
        if (!mIsEmptyAddressesPage) {
            if (isAllPickeup) {
                pickedUpBtn.setBackgroundResource(R.drawable.background_button_default);
                setPickupScanBtnGuideView();
            } else {
                pickedUpBtn.setBackgroundResource(R.drawable.background_yellow_button);
            }
        }
    }

    void showPickedUpDialog() {
        int itemsNum = getPickedUpItemsNum(mAllData);
        int jobsNum = getPickedUpJobsNum();
        // The format string receives the item count first and the job count second.
        String desc = String.format(mContext.getString(R.string.scan_picked_up_msg), itemsNum, jobsNum);
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, mContext.getString(R.string.scan_picked_up), desc, null);
        commonDialog.setConfirmButton(mContext.getString(R.string.ok));
        commonDialog.show();
    }

    /**
     * Returns the first visible button in the order picked up, fix address, add a job, falling
     * back to the picked-up button when none is visible.
     */
    public Button getBottomBtn() {
        if (pickedUpBtn.getVisibility() == View.VISIBLE) {
            return pickedUpBtn;
        } else if (fixAddressBtn.getVisibility() == View.VISIBLE) {
            return fixAddressBtn;
        } else if (addAJobBtn.getVisibility() == View.VISIBLE) {
            return addAJobBtn;
        }
        return pickedUpBtn;
    }

    /****
     * pickup scan 页面用户引导
     ****/

    public void setPickupScanGuideView(){
        // First link of the hint chain: dismissing the header hint saves its flag and moves to the
        // list hint, which in turn leads to the remove-button hint.
        if(!GuideBean.getInstance().getGuideUserData("pickupScanGuideDataFlag")){
            GuideUtils.getInstance().setGuideViewFramework(activity, getJobInfoContentLayoutLL(), "guidePickupScanDetails",
                    getResources().getString(R.string.pickUpScanItemsGuideDesc), 10, new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("pickupScanGuideDataFlag", true);
                            setPickupScanListGuideView();
                        }

                        @Override
                        public void setGuideImageRollBackClick() {
                        }

                        @Override
                        public void setGuideTextRollBackClick() {
                        }
                    });
        }
        // Cleared whether or not the hint was shown.
        activity.isGuideViewFlag = false;
    }

    public void setPickupScanListGuideView(){
        // Anchored to the adapter's content view, so the list needs a rendered row when this runs.
        if(!GuideBean.getInstance().getGuideUserData("pickupScanListGuideDataFlag")){
            GuideUtils.getInstance().setGuideViewFramework(activity, getAdapterGuideUser().getContentView(), "guidePickupScanListDetails",
                    getResources().getString(R.string.pickUpButtonGuideDesc), 10, new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("pickupScanListGuideDataFlag", true);
                            setPickupScanRemoveGuideView();
                        }

                        @Override
                        public void setGuideImageRollBackClick() {
                        }

                        @Override
                        public void setGuideTextRollBackClick() {
                        }
                    });
        }
    }

    public void setPickupScanRemoveGuideView(){
        try {
            // Shown only when its flag is unsaved and the adapter has a remove view to anchor to;
            // any exception while building it is printed and swallowed.
            if(!GuideBean.getInstance().getGuideUserData("pickupScanRemoveBtnGuideDataFlag")
                    && getAdapterGuideUser() != null && getAdapterGuideUser().getRemoveView() != null){
                GuideUtils.getInstance().setGuideViewFramework(activity, getAdapterGuideUser().getRemoveView(), "guidePickupScanRemoveBtnDetails",
                        getResources().getString(R.string.pickUpButtonRemoveGuideDesc), 10, new GuideUtils.GuideListener() {
                            @Override
                            public void setGuideViewFrameworkClick() {
                                GuideBean.getInstance().saveGuideUserData("pickupScanRemoveBtnGuideDataFlag", true);
                            }

                            @Override
                            public void setGuideImageRollBackClick() {
                            }

                            @Override
                            public void setGuideTextRollBackClick() {
                            }
                        });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void show() {
        actionSheet.show();
    }

    public void dismiss() {
        actionSheet.dismiss();
    }
    public void setPickupScanBtnGuideView(){
        // Anchored to whichever bottom button getBottomBtn finds visible, and shown once until
        // dismissed.
        if(!GuideBean.getInstance().getGuideUserData("pickupScanBtnGuideDataFlag")){
            GuideUtils.getInstance().setGuideViewFramework(activity, getBottomBtn(), "guidePickupScanBtnDetails"
                    , getResources().getString(R.string.startDeliveringGuideDisc)
                    , 10
                    , new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("pickupScanBtnGuideDataFlag", true);
                        }

                        @Override
                        public void setGuideImageRollBackClick() {
                        }

                        @Override
                        public void setGuideTextRollBackClick() {
                        }
                    });
        }
    }
}
