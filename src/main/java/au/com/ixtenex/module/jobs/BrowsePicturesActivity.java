/*
 * Shows a job's images in an auto-scrolling slide view. frameworkInitBaseData reads the job id
 * string from the intent under TYPE_ID_KEY. installViews then looks up that job's detail in
 * DataManager, converts its images into slide items and sets up the view. installViews acts only
 * when idString is already set, so frameworkInitBaseData must have run before it.
 */
package au.com.ixtenex.module.jobs;

import android.view.Gravity;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.UIDataAdapter;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.component.ImageSlide.ImageSlideItemModel;
import com.seldatix.framework.mvc.view.component.ImageSlide.SCFrameworkImageSlideView;

import java.util.ArrayList;

/**
 * 工作点击后的Page
 */
public class BrowsePicturesActivity extends AbsBaseActivity {

    @InjectView(id = R.id.imageSlideView)
    private SCFrameworkImageSlideView imageSlideView;

    /**
     * The list is static, so every instance of this activity shares it, and each load clears it
     * before refilling.
     */
    private static final ArrayList<ImageSlideItemModel> datalist = new ArrayList<ImageSlideItemModel>();

    public static final String TYPE_ID_KEY = "TYPE_ID_KEY";

    private String idString;

    @Override
    public void installViews() {
        super.installViews();

        // With no id extra, the slide view is left without data and is never started.
        if (idString != null) {
            // The id string is parsed as an int to look up the job detail held by DataManager.
            InPacketEntity2_6_3 entity2_6_3 = DataManager.getInstance().getJobDetail(Integer.valueOf(idString));
            L.d(DEBUG_TAG, entity2_6_3);
            datalist.clear();
            datalist.addAll( UIDataAdapter.convertToImageSlideItemModel( entity2_6_3.getImages() ) );
            updateImageSlideView();
        }
    }

    /**
     * The slide view receives its data before registerEvents and startAutoScroll are called on it.
     */
    private void updateImageSlideView() {
        imageSlideView.setIndicatorPositon(Gravity.CENTER);
        imageSlideView.setDataList(datalist);
        imageSlideView.registerEvents();
        imageSlideView.startAutoScroll();
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();

        idString = getIntent().getStringExtra(TYPE_ID_KEY);

        L.d(DEBUG_TAG, "id=", idString);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.job);
    }
}
