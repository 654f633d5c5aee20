/*
 * Base for job-state fragments: tracks whether the map is expanded and holds a listener that
 * receives that flag.
 */
package au.com.ixtenex.module.jobs.state;

/**
 * baseFragment
 */
public class StateBaseFragment extends JobStateBaseFragment {

    protected boolean mapIsExpanded = false;
    protected MapClickListener mMapClickListener;

    public void setMapClickListener(MapClickListener mapClickListener) {
        mMapClickListener = mapClickListener;
    }

    /**
     * Callback through which a state fragment passes the current expanded state of the map to its
     * host.
     */
    public interface MapClickListener {
        public void onMapClickListener(boolean mapIsExpanded);
    }
}
