/*
 * Builds a frame-by-frame AnimationDrawable from framework drawable names, sets it as a view's
 * background, and starts or stops it. initFrameData must run first: startFrameAnim and
 * stopFrameAnim skip a null drawable, and each initFrameData call replaces the previous drawable.
 * Starting is deferred to an idle handler on the main looper, so the drawable starts only once the
 * main thread's queue next goes idle.
 */
package com.seldatix.framework.util.anim;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.MessageQueue;
import android.view.View;

import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;

import java.util.ArrayList;

import junit.framework.Assert;

public class SCFrameAnimUtil {
    private final View mView;
    private AnimationDrawable mAnimDrawable;

    public SCFrameAnimUtil(View modulePanel) {
        this.mView = modulePanel;
    }

    /**
     * A null list fails the assertion. Every frame shares one interval in milliseconds. Because
     * the background is set inside the loop, an empty list yields a frameless drawable and leaves
     * the view's background unchanged.
     */
    public void initFrameData(ArrayList<String> animFrameItems, int interval, boolean isOneShot) {
        Assert.assertTrue(animFrameItems != null);
        mAnimDrawable = new AnimationDrawable();
        for (int i = 0; i < animFrameItems.size(); i++) {
            String drawableItem = animFrameItems.get(i);
            int resDrawableId = SCResLoader.getInstance().getDrawableID(RManager.RType.FrameworkType,
                    drawableItem);
            Drawable resDrawable = mView.getContext().getResources().getDrawable(resDrawableId);
            mAnimDrawable.addFrame(resDrawable, interval);
            mAnimDrawable.setOneShot(isOneShot);
            mView.setBackgroundDrawable(mAnimDrawable);
        }
    }

    public void initFrameData(ArrayList<String> animFrameItems) {
        final boolean isOneShot = false;
        // Defaults to 200 ms per frame, looping rather than playing once.
        final int interval = 200;
        initFrameData(animFrameItems, interval, isOneShot);
    }

    // 动画停止
    public void stopFrameAnim() {
        if (mAnimDrawable != null) {
            if (mAnimDrawable.isRunning()) {
                mAnimDrawable.stop();
            }
        }
    }

    public void startFrameAnim() {
        SCUiThreadUtil.runOnUiThread(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (mAnimDrawable != null) {
                    if (!mAnimDrawable.isRunning()) {
                        mAnimDrawable.start();
                    }
                }
                // Returning false removes this handler after one run, so each startFrameAnim call
                // tries to start the drawable at most once.
                return false;
            }
        });
    }
}
