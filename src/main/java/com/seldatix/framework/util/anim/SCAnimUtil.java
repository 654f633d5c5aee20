/*
 * Resolves animation resource names to IDs through the framework resource loader, then plays them
 * on a view or assigns them to a ViewFlipper. The name-based flipper overload looks up both IDs in
 * the framework resource type and delegates to the ID-based overload. That overload loads each
 * animation with the flipper's own context.
 */
package com.seldatix.framework.util.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;

public class SCAnimUtil {

    /**
     * Each constant carries the resource name of its animation, which startAnim resolves to an ID
     * in the framework resource type.
     */
    public enum AnimType {
        shake("sc_framework_anim_shake");

        public String resAnimIdName;

        AnimType(String resAnimIdName) {
            this.resAnimIdName = resAnimIdName;
        }
    }

    public static void startAnim(AnimType animType, Animation.AnimationListener listener, View view) {
        String resAnimIdName = animType.resAnimIdName;
        int resAnimID = SCResLoader.getInstance().getAnimID(RManager.RType.FrameworkType, resAnimIdName);
        // A fresh Animation is loaded on every call, so the listener attached next belongs only to
        // this run.
        Animation shake = AnimationUtils.loadAnimation(view.getContext(), resAnimID);
        shake.setAnimationListener(listener);
        view.startAnimation(shake);
    }

    public static void updateFlipperAnim(ViewFlipper flipperView, int inAnimationResID,
            int outAnimationResID) {
        flipperView.setInAnimation(AnimationUtils.loadAnimation(flipperView.getContext(),
                inAnimationResID));
        flipperView.setOutAnimation(AnimationUtils.loadAnimation(flipperView.getContext(),
                outAnimationResID));
    }

    public static void updateFlipperAnim(ViewFlipper flipperView, String inAnimationName,
            String outAnimationName) {
        int inAnimID = SCResLoader.getInstance().getAnimID(RManager.RType.FrameworkType, inAnimationName);
        int outAnimID = SCResLoader.getInstance().getAnimID(RManager.RType.FrameworkType, outAnimationName);
        SCAnimUtil.updateFlipperAnim(flipperView, inAnimID, outAnimID);
    }
}
