/*
 * Builds a five-page intro slideshow from three parallel resource arrays and leaves it by opening
 * the login screen. frameworkInitBaseData turns each index into one slide model, and
 * registerEvents hands that list to the slide view and sets the same listener on its last-page and
 * skip buttons. The activity runs full screen without the base layout, and its title-bar and
 * tab-bar hooks do nothing.
 */
package au.com.ixtenex.module.user;

import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.view.StartPageImageSlideView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.component.ImageSlide.ImageSlideItemModel;

import java.util.ArrayList;

public class UserGuideActivity extends AbsBaseActivity {

    @InjectView(id = R.id.start_page_image_slide_view)
    private StartPageImageSlideView imageSlideView;

    private ArrayList<ImageSlideItemModel> datalist = new ArrayList<>();

    /**
     * The three arrays are read at the same index, so they must keep equal lengths. The loop is
     * bounded by resIdArray alone, so a shorter title or content array throws
     * ArrayIndexOutOfBoundsException.
     */
    private int resIdArray[] = new int[]{R.drawable.app_start_page1, R.drawable.app_start_page2, R.drawable.app_start_page3, R.drawable.app_start_page4, R.drawable.app_start_page5};
    private int titleIdArray[] = new int[]{R.string.app_start_page_title1, R.string.app_start_page_title2, R.string.app_start_page_title3, R.string.app_start_page_title4, R.string.app_start_page_title5};
    private int contentIdArray[] = new int[]{R.string.app_start_page_content1, R.string.app_start_page_content2, R.string.app_start_page_content3, R.string.app_start_page_content4, R.string.app_start_page_content5};

    @Override
    protected boolean isNeedBaseLayout() {
        return false;
    }

    @Override
    public void frameworkInitBaseData() {
        int resSize = resIdArray.length;

        for (int i = 0; i < resSize; i++) {
            ImageSlideItemModel imageSlideItemModel = new ImageSlideItemModel();
            // Slide i gets title i, content i and image i, e.g. index 0 pairs page1's title,
            // content and drawable.
            imageSlideItemModel.setImageTitleAndResId(getString(titleIdArray[i]), getString(contentIdArray[i]), resIdArray[i]);
            datalist.add(imageSlideItemModel);
        }
    }

    @Override
    public void registerEvents() {
        imageSlideView.setDataList(datalist);
        imageSlideView.registerEvents();

        imageSlideView.setLastBtnClickListener(skipClickListener);
        imageSlideView.setSkipBtnClickListener(skipClickListener);
    }

    @Override
    public void frameworkInitTitleBar() {
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }


    @Override
    public void frameworkInitTabBar() {

    }


    /**
     * Shared by both exits, so finishing the slides and skipping them behave the same: this
     * activity is popped, then login is pushed.
     */
    View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 关闭 Activity
            pop();

            push(LoginActivity.class, null);
        }
    };
}
