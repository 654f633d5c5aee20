/*
 * Builds a modal terms dialog with a title, a link-aware body, a list of checkbox rows, and a
 * cancel and a confirm button. The constructor stores the context and creates the HtmlAHrefUtils
 * helper before initViews runs, because initViews uses both. setCheckBoxesListData makes one
 * TandcCheckboxesItemView per TandcNewCheckBoxesItem. A tap on a row goes through
 * setCheckBoxClickListener to setSelectCheckBoxes, which updates that row's box and writes its
 * state into the item's isFlag. Button taps and link taps from the body or any row all go to the
 * one VerticalBtnClickListener, and isShow tracks show and dismiss.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.TandcNewCheckBoxesItem;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.htmlAHref.HtmlAHrefUtils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;

public class CommonTandcNewDialogView extends SCBaseView {

    @InjectView(id = R.id.tan_tv_default_title)
    private TextView titleTv;

    @InjectView(id = R.id.tan_tv_default_content)
    private TextView contentTv;

    @InjectView(id = R.id.tan_cancel_btn)
    private Button mCancelButton;

    @InjectView(id = R.id.tan_apply_btn)
    private Button mConfirmButton;

    @InjectView(id = R.id.tanContentCheckboxesLayout)
    private LinearLayout contentView;

    private Dialog actionSheet;

    /**
     * Receives both button taps and link taps. While it is null, all of them are ignored.
     */
    private VerticalBtnClickListener verticalBtnClickListener;

    /**
     * True between an actual show and a dismiss or cancel. show checks it to avoid opening the
     * dialog twice.
     */
    private boolean isShow = false;

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * Shared by the body text and every checkbox row, which all render their links through it.
     */
    protected HtmlAHrefUtils htmlAHrefUtils;

    /**
     * 选中哪个
     */
    private int selectTandcCheckBoxIndex = 0;

    private String htmlAHrefStr;


    public CommonTandcNewDialogView(Context context, String title, String content, ArrayList<TandcNewCheckBoxesItem> checkBoxesItems, String certainBtn, String cancelBtn) {
        super(context);
        // Assigned before initViews because the helper below and the dialog creation both read it.
        mContext = context;
        htmlAHrefUtils = new HtmlAHrefUtils(mContext);
        initViews(title, content, checkBoxesItems, certainBtn, cancelBtn);
    }


    void initViews(String title, String content, ArrayList<TandcNewCheckBoxesItem> checkBoxesItems, String certainBtn, String cancelBtn) {
        if (!StringUtils.isBlank(title)) {
            titleTv.setText(title);
        }

        if (!StringUtils.isBlank(content)) {
            contentTv.setVisibility(View.VISIBLE);
            // The body is rendered by the helper, which turns its links into clickable spans. A
            // tapped link is forwarded with its type, target and visible text.
            htmlAHrefUtils.setHtmlLinkDataDeal(contentTv, content, HtmlAHrefUtils.HtmlLinkFlag.fromTandcNewDialogContentFlag, new HtmlAHrefUtils.HtmlLinkClickListener() {

                @Override
                public void onHtmlLinkClick(int type, String link, String linkText) {
                    if (verticalBtnClickListener != null) {
                        verticalBtnClickListener.onHtmlLinkClick(type, link, linkText);
                    }
                }
            });
        } else {
            // Whatever this branch sets, the checkBoxesItems check below sets contentView's
            // visibility again, so that check alone decides it.
            contentView.setVisibility(GONE);
        }

        // An empty but non-null list still shows the layout, with no rows in it.
        if (checkBoxesItems != null) {
            contentView.setVisibility(View.VISIBLE);
            setCheckBoxesListData(checkBoxesItems);
        } else {
            contentView.setVisibility(View.GONE);
        }


        if (!StringUtils.isBlank(cancelBtn)) {
            mCancelButton.setText(cancelBtn);
        }

        if (!StringUtils.isBlank(certainBtn)) {
            mConfirmButton.setText(certainBtn);
        }

        /**
         * 取消
         */
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verticalBtnClickListener != null) {
                    // Cancel always reports 0 and confirm reports 1, each with the button's
                    // trimmed text. Neither tap closes the dialog.
                    verticalBtnClickListener.onClick(0, mCancelButton.getText().toString().trim());
                }
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verticalBtnClickListener != null) {
                    verticalBtnClickListener.onClick(1, mConfirmButton.getText().toString().trim());
                }
            }
        });

        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.setCanceledOnTouchOutside(false);
        // Resets isShow when the dialog is cancelled, so a later show call works again.
        actionSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isShow = false;
            }
        });
        // Stops the dialog window from forcing the status bar to stay visible.
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }




    /**
     * 设置协议数据列表
     *
     * @param mModel
     */
    public void setCheckBoxesListData(final ArrayList<TandcNewCheckBoxesItem> mModel) {
        /**
         * 先完全清除 再重新添加
         */
        contentView.removeAllViews();
        // Clearing first keeps each row's child index equal to its list index i.
        // setSelectCheckBoxes finds the tapped row by comparing child index with that position. A
        // null list throws here, which is why initViews checks for null.
        for (int i = 0; i < mModel.size(); i++) {
            TandcNewCheckBoxesItem model = mModel.get(i);
            TandcCheckboxesItemView tandcCheckboxesItemView = createCheckBoxesItemView(model, i);
            contentView.addView(tandcCheckboxesItemView);
        }
    }


    /**
     * 设置协议数据适配器
     *
     * @return
     */
    TandcCheckboxesItemView createCheckBoxesItemView(final TandcNewCheckBoxesItem model, final int selectTandcCheckBoxIndexs) {
        TandcCheckboxesItemView view = new TandcCheckboxesItemView(mContext, htmlAHrefUtils);
        // Rows start checked when their item is marked autofill, and isFlag is set to match. An
        // autofill item starts with isFlag 1, any other item with 0.
        view.getCheckBoxId().setChecked(model.getAutofill());
        model.setIsFlag(model.getAutofill() ? 1 : 0);
        view.setText(model.getContent(), new TandcCheckboxesItemView.TandcCheckboxesClickListener() {
            @Override
            public void onHtmlLinkClick(int type, String link, String linkText) {
                if (verticalBtnClickListener != null) {
                    verticalBtnClickListener.onHtmlLinkClick(type, link, linkText);
                }
            }
        });
        // There are two tap paths. A tap on the box itself passes true, and the box's own state is
        // kept. A tap on the row's text passes false, and the box is flipped in code.
        view.getCheckBoxId().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckBoxClickListener(model, selectTandcCheckBoxIndexs, true);
            }
        });
        view.getCheckBoxesCommonContent().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckBoxClickListener(model, selectTandcCheckBoxIndexs, false);
            }
        });
        return view;
    }


    /**
     * 切换选中的条目
     *
     * @param model
     */
    public void setCheckBoxClickListener(TandcNewCheckBoxesItem model, int selectTandcCheckBoxIndexs, boolean isCheckBoxOnclick) {
        // Stores the tapped row's index before setSelectCheckBoxes runs, because that method finds
        // the row only through this field.
        selectTandcCheckBoxIndex = selectTandcCheckBoxIndexs;
        setSelectCheckBoxes(model, isCheckBoxOnclick);
    }

    /**
     * 选中状态切换
     *
     * @param model
     */
    private void setSelectCheckBoxes(TandcNewCheckBoxesItem model, boolean isCheckBoxOnclick) {
        try {
            // Walks every child but changes only the one whose index matches the stored position.
            // Children that are not checkbox rows are skipped.
            for (int i = 0; i < contentView.getChildCount(); i++) {
                View ChildView = contentView.getChildAt(i);
                if (ChildView instanceof TandcCheckboxesItemView) {
                    TandcCheckboxesItemView view = ((TandcCheckboxesItemView) ChildView);
                    if (i == selectTandcCheckBoxIndex) {
                        if (isCheckBoxOnclick) {
                            // true leaves the checked state as it is and only copies it into
                            // isFlag. false flips it. For example, an unchecked row whose text is
                            // tapped becomes checked, and its item gets isFlag 1.
                            view.getCheckBoxId().setChecked(view.getCheckBoxId().isChecked());
                        } else {
                            view.getCheckBoxId().setChecked(!view.getCheckBoxId().isChecked());
                        }
                        // isFlag follows the box, for required and optional items alike.
                        model.setIsFlag(view.getCheckBoxId().isChecked() ? 1 : 0);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed update leaves the box and isFlag
            // as they were at that point.
            e.printStackTrace();
        }
    }


    /**
     * The vertical button click listenernterface
     */
    public interface VerticalBtnClickListener {
        /**
         * i is 0 for the cancel button and 1 for the confirm button, and text is that button's
         * trimmed label.
         */
        public void onClick(int i, String text);

        /**
         * 点击Link
         *
         * @param type     类型
         * @param link     the link target
         * @param linkText the link's visible text
         */
        public void onHtmlLinkClick(int type, String link, String linkText);
    }

    /**
     * Opens only if the dialog exists, isShow is false and it is not already on screen. Only then
     * does isShow become true.
     */
    public void show() {
        if (actionSheet != null && isShow == false) {
            if (!actionSheet.isShowing()) {
                actionSheet.show();
                isShow = true;
            }
        }
    }

    /**
     * Does nothing unless the dialog is on screen. isShow is reset only when a dismiss really
     * happens.
     */
    public void dismiss() {
        if (actionSheet != null) {
            if (actionSheet.isShowing()) {
                actionSheet.dismiss();
                isShow = false;
            }
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void setVerticalBtnClickListener(VerticalBtnClickListener verticalBtnClickListener) {
        this.verticalBtnClickListener = verticalBtnClickListener;
    }
}
