/*
 * Shows a delivery or return job summary above a searchable list of scanned items, with a confirm
 * button below. initViews picks labels from the delivery type and builds the list adapter over
 * mSearchData. It also wires the search box and content area, so gestures reach the
 * TopToucherListener and search text reaches the SearchListener. Callers push data through
 * fillData or reloadListData, which refill that shared list in place and notify the adapter.
 * First-run guides are chained: the content guide leads to the list guide, and the button guide is
 * tried when setAllIsPickedUpFootStatus(true) is called.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.DeliveringJobInfoAdapter;
import au.com.ixtenex.model.ScanCodeDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_3;
import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.module.jobs.DeliveringJobsActivity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.userGuide.GuideBean;
import au.com.ixtenex.view.userGuide.GuideUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class DeliveringJobInfoView extends SCBaseView {
    @InjectView(id = R.id.topContentLayout)
    private LinearLayout topContentLayout;
    @InjectView(id = R.id.jobInfoContentLayout)
    private LinearLayout jobInfoContentLayout;
    @InjectView(id = R.id.double_check_dropedoff_desc_tv)
    private TextView doubleCheckDropoddoffDescTv;
    @InjectView(id = R.id.delivery_search_view)
    private ScanCodeSearchView searchView;
    @InjectView(id = R.id.deliveried_listview)
    private ListView mListView;
    /**
     * Created once in initViews; setters that reach it, such as setDropOffItemOperationListener,
     * rely on initViews having run, which both constructors ensure.
     */
    private DeliveringJobInfoAdapter mAdapter;
    /**
     * mAllData holds a copy of the items passed to fillData. mSearchData is the list handed to the
     * adapter, so it is only refilled in place and never reassigned.
     */
    private List<ScanCodeItemEntity> mAllData = new ArrayList<>();
    private List<ScanCodeItemEntity> mSearchData = new ArrayList<>();
    /**
     * Stays 0 for the layout-inflation constructor, which gives the drop-off labels with the
     * make-delivery button text.
     */
    private int mDeliveryType;
    @InjectView(id = R.id.job_confirm_btn)
    private Button deliveriedBtn;
    @InjectView(id = R.id.scan_top_gesture_view)
    private ScanTopGestureView scanTopGestureView;
    @InjectView(id = R.id.total_jobs_value_tv)
    private TextView totalJobsTv;
    @InjectView(id = R.id.total_items_value_tv)
    private TextView totalItemsTv;
    @InjectView(id = R.id.deliveried_items_key_tv)
    private TextView deliveriedKeyTv;
    @InjectView(id = R.id.deliveried_items_value_tv)
    private TextView deliveriedTV;
    @InjectView(id = R.id.job_help_img)
    private ImageView jobHelpIv;
    /**
     * Set by setArrowStatus; while true, focusing or clicking the search box does not send code 1
     * to the top touch listener.
     */
    private boolean isScanClose;
    InPacketEntity5_5_3 mSameAddressJobs;

    private PickUpScanInfoView.TopToucherListener mTopToucherListener;
    private PickUpScanInfoView.SearchListener mSearchListener;

    /**
     * Null when the view is inflated through the AttributeSet constructor; fillData skips the
     * guide in that case.
     */
    private DeliveringJobsActivity activity;

    public DeliveringJobInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Type and activity are stored before initViews because initViews reads mDeliveryType to
     * choose the labels.
     */
    public DeliveringJobInfoView(DeliveringJobsActivity activity, Context context, int type) {
        super(context);
        mDeliveryType = type;
        this.activity = activity;
        initViews();
    }

    /**
     * Every step dereferences the injected views, so they must already be bound when this runs.
     */
    void initViews() {
        deliveriedBtn.setBackgroundResource(R.drawable.background_yellow_button);
        // Types 0, 1 and 4 are drop-off deliveries; any other type is a return
        if (mDeliveryType == 0 || mDeliveryType == 1 || mDeliveryType == 4) {
            deliveriedKeyTv.setText(mContext.getString(R.string.dropped_off));
            if (mDeliveryType == 1) {
                deliveriedBtn.setText(mContext.getString(R.string.leave_at_door));
            } else {
                deliveriedBtn.setText(mContext.getString(R.string.make_delivery));
            }
            doubleCheckDropoddoffDescTv.setText(mContext.getString(R.string.not_mark_dropoff_item_desc));
        } else {
            deliveriedKeyTv.setText(mContext.getString(R.string.returned));
            deliveriedBtn.setText(mContext.getString(R.string.make_return));
            doubleCheckDropoddoffDescTv.setText(mContext.getString(R.string.not_mark_return_item_desc));
        }
        // mSameAddressJobs is always null at construction, so the adapter starts with the scanner
        // option off and fillData updates it later.
        mAdapter = new DeliveringJobInfoAdapter(mContext, this, mSearchData, mDeliveryType, null == mSameAddressJobs ? false : mSameAddressJobs.isUseScanner());
        mListView.setAdapter(mAdapter);
        jobInfoContentLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Every touch event on the content area hides the keyboard first.
                SCKeyboardUtil.hideKeyboard(mContext, searchView.getSearchEtv());
                // Returning true below consumes ACTION_DOWN, which is what lets the matching
                // ACTION_UP reach this listener.
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = arg1.getX();
                        lastY = arg1.getY();

                        break;
                    case MotionEvent.ACTION_UP: {
                        // 0 = tap, 2 = swipe down, 1 = swipe up
                        if (Math.abs(arg1.getX() - lastX) < 15 && Math.abs(arg1.getY() - lastY) < 15) {
                            if (mTopToucherListener != null) {
                                mTopToucherListener.onTouch(0);
                            }
                        } else if (mTopToucherListener != null && (arg1.getY() - lastY) > 25) {
                            mTopToucherListener.onTouch(2);
                        } else if (mTopToucherListener != null && (arg1.getY() - lastY) < -25) {
                            mTopToucherListener.onTouch(1);
                        }
                        break;
                    }
                }
                return true;
            }
        });
        searchView.getSearchEtv().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text containing a newline is rewritten without it. That setText re-enters this
                // watcher with the cleaned text, so the search listener is notified from the inner
                // call and again when this call continues.
                if (s.toString().contains("\n")) {
                    SCKeyboardUtil.hideKeyboard(mContext, searchView.getSearchEtv());
                    searchView.getSearchEtv().setText(s.toString().replace("\n", ""));
                    // The cursor moves to the end only when some text remains after stripping.
                    if (!Utils.isBlankStr(searchView.getText())) {
                        searchView.getSearchEtv().setSelection(searchView.getText().length());
                    }
                }
                searchTextChanged(searchView.getText());
            }
        });

        searchView.getSearchEtv().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL and IME_ACTION_DONE both close the keyboard and are consumed; other
                // actions keep the default handling.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), searchView.getSearchEtv());
                    return true;
                }
                return false;
            }
        });

        searchView.getSearchEtv().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is consumed; the key-up falls through to default
                // handling.
                if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), searchView.getSearchEtv());
                    return true;
                }
                return false;
            }
        });
        searchView.getSearchEtv().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus sends code 1, the same code as an upward swipe, unless
                // setArrowStatus marked the panel closed; losing focus does nothing.
                if (hasFocus) {
                    if (mTopToucherListener != null && !isScanClose) {
                        mTopToucherListener.onTouch(1);
                    }
                }
            }
        });
        searchView.getSearchEtv().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mTopToucherListener != null && !isScanClose) {
                    mTopToucherListener.onTouch(1);
                    // setText fires the text watcher with the emptied text, so the listener hears
                    // that before the explicit null on the next line.
                    searchView.getSearchEtv().setText("");
                    searchTextChanged(null);
                }
            }
        });
        searchView.setClearClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SCKeyboardUtil.hideKeyboard(mContext, searchView.getSearchEtv());
                // Like the click handler above, the final notification passes null rather than an
                // empty string.
                searchView.setText("");
                searchTextChanged(null);
            }
        });
    }

    /**
     * Forwards the text, or null after a clear; with no listener registered the change is dropped.
     */
    void searchTextChanged(String s) {
        if (mSearchListener != null) {
            mSearchListener.onSearchListener(s);
        }
    }


    public void clearInput() {
        searchView.setText("");
    }

    public String getInputText() {
        return searchView.getText();
    }

    public void setDropOffItemOperationListener(DeliveringJobInfoAdapter.DropOffItemOperationListener dropOffItemOperationListener) {
        mAdapter.setDropOffItemOperationListener(dropOffItemOperationListener);
    }

    public void setTopToucherListener(PickUpScanInfoView.TopToucherListener l) {
        mTopToucherListener = l;

    }

    public void setOnSearchListener(PickUpScanInfoView.SearchListener l) {
        mSearchListener = l;
    }

    public void setDropedOffClickListener(View.OnClickListener itemOnClickListener) {
        deliveriedBtn.setOnClickListener(itemOnClickListener);
    }

    public void setHelpClickListener(View.OnClickListener itemOnClickListener) {
        jobHelpIv.setOnClickListener(itemOnClickListener);
    }

    /**
     * Keeps the closed state for the search box handlers and mirrors it on the gesture view's
     * arrow.
     */
    public void setArrowStatus(boolean isClose) {
        isScanClose = isClose;
        scanTopGestureView.setArrowStatus(isClose);
    }

    /**
     * Replaces the shown data. position is an index into searchData, and a negative value means no
     * scrolling. A null or empty searchData leaves an empty list. Totals are updated only when
     * sameAddressJobs is non-null.
     */
    public void fillData(InPacketEntity5_5_3 sameAddressJobs, List<ScanCodeItemEntity> allData, List<ScanCodeItemEntity> searchData, int position) {
        // Assigned before the null check, so a null argument clears the stored jobs while the
        // totals keep their previous text.
        mSameAddressJobs = sameAddressJobs;
        if (null != mSameAddressJobs) {
            mAdapter.setUseScanner(mSameAddressJobs.isUseScanner());
            totalItemsTv.setText(mSameAddressJobs.getTotalItems() + "");
            totalJobsTv.setText(mSameAddressJobs.getJobs().size() + "");
            // The counter shows picked-up jobs followed by picked items in parentheses; 3 jobs and
            // 7 items read "3 (7)".
            int num = ScanCodeDataManager.getInstance().getPickedItemsNum(allData);
            int jobs = ScanCodeDataManager.getInstance().getPickedUpJobsNum(mSameAddressJobs);
            deliveriedTV.setText(String.format("%d (%d)", jobs, num));
        }
        // Copies into the owned lists, because mSearchData backs the adapter and must stay the
        // same instance.
        mAllData.clear();
        mAllData.addAll(allData);
        mSearchData.clear();
        // A null or empty search list still refreshes the adapter, so the list ends up with no
        // rows.
        if (searchData == null || searchData.isEmpty()) {
            mAdapter.notifyDataSetChanged();
        } else {
            mSearchData.addAll(searchData);
            // position indexes the copied list and must be below its size; the item's old and
            // current positions decide the scroll direction.
            if (position >= 0) {
                ScanCodeItemEntity mItem = mSearchData.get(position);
                // Item moved up: scroll to one row above its old position, clamped at 0. Old 5 and
                // current 2 scrolls to 4; old 1 scrolls to 0.
                if (mItem.getOldPosition() > mItem.getCurrentPosition()) {
                    mListView.smoothScrollToPosition((mItem.getOldPosition() > 1) ? mItem.getOldPosition() - 1 : 0, 0);
                } else if (mItem.getOldPosition() < mItem.getCurrentPosition()) {
                    mListView.smoothScrollToPosition((mItem.getOldPosition() < mSearchData.size() - 1) ? mItem.getOldPosition() + 1 : mItem.getOldPosition(), 0);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // When the item moved, the refresh waits 500 ms so the scroll runs over the rows
                // still shown; an unmoved item was already refreshed above.
                if (mItem.getOldPosition() != mItem.getCurrentPosition()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    }, 500);
                }
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
        // The activity flag requests the guide; setMakeDeliveryGuideView clears it, so each
        // request tries the guide once.
        if (activity != null && activity.isGuideViewFlag) {
            setMakeDeliveryGuideView();
        }


    }

    /**
     * Unlike fillData, a null or empty list is ignored and the current rows stay on screen.
     */
    public void reloadListData(List<ScanCodeItemEntity> searchData) {
        if (searchData != null && !searchData.isEmpty()) {
            mSearchData.clear();
            mSearchData.addAll(searchData);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * true switches to the default background and tries the button guide; false restores the
     * yellow background set in initViews.
     */
    public void setAllIsPickedUpFootStatus(boolean status) {
        if (status) {
            deliveriedBtn.setBackgroundResource(R.drawable.background_button_default);
            setMakeDeliveryBtnGuideView();
        } else {
            deliveriedBtn.setBackgroundResource(R.drawable.background_yellow_button);
        }
    }

    /**
     * Start point of the current touch on the content area, set on ACTION_DOWN and compared on
     * ACTION_UP.
     */
    float lastX = 0;
    float lastY = 0;

    public LinearLayout getJobInfoContentLayoutLL() {
        return jobInfoContentLayout;
    }

    public Button getBottomBtn() {
        return deliveriedBtn;
    }

    /**
     * Shows the content guide only while its stored flag is unset; clicking it saves the flag and
     * moves on to the list guide. The activity's request flag is cleared whether or not the guide
     * was shown.
     */
    public void  setMakeDeliveryGuideView(){
        if(!GuideBean.getInstance().getGuideUserData("makeDeliveryGuideDataFlag")){
            GuideUtils.getInstance().setGuideViewFramework(activity,
                    getJobInfoContentLayoutLL(), "guideMakeDeliveryDetails", getResources().getString(R.string.dropOffScanInfoGuideDesc), 10, new GuideUtils.GuideListener() {
                @Override
                public void setGuideViewFrameworkClick() {
                    GuideBean.getInstance().saveGuideUserData("makeDeliveryGuideDataFlag",true);
                    setMakeDeliveryListGuideView();
                }

                @Override
                public void setGuideImageRollBackClick() {

                }

                @Override
                public void setGuideTextRollBackClick() {

                }
            });
        }
        activity.isGuideViewFlag = false;
    }

    /**
     * Anchors on the adapter's content view and saves its own flag when clicked, which ends the
     * chain.
     */
    public void setMakeDeliveryListGuideView(){
        if(!GuideBean.getInstance().getGuideUserData("makeDeliveryListGuideDataFlag")){
            GuideUtils.getInstance().setGuideViewFramework(activity,
                    mAdapter.getContentView(), "guideMakeDeliveryListDetails", getResources().getString(R.string.dropOffClickGuideDesc), 10, new GuideUtils.GuideListener() {
                @Override
                public void setGuideViewFrameworkClick() {
                    GuideBean.getInstance().saveGuideUserData("makeDeliveryListGuideDataFlag",true);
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


    /**
     * Anchors on the bottom button; like the other guides, it keeps appearing until it is clicked
     * once and its flag is saved.
     */
    public void  setMakeDeliveryBtnGuideView(){
        if(!GuideBean.getInstance().getGuideUserData("makeDeliveryBtnGuideDataFlag")){
            GuideUtils.getInstance().setGuideViewFramework(activity,
                    getBottomBtn(), "guideMakeDeliveryBtnDetails", getResources().getString(R.string.makeDeliveryBtnGuideDesc), 10, new GuideUtils.GuideListener() {
                @Override
                public void setGuideViewFrameworkClick() {
                    GuideBean.getInstance().saveGuideUserData("makeDeliveryBtnGuideDataFlag",true);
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
