// Stands in for NewbieGuide (com.app.hubert.guide) core.Controller: puts the guide layer over the activity
// window page by page (a tap moves on), counts the showings per label, and tells the listener.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final FrameLayout parentView;
    private final SharedPreferences sp;
    private GuideLayout currentLayout;
    private int current;

    Controller(Builder builder) {
        this.builder = builder;
        this.parentView = (FrameLayout) builder.activity.getWindow().getDecorView();
        this.sp = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        final int showed = sp.getInt(builder.label, 0);
        if (!builder.alwaysShow && showed >= builder.showCounts) {
            return;
        }
        if (builder.guidePages.isEmpty()) {
            return;
        }
        // after the pending layout pass, so the highlighted views have their positions
        parentView.post(new Runnable() {
            @Override
            public void run() {
                current = 0;
                showGuidePage();
                if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onShowed(Controller.this);
                }
                sp.edit().putInt(builder.label, showed + 1).apply();
            }
        });
    }

    /** Removes the guide layer; the listener's onRemoved follows. */
    public void remove() {
        if (currentLayout == null) {
            return;
        }
        parentView.removeView(currentLayout);
        currentLayout = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    private void showGuidePage() {
        GuideLayout layout = new GuideLayout(builder.activity, builder.guidePages.get(current), this);
        if (currentLayout != null) {
            parentView.removeView(currentLayout);
        }
        currentLayout = layout;
        parentView.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A tap on the layer: next page, or remove after the last one. */
    void onGuideLayoutClicked() {
        if (current < builder.guidePages.size() - 1) {
            current++;
            showGuidePage();
        } else {
            remove();
        }
    }
}
