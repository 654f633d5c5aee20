/*
 * A ViewFlipper that cycles through child views on a fixed two-second timer with in and out
 * animations. The views come either from the caller or from plain TextViews built from a list of
 * strings. The string variant builds the views, the name variant resolves animation names to ids,
 * and the id variant adds the views and starts flipping.
 */
package com.seldatix.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;
import com.seldatix.framework.util.anim.SCAnimUtil;
import com.seldatix.framework.util.log.SCPrint;

import java.util.ArrayList;

public class SCViewFlipper extends ViewFlipper {

    public SCViewFlipper(Context context) {
        super(context);
    }

    public SCViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // From API level ECLAIR_MR1 up, an IllegalArgumentException from the base detach is logged
        // and swallowed, and flipping is stopped in the finally block whatever happened. Older
        // levels just detach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            try {
                super.onDetachedFromWindow();
            } catch (IllegalArgumentException ex) {
                SCPrint.d(this, "IViewFlipper onDetachedFromWindow");
            } finally {
                super.stopFlipping();
            }
        } else {
            super.onDetachedFromWindow();
        }
    }

    public void addTextViewsByStringList(ArrayList<String> words) {
        ArrayList<View> views = new ArrayList<>();
        // Each string becomes a white, single-line, centered TextView at 20sp that fills the
        // flipper. An empty list adds nothing, but flipping still starts.
        for (String content : words) {
            TextView textView = new TextView(getContext());
            textView.setText(content);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(20);
            textView.setSingleLine(true);

            textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            views.add(textView);
        }
        addViewsAndSwitchOneByOne(views, "sc_framework_anim_in_up", "sc_framework_anim_out_up");
    }

    public void addViewsAndSwitchOneByOne(ArrayList<View> views, String in, String out) {
        int in_int = SCResLoader.getInstance().getAnimID(RManager.RType.FrameworkType, in);
        int out_int = SCResLoader.getInstance().getAnimID(RManager.RType.FrameworkType, out);
        addViewsAndSwitchOneByOne(views, in_int, out_int);
    }

    public void addViewsAndSwitchOneByOne(ArrayList<View> views, int in, int out) {
        // Views are appended after any children already present, so calling this twice puts both
        // sets into the cycle.
        for (View view : views) {
            addView(view);
        }
        setFlipInterval(2000);
        SCAnimUtil.updateFlipperAnim(this, in, out);
        startFlipping();
    }

}
