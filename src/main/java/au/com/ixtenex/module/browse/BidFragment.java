/*
 * Shows a bid price view built in code with no layout inflation, keeps it in a field and returns
 * it as the fragment's root.
 */
package au.com.ixtenex.module.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.view.BidPriceView;

public class BidFragment extends BaseFragment {
    BidPriceView bidPriceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Built with the base fragment's context, so the inflater, container and saved state go
        // unused.
        return bidPriceView=new BidPriceView(mContext);
    }

    private void initViews(ViewGroup root) {
    }

}
