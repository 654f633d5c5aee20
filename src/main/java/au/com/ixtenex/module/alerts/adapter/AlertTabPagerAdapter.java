/*
 * Supplies a fixed list of pre-built views to a ViewPager, one page per list entry. The pager
 * calls instantiateItem to attach a page's view to its container and destroyItem to detach it, and
 * the view itself serves as the page key.
 */
package au.com.ixtenex.module.alerts.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class AlertTabPagerAdapter extends PagerAdapter {

    /**
     * view list
     */
    private List<View> viewList;

    /**
     * Adapter constructor.传入构造函数初始化list
     */
    public AlertTabPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the very view it added.
        return view == object;
    }
}
