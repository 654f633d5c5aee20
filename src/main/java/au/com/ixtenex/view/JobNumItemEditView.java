/*
 * Shows an item-count editor in a bottom sheet that cannot be closed by tapping outside it. In
 * edit mode the count starts at 1; in check mode it can be 0. The plus and minus buttons and a
 * text watcher keep the field filled with digits. Submit parses the field and passes the number to
 * the listener. The sheet stays open after submit, so the caller decides when to dismiss it.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class JobNumItemEditView extends SCBaseView {

    @InjectView(id = R.id.cancelView)
    private ImageView cancelView;

    @InjectView(id = R.id.addBtn)
    private Button addBtn;

    @InjectView(id = R.id.releaseBtn)
    private Button releaseBtn;

    @InjectView(id = R.id.inputNumEtv)
    private EditText inputNumEtv;

    @InjectView(id = R.id.submitBtn)
    private Button submitBtn;

    @InjectView(id = R.id.contentLayout)
    private LinearLayout contentLayout;

    @InjectView(id = R.id.number_item_title_tv)
    private TextView numberItemTitleTv;

    /**
     * Chooses the title, the value a cleared field falls back to ("1" or "0"), and the lower clamp
     * in setItemNum.
     */
    private boolean mIsEditJobNum;

    private Dialog actionSheet;

    private ItemNumberChangeListener itemNumberChangeListener;

    public static interface ItemNumberChangeListener {
        void onItemNumberChange(int itemNum);
    }

    public JobNumItemEditView(Context ctx, boolean isEditJobNumber) {
        super(ctx);
        mIsEditJobNum = isEditJobNumber;
        initViews();
    }

    void initViews() {

        if (mIsEditJobNum) {
            numberItemTitleTv.setText(mContext.getString(R.string.update_number_item_title));
        } else {
            numberItemTitleTv.setText(mContext.getString(R.string.check_number_item_title));
        }

        contentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, inputNumEtv);
            }
        });

        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, inputNumEtv);
                addBtnClick();
            }
        });

        releaseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, inputNumEtv);
                releaseBtnClick();
            }
        });

        inputNumEtv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A cleared field is refilled at once, so the parseInt calls in the button
                // handlers always receive text. Setting the text fires this watcher again, but the
                // new text is not blank, so it stops there.
                if (StringUtils.isBlank(editable.toString())) {
                    if (mIsEditJobNum) {
                        inputNumEtv.setText("1");
                    } else {
                        inputNumEtv.setText("0");
                    }
                    inputNumEtv.setSelection(inputNumEtv.getText().toString().length());
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clickSubmitListener();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SCKeyboardUtil.hideKeyboard(mContext, inputNumEtv);
                dismiss();
            }
        });

        actionSheet = DialogUtils.newActionSheet(mContext, this);
        // Tapping outside the sheet does not close it, so a count is not lost by accident. The
        // close icon dismisses it.
        actionSheet.setCanceledOnTouchOutside(false);

        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void setItemNumberChangeListener(ItemNumberChangeListener itemNumberChangeListener) {
        this.itemNumberChangeListener = itemNumberChangeListener;
    }

    /**
     * In edit mode, values below 1 are raised to 1: setItemNum(0) shows "1". Check mode shows the
     * value unchanged, and the cursor is moved to the end.
     */
    public void setItemNum(int itemNum) {
        if (mIsEditJobNum && itemNum < 1) {
            itemNum = 1;
        }
        inputNumEtv.setText("" + itemNum);
        inputNumEtv.setSelection(inputNumEtv.getText().toString().length());
    }

    void addBtnClick() {
        // Adds one to the current text, with no upper limit.
        int num = Integer.parseInt(inputNumEtv.getText().toString()) + 1;
        inputNumEtv.setText("" + num);
    }

    void releaseBtnClick() {
        int num = Integer.parseInt(inputNumEtv.getText().toString());
        // Lowers the count only while it is above 1. For example, 3 becomes 2, and both 1 and 0
        // stay as they are, so the button never goes below 1 or pushes a 0 down.
        num = num > 1 ? num - 1 : num;
        inputNumEtv.setText("" + num);
    }

    /**
     * The count is read from the field as typed, so a value typed in edit mode is not clamped.
     * Only setItemNum clamps.
     */
    void clickSubmitListener() {
        int num = Integer.parseInt(inputNumEtv.getText().toString());
        SCKeyboardUtil.hideKeyboard(mContext, inputNumEtv);
        if (itemNumberChangeListener != null) {
            itemNumberChangeListener.onItemNumberChange(num);
        }
    }

    public void show() {
        actionSheet.show();
    }

    public void dismiss() {
        actionSheet.dismiss();
    }
}
