/*
 * Title bar with a title text and left and right buttons, all injected by id name from the
 * framework layout. updateStyle picks which buttons are shown, while the setters change button
 * text and click handlers without touching visibility.
 */
package com.seldatix.framework.mvc.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.base.SCFrameworkBaseView;
import com.seldatix.framework.util.common.SCViewUtil;

/**
 * 基础标题栏，包含了2个功能按钮和文字
 */
public class SCFrameworkTitleBar extends SCFrameworkBaseView {

    /**
     * Injected fields have no initializer, so values assigned during the super constructor are not
     * reset.
     */
    @InjectView(idName = "tv_title")
    private TextView tv_title;

    @InjectView(idName = "ll_root")
    private RelativeLayout ll_root;
    @InjectView(idName = "btn_left")
    private Button btn_left;
    @InjectView(idName = "btn_right")
    private Button btn_right;

    public SCFrameworkTitleBar(Context context) {
        super(context);
    }

    public SCFrameworkTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 更新背景色
     *
     * @param resId
     */
    public void updateBackground(int resId) {
        ll_root.setBackgroundResource(resId);
    }


    public static enum TitleBarStyle {
        JustLeftBtn, JustRightBtn, NoBtn, TwoBtn;
    }

    /**
     * Empty on purpose here; button handlers arrive through updateLeftBtn and updateRightBtn.
     */
    @Override
    public void registerEvents() {
    }

    /**
     * 更新基本样式
     *
     * @param type
     * @param title
     */
    public void updateStyle(TitleBarStyle type, String title) {
        // Both buttons are first made INVISIBLE rather than GONE, so they keep their layout space;
        // the switch then reveals only the buttons the style names.
        SCViewUtil.setViewVisible(btn_left, View.INVISIBLE);
        SCViewUtil.setViewVisible(btn_right, View.INVISIBLE);
        tv_title.setText(title);
        switch (type) {
            case JustLeftBtn:
                SCViewUtil.setViewVisible(btn_left, View.VISIBLE);
                break;
            case JustRightBtn:
                SCViewUtil.setViewVisible(btn_right, View.VISIBLE);
                break;
            case TwoBtn:
                SCViewUtil.setViewVisible(btn_left, View.VISIBLE);
                SCViewUtil.setViewVisible(btn_right, View.VISIBLE);
                break;
            case NoBtn:
                break;
        }
    }

    public void setLeftBtnText(String text) {
        btn_left.setText(text);
    }

    public void setRightBtnText(String text) {
        btn_right.setText(text);
    }


    /**
     * Visibility is left as updateStyle set it, so a button hidden there stays hidden after this
     * call.
     */
    public void updateLeftBtn(String title, OnClickListener listener) {
        btn_left.setText(title);

        btn_left.setOnClickListener(listener);
    }

    public void updateRightBtn(String title, OnClickListener listener) {
        btn_right.setText(title);

        btn_right.setOnClickListener(listener);
    }
}
