package com.seldatix.framework.util.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;

import junit.framework.Assert;

public class SCViewUtil {

    public static void setViewVisible(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * 隐藏控件，不占位置（GONE）
     */
    public static void hidenViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the layout into parent and returns parent, as LayoutInflater does when attaching,
     * so layouts with a merge root work as well.
     */
    public static View createViewByLayout(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, true);
    }

    /**
     * Inflates the named layout of the given R without a parent, so the returned view has no
     * layout params.
     */
    public static View createViewByLayoutName(RManager.RType rType, String layoutName) {
        int layoutId = SCResLoader.getInstance().getLayoutID(rType, layoutName);
        Assert.assertTrue(layoutId != -1);
        return LayoutInflater.from(SCBaseFrameworkApp.getApp()).inflate(layoutId, null);
    }
}
