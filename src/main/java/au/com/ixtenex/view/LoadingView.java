/*
 * Loading indicator that spins an inner view once start is called; construction only sets up the
 * injected view.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * Loading view
 */
public class LoadingView extends SCBaseView {

    @InjectView(id = R.id.rotateView)
    private View rotateView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingView(Context context) {
        super(context);
        initViews();
    }
    

    /**
     * start animation
     */
    public void start() {
        // The animation is reloaded on every call and restarts from the beginning; nothing in this
        // class stops it.
        Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.loading);
        rotateView.startAnimation(rotate);
    }

    private void initViews() {

    }

}
