/*
 * Shows a rating and comment view built in code with the base fragment's context and returns it as
 * the fragment's root, with no layout inflation.
 */
package au.com.ixtenex.module.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.view.RateCommentView;

public class JobRateFragment extends BaseFragment {
    RateCommentView rateCommentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return rateCommentView=new RateCommentView(mContext);
    }

    private void initViews(ViewGroup root) {
    }
}
