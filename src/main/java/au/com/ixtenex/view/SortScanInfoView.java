/*
 * Header panel of the sorting screen, with a search box, run and item counters, a scan-result line
 * and a scanner toggle arrow. User touches and typing become calls on two callbacks.
 * TopToucherListener receives a status code from taps, vertical swipes, and focus or clicks on the
 * search box, while SearchListener receives the search text after each edit. setArrowStatus
 * records whether the scanner is closed, and that flag decides whether focusing or clicking the
 * box sends status 1. initViews uses the injected views right away, so they must already be bound
 * when the superclass constructor returns.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.account.SortingActivity;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class SortScanInfoView extends SCBaseView  {
    private SearchListener mSearchListener;
   private TopToucherListener mTopToucherListener;
    @InjectView(id = R.id.sort_search_etv)
  private EditText searchEtv;
    @InjectView(id = R.id.ic_scanner_gesture_iv)
    private ImageView scannerGestureIv;
   
    @InjectView(id = R.id.sort_search_clear_btn)
    private Button clearBtn;
    @InjectView(id = R.id.sort_runs_value_tv)
    private TextView runTv;
    @InjectView(id = R.id.sort_items_value_tv)
    private TextView itemsTv;
    @InjectView(id = R.id.scansNumberView)
    private TextView scansNumberView;
    @InjectView(id = R.id.scanResultText)
    private TextView scanResultText;
    @InjectView(id = R.id.ic_scanner_gesture_tv)
    private TextView scannerGestureTv;
    @InjectView(id = R.id.ic_scanner_flag_iv)
    private ImageView scannerFlagIv;

    /**
     * True when the scanner is shown as closed. Only setArrowStatus sets it, and the focus and
     * click handlers check it before they report status 1.
     */
    private boolean isScanClose;
   @InjectView(id = R.id.sort_run_iv)
    private ImageView sortRunIV;
    @InjectView(id = R.id.sortTopContentLayout)
    private LinearLayout sortTopContentLayout;
    @InjectView(id = R.id.sortInfoContentLayout)
    private LinearLayout sortInfoContentLayout;

    /**
     * Keeps the activity reference, which the attribute-set constructor leaves null.
     */
    public SortScanInfoView(Context context,  SortingActivity activity) {
        super(context);

        this.activity = activity;
        initViews();
    }

    public SortScanInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Every touch event hides the keyboard first. On release, the movement since the press
        // picks the status: under 15 px on both axes is a tap (0), more than 25 px down is 2, and
        // more than 25 px up is 1. For example, a press at y=100 released at y=140 gives a
        // difference of 40 and sends 2, while a 20 px move sends nothing.
        sortInfoContentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SCKeyboardUtil.hideKeyboard(mContext, searchEtv);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(event.getX() - lastX) < 15 && Math.abs(event.getY() - lastY) < 15) {
                            if (null != mTopToucherListener) {
                                mTopToucherListener.onTouch(0);
                            }
                        } else if (event.getY() - lastY > 25 && null != mTopToucherListener) {
                            mTopToucherListener.onTouch(2);
                        } else if (event.getY() - lastY < -25 && null != mTopToucherListener) {
                            mTopToucherListener.onTouch(1);
                        }
                        break;
                }
                // Consuming ACTION_DOWN here is what lets the matching ACTION_UP reach this
                // listener, so the gesture can be measured.
                return true;
            }
        });

        searchEtv.addTextChangedListener( new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A newline in the text is treated as the end of entry, so the keyboard is closed
                // and the newlines are stripped.
                if (s.toString().contains("\n")) {
                    SCKeyboardUtil.hideKeyboard(mContext, searchEtv);
                    // setText fires this watcher again with the stripped text, so that nested call
                    // already notifies the listener, and the call below repeats it with the same
                    // value.
                    searchEtv.setText(s.toString().replace("\n", ""));
                    if (!Utils.isBlankStr(searchEtv.getText().toString())) {
                        // setText leaves the cursor at the start, so it is moved back to the end
                        // whenever there is text.
                        searchEtv.setSelection(searchEtv.getText().length());
                    }
                }
                searchTextChanged(searchEtv.getText().toString());
            }

        });

        searchEtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED covers keyboards that send no specific action; both cases
                // just close the keyboard and consume the action.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), searchEtv);
                    return true;
                }
                return false;
            }
        });

        searchEtv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a hardware Enter is handled, and consuming it closes
                // the keyboard without inserting a line break.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), searchEtv);
                    return true;
                }
                return false;
            }
        });

        searchEtv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus while the scanner is open sends status 1, the same code as an
                // upward swipe.
                if (hasFocus) {
                    if (null != mTopToucherListener) {
                        if (!isScanClose) {
                            mTopToucherListener.onTouch(1);
                        }
                    }
                }
            }
        });

        searchEtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mTopToucherListener) {
                    if (!isScanClose) {
                        mTopToucherListener.onTouch(1);
                        //清除掉当前的输入框内容
                        searchEtv.setText("");
                        // searchTextChanged filters out the null argument. The listener is reached
                        // instead through the TextWatcher, which fires on the setText above with
                        // an empty string.
                        searchTextChanged(null);
                    }
                }
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, searchEtv);
                searchEtv.setText("");
                // A blank item with a non-empty second argument makes setScansResultText show that
                // argument alone, so this restores the hint text.
                setScansResultText("", mContext.getString(R.string.sort_search_hint));
                searchTextChanged(null);
            }
        });


    }

    /**
     * Null means no notification, but an empty string is still forwarded, so listeners must handle
     * "".
     */
    private void searchTextChanged(String text) {
        if (null != text) {
            if (null != mSearchListener) {
                mSearchListener.onSearchListener(text);
            }
        }
    }

    public void clearInput() {
        searchEtv.setText("");
    }

    public String getInputText() {
        return searchEtv.getText().toString();
    }

    /**
     * true shows the down arrow, the flag icon and the pull-down prompt; false shows the up arrow,
     * hides the flag and shows the close prompt. While the flag is true, focus and clicks on the
     * search box do not send status 1.
     */
    public void setArrowStatus(boolean scanClose) {
        isScanClose = scanClose;

        scannerGestureIv.setImageResource(scanClose ? R.drawable.ic_scanner_gesture_down : R.drawable.ic_scanner_gesture_up);
        scannerFlagIv.setVisibility(scanClose ? View.VISIBLE : View.GONE);
        scannerGestureTv.setText(scanClose ? mContext.getString(R.string.pull_down_barcode_scanner) : mContext.getString(R.string.close_barcode_scanner));
    }

    public void setOnSearchListener(SearchListener listener) {
        mSearchListener = listener;
    }

    public void setTopToucherListener(TopToucherListener l) {
        this.mTopToucherListener = l;
    }
    public void setRunsClickListener(OnClickListener listener) {
        sortRunIV.setOnClickListener(listener);
    }

    /**
     * Null or empty input is ignored, so the previous count stays on screen.
     */
    public void setItemsText(String itemsStr) {
        if (TextUtils.isEmpty(itemsStr)) {
            return;
        }
        itemsTv.setText(itemsStr + "");
    }

    /**
     * Same rule as setItemsText: null or empty input keeps the current runs text.
     */
    public void setRunsText(String runsStr){
        if (TextUtils.isEmpty(runsStr)){
            return;
        }
        runTv.setText(runsStr + "");
    }

    /**
     * The line depends on both arguments. ("12", "3") shows "Item 12 of Run 3", a blank item with
     * run "3" shows just "3", and an empty or null second argument leaves the current text
     * unchanged. Utils.isBlankStr judges the item and TextUtils.isEmpty judges the run.
     */
    public void setScansResultText(String itemStr,String runStr){
        if (!Utils.isBlankStr(itemStr) && !TextUtils.isEmpty(runStr)) {
            scanResultText.setText("Item " + itemStr +" of Run " + runStr);
        }else if(Utils.isBlankStr(itemStr) && !TextUtils.isEmpty(runStr)){
            scanResultText.setText(runStr + "");
        }
    }

    public void setScansNumberText(String number) {
        if (Utils.isBlankStr(number)){
            scansNumberView.setVisibility(View.GONE);
        }else {
            scansNumberView.setVisibility(View.GONE);
            scansNumberView.setText(number);
        }
    }

    private SortingActivity activity;

    /**
     * Press coordinates from the last ACTION_DOWN, compared on ACTION_UP by the touch listener in
     * initViews.
     */
    float lastX = 0, lastY = 0;


    /**
     * Status codes: 0 for a tap on the info layout, 2 for a downward swipe, and 1 for an upward
     * swipe or for focus or a click on the search box while the scanner is open.
     */
    public interface TopToucherListener {
        void onTouch(int status);
    }

    public interface SearchListener {
        public void onSearchListener(String text);
    }

}
