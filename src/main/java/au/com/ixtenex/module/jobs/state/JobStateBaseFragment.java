/*
 * Base for job state screens. It inflates a frame with a tip slot and a content slot, and
 * subclasses fill those slots through the setContentLayout and setTipContentLayout helpers. Unless
 * needDefalutEmptyView is overridden to return false, an EmptyView covering the tip slot is added
 * while the view is created. The host passes the job in through setJobDetail, and subclasses read
 * it from mJobDetail. The slots exist only after onCreateView, so the helpers must not be called
 * before it.
 */
package au.com.ixtenex.module.jobs.state;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.EmptyView;

public class JobStateBaseFragment extends BaseFragment {

    /**
     * These slots come from fragment_base_state. They stay null until onCreateView runs, and also
     * when a subclass inflates its own layout without calling this one.
     */
    protected ViewGroup mRootView;
    protected FrameLayout mTipContent;
    protected EmptyView mEmptyView;
    protected FrameLayout mFragmentContent;
    /**
     * Set by the host before the view is built. The subclasses shown read it while building their
     * views, so setting it later does not change a view that already exists.
     */
    protected InPacketEntity2_6_3 mJobDetail;

    public InPacketEntity2_6_3 getJobDetail() {
        return mJobDetail;
    }

    public void setJobDetail(InPacketEntity2_6_3 jobDetail) {
        this.mJobDetail = jobDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_base_state, container, false);
        initViews(mRootView);
        return mRootView;
    }

    private void initViews(ViewGroup inflate) {
        mTipContent = ViewUtils.getView(inflate, R.id.tipContent);
        mFragmentContent = ViewUtils.getView(inflate, R.id.fragmentContent);

        // Calls an overridable hook so a subclass can skip or replace the default empty view. It
        // runs during view creation, before subclasses use mEmptyView.
        if (needDefalutEmptyView()) {
            onCreateEmptyView();
        }

    }

    public View setContentLayout(int id) {

        // inflate with a root attaches the new views to mFragmentContent and returns that root,
        // not the inflated layout, so callers find child views through the returned container.
        return LayoutInflater.from(mContext).inflate(id, mFragmentContent);
    }

    public void setContentLayout(View child) {
        mFragmentContent.addView(child);
    }

    public void setContentLayout(View child, ViewGroup.LayoutParams params) {
        mFragmentContent.addView(child, params);
    }

    public View setTipContentLayout(int id) {

        // Same attach-and-return-root behaviour as the content version, for the tip slot.
        return LayoutInflater.from(mContext).inflate(id, mTipContent);
    }

    public void setTipContentLayout(View child) {
        mTipContent.addView(child);
    }

    public void setTipContentMatchLayout(View child) {
        // MATCH_PARENT in both directions makes the child cover the whole tip slot.
        mTipContent.addView(child, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTipContentLayout(View child, ViewGroup.LayoutParams params) {
        mTipContent.addView(child, params);
    }

    /**
     * A subclass returns false to leave mEmptyView null and the tip slot empty.
     */
    protected boolean needDefalutEmptyView() {
        return true;
    }

    /**
     * A subclass can override this to supply its own empty view; the default fills the tip slot.
     */
    protected void onCreateEmptyView() {
        mEmptyView = new EmptyView(mContext);
        setTipContentMatchLayout(mEmptyView);
    }

}
