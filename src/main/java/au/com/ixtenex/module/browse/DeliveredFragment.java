/*
 * Inflates the delivered-status layout and looks up its destination address view once, when the
 * fragment's view is created.
 */
package au.com.ixtenex.module.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.AddrItemView;

public class DeliveredFragment extends BaseFragment {
    private AddrItemView destinationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout
                .view_job_status_delivered, container, false);

        initViews(rootView);
        return rootView;
    }

    private void initViews(ViewGroup root) {
        // The cast assumes the view with the destinationView id is an AddrItemView and throws
        // ClassCastException otherwise.
        destinationView = (AddrItemView) ViewUtils.getView(root, R.id.destinationView);

    }

}
