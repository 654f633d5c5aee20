/*
 * Supplies a pager with one start page per slide model, building every page view once in the
 * constructor and then attaching or detaching those same views as the pager asks. Each view is
 * returned as its own page key, so isViewFromObject is a plain identity check.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import au.com.ixtenex.R;
import au.com.ixtenex.view.AppStartPageView;

import com.seldatix.framework.mvc.view.component.ImageSlide.ImageSlideItemModel;

import java.util.ArrayList;

/**
 * 引导页适配器
 */

public class StartPageImageSlideAdapter extends PagerAdapter {
    private ArrayList<ImageSlideItemModel> dataList;
    private ArrayList<AppStartPageView> pageViewList;
    private Context context;

    public StartPageImageSlideAdapter(Context context, ArrayList<ImageSlideItemModel> dataList) {
        this.context = context;
        this.dataList = dataList;

        pageViewList = new ArrayList<>();

        // Pages alternate background by index: 0, 2 and 4 use the yellow colour and 1, 3 and 5 the
        // blue one.
        for (int i = 0; i < dataList.size(); i++) {
            AppStartPageView appStartPageView = new AppStartPageView(context);
            if (i % 2 == 0) {
                appStartPageView.setContentBg(R.color.app_start_page_yellow_bgcolor);
            } else {
                appStartPageView.setContentBg(R.color.app_start_page_blue_bgcolor);
            }

            ImageSlideItemModel model = dataList.get(i);
            appStartPageView.setTitle(model.titleInfo);
            appStartPageView.setContent(model.contentInfo);
            appStartPageView.setImageRes(model.resId);

            pageViewList.add(appStartPageView);
        }
    }

    @Override
    public int getCount() {
        // Page views are built once, so dataList must keep its size after construction or
        // positions past the built views would fail.
        return dataList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in pageViewList and is added again if the pager returns
        // to this position.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViewList.get(position));

        return pageViewList.get(position);
    }

    @Override

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
