/*
 * A bottom action sheet for bidding on or taking a job. It shows a suggested price that the user
 * moves up or down one unit at a time, an optional GST-registration prompt, fee explanations and a
 * notes field. Construction builds the views and wires their listeners. It then wraps this view in
 * a dialog from DialogUtils.newActionSheet, which show and dismiss open and close. The confirm
 * button runs a non-blank check on the current price. Only if that passes does it forward the
 * click to the listener set through setConfirmButtonListener. That listener then reads getPrice
 * and getNotes.
 */
package au.com.ixtenex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.account.EditProfileActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.WrapEditText;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.listener.IValidation;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

import org.apache.commons.lang3.math.NumberUtils;

public class BidJobView extends SCBaseView{
    /**
     * Takes focus when the sheet opens so the disabled price field never holds it; the validation
     * error path moves focus back here as well.
     */
    @InjectView(id = R.id.enterPriceHelpView)
    private EditText enterPriceHelpView;


    @InjectView(id = R.id.enterPriceView)
    private ClearEditTextView enterPriceView;
    @InjectView(id = R.id.register_gst_layout)
    private LinearLayout registerLayout;
    @InjectView(id = R.id.register_gst_prompt_img)
    private ImageView gstPromptImg;

    @InjectView(id = R.id.notesView)
    private TextView notesView;
    @InjectView(id = R.id.add_btn)
    private Button addBtn;
    @InjectView(id = R.id.reduce_btn)
    private Button reduceBtn;

    /**
     * Stays 0.0 unless the four-argument constructor is used, so the other constructors show "0.0"
     * as the starting price.
     */
    private double suggestPrice;

    @InjectView(id = R.id.confirm)
    private Button confirmButton;
    private View.OnClickListener confirmButtonListener;

    private Dialog actionSheet;
    @InjectView(id = R.id.cancelView)
    private View cancelView;

    @InjectView(id = R.id.notesContainerView)
    private RelativeLayout notesContainerView;
    @InjectView(id = R.id.notesLineView)
    private View notesLineView;
    /**
     * Wraps enterPriceView and is the only source getPrice reads from, so it must be built before
     * any price is read.
     */
    private WrapEditText priceWrapEditText;

    private EstimatedTimeView estimatedTimeView;

    @InjectView(id = R.id.can_afford_layout)
    private RelativeLayout canaffordLayout;
    @InjectView(id = R.id.offerlayout)
    private LinearLayout offerLayout;
    @InjectView(id = R.id.default_price_tv)
    private TextView defaultPriceTv;
    @InjectView(id = R.id.default_price_detail_tv)
    private TextView defaultPriceDetailTv;

    @InjectView(id = R.id.default_price_iv)
    private ImageView defaultPriceIV;
    @InjectView(id = R.id.offer_price_iv)
    private ImageView offerPriceIV;

    @InjectView(id = R.id.offer_price_detail_tv)
    private TextView offerPriceDetailTv;

    /**
     * Chosen at construction: when false, the offer layout gets 10dp padding on three sides, and
     * setDefaultAffordPrice keeps the afford row hidden.
     */
    boolean isShowAfford = false;
    boolean isTake = false;

    /**
     * initViews uses the injected views, so they must already be bound when the superclass
     * constructor returns.
     */
    public BidJobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BidJobView(Context context,boolean isShowAfford) {
        super(context);
        this.isShowAfford = isShowAfford;
        initViews();
    }
    public BidJobView(Context context,boolean isShowAfford,double suggestPrice,boolean isTake) {
        super(context);
        this.isShowAfford = isShowAfford;
        this.suggestPrice = suggestPrice;
        this.isTake = isTake;
        initViews();
    }
    private void initViews() {
        enterPriceHelpView.requestFocus();
        if(!isShowAfford){
            offerLayout.setPadding(Utils.dipToPixels(mContext, 10), Utils.dipToPixels(mContext, 10), Utils.dipToPixels(mContext, 10), 0);
        }
        // String concatenation gives Java's double text, for example 25 becomes "25.0".
        enterPriceView.setText("" + suggestPrice);
        enterPriceView.setInputGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        enterPriceView.setInputSizeSp(14);
        enterPriceView.setShowClearBtn(false);

        // The GST prompt row appears only for users whose profile is not GST-registered.
        if (User.getInstance().getUserInfo().isRegisteredGst()) {
            dimissRegisterGst();
        } else {
            registerLayout.setVisibility(View.VISIBLE);
        }
        // The price cannot be typed; it changes only through the add and reduce buttons or the
        // setPrice methods.
        enterPriceView.setEnabled(false);
        priceWrapEditText = new WrapEditText(enterPriceView);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before closing, since the sheet's view is about to leave the
                // screen.
                SCKeyboardUtil.hideKeyboard(getContext(), BidJobView.this);
                actionSheet.dismiss();
            }
        });

        gstPromptImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.content.DialogInterface.OnClickListener cancelClick, okClick;
                cancelClick = new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                };
                okClick = new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The hosting context is cast to Activity, so this view must be created
                        // with an Activity. The result comes back to that Activity's
                        // onActivityResult under request code ACCTOUNT_REQUEST_FOR_RESULT (9001).
                        Intent intent = new Intent();
                        intent.setClass(mContext, EditProfileActivity.class);
                        intent.putExtra("EditProfileActivity_ACCOUNT_INFO_KEY", User.getInstance().getUserInfo());
                        ((Activity) mContext).startActivityForResult(intent, EditProfileActivity.ACCTOUNT_REQUEST_FOR_RESULT);
                    }
                };
                DialogUtils.createCommonDialog(mContext, Utils.getString(R.string.gst_register),
                        Utils.getString(R.string.gst_register_msg), Utils.getString(R.string.cancel), Utils.getString(R.string.ok), cancelClick, okClick)
                        .show();
            }
        });

        enterPriceView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        reduceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                priceOperation(false);
            }
        });
        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                priceOperation(true);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If validation fails, the error hint is shown on the price field and the click
                // stops here, so confirmButtonListener never runs.
                if (!ValidateFactory.validateNotBank(new IValidation() {
                    @Override
                    public void onErrorHint(String hintValue, int type) {
                        enterPriceHelpView.requestFocus();
                        enterPriceView.setText("");
                        enterPriceView.onErrorHintNoClearFocus(hintValue, type);
                        SCKeyboardUtil.hideKeyboard(enterPriceView.getContext(), enterPriceView);

                    }

                    @Override
                    public String getValidationContent() {

                        String orgPrice = getPrice();
                        double tPrice = NumberUtils.toDouble(orgPrice);
                        return tPrice > 0 ? orgPrice : null;
                    }

                    @Override
                    public String getHintValue() {
                        return enterPriceView.getHintValue();
                    }
                })) {
                    return;
                }

                if (confirmButtonListener != null) {
                    confirmButtonListener.onClick(v);
                }
            }
        });
        // Built last, after all listeners are in place; show and dismiss rely on this field, so
        // they only work once construction has finished.
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Reads the price as a float (0 if it is not a number), adds or subtracts exactly 1, and
     * writes it back through Utils.formatPMoney. For example, "12.5" with isAdd true becomes 13.5
     * before formatting. There is no lower bound, so 0 reduced gives -1.
     */
    public void priceOperation(boolean isAdd) {
        float currentPrice = NumberUtils.toFloat(getPrice());

        if (isAdd) {
            currentPrice = currentPrice + 1;
        } else {
            currentPrice = currentPrice - 1;
        }
        enterPriceView.setText(Utils.formatPMoney(currentPrice));

    }

    public void dimissRegisterGst() {
        registerLayout.setVisibility(View.GONE);
    }

    /**
     * Strips every "$" and surrounding spaces, then parses the text, so "$ 12.50" gives 12.5 and
     * "$" or "" gives 0. A null argument throws at the contains call, and text that is not a
     * number throws NumberFormatException from parseDouble.
     */
    public double isEarn(String oldPrice) {
        String price = null;
        if (oldPrice.contains("$")) {
            price = oldPrice.replace("$", "");
        } else {
            price = oldPrice;
        }
        price = price.trim();
        if (price == null || "".equals(price)) {
            return 0d;
        } else {
            return Double.parseDouble(price);
        }
    }

    /**
     * Multiplies by the current user's pay rate, so a price of 100 at a rate of 0.1 gives 10.
     */
    public double getRateMoney(double price) {
        return price * (User.getInstance().getUserInfo().getPayRate());
    }

    public void show() {
        actionSheet.show();
    }

    public void dismiss() {
        actionSheet.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SCKeyboardUtil.hideKeyboard(getContext(), BidJobView.this);
        return super.onTouchEvent(event);
    }

    public void showAffordView(boolean show) {
        if (show) {
            canaffordLayout.setVisibility(VISIBLE);
        } else {
            canaffordLayout.setVisibility(GONE);
        }
    }

    /**
     * Visibility follows the isShowAfford flag from construction, not the price given here.
     */
    public void setDefaultAffordPrice(CharSequence price) {
        showAffordView(isShowAfford);
        defaultPriceTv.setText(price);
    }

    public void setConfirmButtonListener(View.OnClickListener listener) {
        this.confirmButtonListener = listener;
    }

    /**
     * Both info icons open the same fee dialog with the flags captured here; calling this again
     * replaces both listeners.
     */
    public void setPriceIVClickListener(final boolean isNet, final boolean incGst) {
        defaultPriceIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNetDialog(isNet, incGst);
            }
        });
        offerPriceIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNetDialog(isNet, incGst);
            }
        });
    }

    /**
     * Defaults to the fee message without GST and switches to the GST-inclusive text when incGst
     * is true; both pass through StringUtils.formatAppName.
     */
    void showNetDialog(boolean isNet, boolean incGst) {
        String netMsg = StringUtils.formatAppName(mContext.getString(R.string.fee_nogst_msg));
        if (incGst) {
            netMsg = StringUtils.formatAppName(mContext.getString(R.string.fee_inclGst_msg));
        }
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext,
                mContext.getString(R.string.fee), netMsg, null);
        commonDialog.setConfirmButton(Utils.getString(R.string.ok));
        commonDialog.show();
    }

    /**
     * Wraps the detail in parentheses, so "inc GST" is shown as "(inc GST)".
     */
    public void setDefaultPriceDetail(String detailMsg) {
        defaultPriceDetailTv.setText(String.format("(%s)", detailMsg));
    }

    public void setOfferPriceDetail(String detailMsg) {
        offerPriceDetailTv.setText(String.format("(%s)", detailMsg));
    }

    public String getNotes() {
        return notesView.getText().toString();
    }

    public String getPrice() {
        return priceWrapEditText.getText();
    }

    /**
     * Uses the same double-to-text form as the constructor, so 12 shows as "12.0" rather than a
     * money format.
     */
    public void setPrice(double price) {
        enterPriceView.setText("" + price);
    }

    public void setPrice(String price) {
        enterPriceView.setText(price);
    }
}
