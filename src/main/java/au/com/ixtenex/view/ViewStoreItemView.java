/*
 * Renders one store entry as an optional video preview, up to five image thumbnails, and
 * description and introduction text blocks, and reports taps through a ViewStoreListener. Callers
 * size the media with setVideoFlWidth, then pass a mixed media list to setVideoDealData. That
 * method splits the entries by type into videoList and previewImageList and ends in setImageUrl,
 * which chooses which image views and which of the two video frames are visible. videoUrl and
 * screenWidth are shared between these steps, so the width must be set before the data, and the
 * click handlers read videoUrl and previewImageList at tap time rather than when they are
 * attached.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.AddressNoteMedia;
import au.com.ixtenex.model.inpacket.base.Avatar;
import au.com.ixtenex.model.inpacket.base.ViewStoreVideoBean;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.UploadMorePhoto.picture.config.PictureSelectionConfig;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewStoreItemView extends SCBaseView {
    protected Context mContext;
    /**
     * URL of the first video, or null; setVideoLayout treats a blank value as no video and hides
     * both video frames, and the video click handler passes it to the listener.
     */
    private String videoUrl;
    @InjectView(id = R.id.view_store_top_layout)
    private LinearLayout topLayout;
    @InjectView(id = R.id.view_store_video_img)
    private RoundedImageView view_store_video_img;
    @InjectView(id = R.id.view_store_video_FL)
    private FrameLayout view_store_video_FL;

    @InjectView(id = R.id.view_store_video_single_img)
    private RoundedImageView view_store_video_single_img;
    @InjectView(id = R.id.view_store_video_single_FL)
    private FrameLayout view_store_video_single_FL;

    @InjectView(id = R.id.view_store_item_img_one)
    private RoundedImageView oneIv;
    @InjectView(id = R.id.view_store_item_img_two)
    private RoundedImageView twoIv;
    @InjectView(id = R.id.view_store_item_img_three)
    private RoundedImageView threeIv;
    @InjectView(id = R.id.view_store_item_img_four)
    private RoundedImageView fourIv;
    @InjectView(id = R.id.view_store_item_img_five)
    private RoundedImageView fiveIv;
    @InjectView(id = R.id.view_store_item_single_img)
    private RoundedImageView singleIv;

    @InjectView(id = R.id.view_store_item_layout)
    private LinearLayout viewStoreItemView;
    @InjectView(id = R.id.iew_store_item_line_view)
    private View lineView;
    @InjectView(id = R.id.view_store_item_desc)
    private TextView viewStoreItemDesc;
    @InjectView(id = R.id.view_store_item_title)
    private TextView viewStoreItemTitle;
    @InjectView(id = R.id.view_store_item_introduce_desc)
    private TextView viewStoreItemIntroduceDesc;
    @InjectView(id = R.id.view_store_item_introduce_text)
    private TextView viewStoreItemIntroduceTitle;
    /**
     * Set only by setVideoFlWidth; until then it is 0, so setImageWidth would give every thumbnail
     * a width of 0.
     */
    private int screenWidth;
    protected PictureSelectionConfig config;
    /**
     * Video entries from the latest setVideoDealData call; only its first element feeds videoUrl.
     */
    protected List<ViewStoreVideoBean> videoList = new ArrayList<>();
    /**
     * Image entries from the latest data; the listener receives this same list, so a tap reports
     * the image set current at tap time.
     */
    protected List<Avatar> previewImageList = new ArrayList<>();


    public ViewStoreItemView(Context context) {
        super(context);
        this.mContext = context;
        // initViews attaches listeners to the injected views, so those fields must already be
        // filled when the super constructor returns, or the setOnClickListener calls throw.
        initViews();
    }

    public ViewStoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    /**
     * Optional; every click handler checks it for null, so taps before it is set do nothing.
     */
    private ViewStoreListener viewStoreListener;

    public void setViewStoreClickListener(ViewStoreListener viewStoreClickListener) {
        this.viewStoreListener = viewStoreClickListener;
    }

    void initViews(){
        config = PictureSelectionConfig.getInstance();
        initClickListener();
    }

    public void initClickListener(){
        // Both video frames report position 11 with the current videoUrl; setVideoLayout keeps at
        // most one of them visible.
        setVideoItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != viewStoreListener){
                    viewStoreListener.videoOrImageClick(11,videoUrl,previewImageList);
                }
            }
        });
        // singleIv and oneIv both report position 0 because each shows the first entry of
        // previewImageList.
        singleIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != viewStoreListener){
                    viewStoreListener.videoOrImageClick(0,null,previewImageList);
                }
            }
        });
        oneIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != viewStoreListener){
                    viewStoreListener.videoOrImageClick(0,null,previewImageList);
                }
            }
        });
        // The remaining thumbnails report their index in previewImageList, 1 through 4.
        twoIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != viewStoreListener){
                    viewStoreListener.videoOrImageClick(1,null,previewImageList);
                }
            }
        });
        threeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != viewStoreListener){
                    viewStoreListener.videoOrImageClick(2,null,previewImageList);
                }
            }
        });
        fourIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != viewStoreListener){
                    viewStoreListener.videoOrImageClick(3,null,previewImageList);
                }
            }
        });
        fiveIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != viewStoreListener){
                    viewStoreListener.videoOrImageClick(4,null,previewImageList);
                }
            }
        });
    }

    /**
     * 设置顶部布局
     * @param type
     */
    public void setTopLayoutVisibility(int type){
        // Takes a View visibility constant such as View.GONE or View.VISIBLE.
        topLayout.setVisibility(type);
    }

    /**
     * Always reads the first element, so repeated calls while the list grows keep the first
     * video's URL; an empty list leaves videoUrl unchanged.
     */
    public void setVideoUrl(List<ViewStoreVideoBean> videos){
        if(!videos.isEmpty()){
            this.videoUrl = videos.get(0).getMediaVideoUrl();
        }
    }

    /**
     * A blank URL is skipped, leaving any earlier thumbnail in place; the same image goes into
     * both video frames so either layout can be shown.
     */
    public void setVideoImageUrl(String url){if(!Utils.isBlankStr(url)){
        ImageViewUtils.setImageUrl(url,view_store_video_img);
        ImageViewUtils.setImageUrl(url,view_store_video_single_img);
    }}

    public void setVideoFlWidth(int screenWidth){
        this.screenWidth = screenWidth;
        // The video thumbnail becomes the caller's width by 140 dp converted to pixels for the
        // device density; only the side-by-side frame's image is resized here.
        FrameLayout.LayoutParams videoLp = new FrameLayout.LayoutParams(screenWidth,Utils.dipToPixels(mContext,140));
        view_store_video_img.setLayoutParams(videoLp);
    }

    /**
     * 填充视频和图片数据
     * @param videoLists
     */
    public void setVideoDealData(List<AddressNoteMedia> videoLists){
        // Clears state left by an earlier call; resetting videoUrl lets later layout steps treat
        // an item with no type 2 entry as having no video.
        if(!videoList.isEmpty())
            videoList.clear();
        videoUrl = null;
        // An empty list hides the top layout and skips image processing, so the image views and
        // previewImageList keep their earlier state.
        setTopLayoutVisibility(videoLists.isEmpty() ? View.GONE : View.VISIBLE);
        if(!videoLists.isEmpty()){
            for (int i = 0; i < videoLists.size(); i++){
                // Type 2 entries are videos whose getUrl() is a String; for entries [image, video
                // A, video B], A and B join videoList, videoUrl becomes A, and only A's thumbnail
                // loads because it is set only when the list size is 1.
                if(2 == videoLists.get(i).getType()){
                    String video =  (String)videoLists.get(i).getUrl();
                    String videoImage = videoLists.get(i).getThumbnail();
                    videoList.add(new ViewStoreVideoBean(video,videoImage));
                    setVideoUrl(videoList);
                    if(1 == videoList.size())
                        setVideoImageUrl(videoImage);
                }
            }
            // Images are handled after the loop so setImageUrl sees the final videoUrl when
            // choosing between oneIv and singleIv.
            setImageDataDeal(videoLists);
        }
    }

    /**
     * 计算图片url
     * @param dataLists
     */
    public void setImageDataDeal(List<AddressNoteMedia> dataLists){
        // Clears earlier images; an empty input leaves every image view as it was.
        if(!previewImageList.isEmpty())
            previewImageList.clear();
        if(!dataLists.isEmpty()){
            for (int j = 0; j < dataLists.size(); j++) {
                // Type 0 entries are images whose getUrl() is a map with "image" and "thumbnail"
                // keys; String.valueOf turns a missing key into the text "null" rather than
                // throwing.
                if(dataLists.get(j).getType() == 0){
                    HashMap<String,String> photoImage = (HashMap<String,String>)dataLists.get(j).getUrl();
                    String  photoImageUrl = String.valueOf(photoImage.get("image"));
                    String  photoThumiImageUrl = String.valueOf(photoImage.get("thumbnail"));
                    previewImageList.add(new Avatar(photoImageUrl,photoThumiImageUrl));
                    // Any image at all resizes all five thumbnails to screenWidth by 140 dp.
                    setImageWidth();
                }
            }
            // Runs even when no type 0 entry was found; setImageUrl then hides every image view
            // and switches to the single video frame.
            setImageUrl(previewImageList);
        }
    }

    /**
     * 设置图片宽度
     */
    public void setImageWidth(){
        // One LayoutParams object is shared by all five views, giving them identical size and a
        // left margin of 15 raw pixels, not converted from dp.
        LinearLayout.LayoutParams resultLayoutParams = new LinearLayout.LayoutParams(
                screenWidth, Utils.dipToPixels(mContext, 140));
        resultLayoutParams.leftMargin = 15;
        oneIv.setLayoutParams(resultLayoutParams);
        twoIv.setLayoutParams(resultLayoutParams);
        threeIv.setLayoutParams(resultLayoutParams);
        fourIv.setLayoutParams(resultLayoutParams);
        fiveIv.setLayoutParams(resultLayoutParams);
    }

    /**
     * 渲染图片
     * @param list
     */
    public void setImageUrl(List<Avatar> list){
        if(!list.isEmpty()){
            // With any images the video uses the side-by-side frame; with none, the else branch
            // picks the single frame.
            setVideoLayout(false);
            // A lone image goes into oneIv beside the video when one exists, or into singleIv when
            // there is none.
            if(list.size() == 1){
                if(!Utils.isBlankStr(videoUrl)){
                    oneIv.setVisibility(View.VISIBLE);
                    ImageViewUtils.setImageUrl(list.get(0).getThumbnail(),oneIv);
                    singleIv.setVisibility(View.GONE);
                }else {
                    singleIv.setVisibility(View.VISIBLE);
                    ImageViewUtils.setImageUrl(list.get(0).getThumbnail(),singleIv);
                    oneIv.setVisibility(View.GONE);
                }
                twoIv.setVisibility(View.GONE);
                threeIv.setVisibility(View.GONE);
                fourIv.setVisibility(View.GONE);
                fiveIv.setVisibility(View.GONE);
            }else if(list.size() == 2){
                oneIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(0).getThumbnail(),oneIv);
                twoIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(1).getThumbnail(),twoIv);
                threeIv.setVisibility(View.GONE);
                fourIv.setVisibility(View.GONE);
                fiveIv.setVisibility(View.GONE);
                singleIv.setVisibility(View.GONE);
            }else if(list.size() == 3){
                oneIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(0).getThumbnail(),oneIv);
                twoIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(1).getThumbnail(),twoIv);
                threeIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(2).getThumbnail(),threeIv);
                fourIv.setVisibility(View.GONE);
                fiveIv.setVisibility(View.GONE);
                singleIv.setVisibility(View.GONE);
            }else if(list.size() == 4){
                oneIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(0).getThumbnail(),oneIv);
                twoIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(1).getThumbnail(),twoIv);
                threeIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(2).getThumbnail(),threeIv);
                fourIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(3).getThumbnail(),fourIv);
                fiveIv.setVisibility(View.GONE);
                singleIv.setVisibility(View.GONE);
            }else{
                // Five or more images show only the first five; seven images fill oneIv to fiveIv
                // with entries 0 to 4, while the listener still receives all seven.
                oneIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(0).getThumbnail(),oneIv);
                twoIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(1).getThumbnail(),twoIv);
                threeIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(2).getThumbnail(),threeIv);
                fourIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(3).getThumbnail(),fourIv);
                fiveIv.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(list.get(4).getThumbnail(),fiveIv);
                singleIv.setVisibility(View.GONE);
            }
        }else{
            oneIv.setVisibility(View.GONE);
            twoIv.setVisibility(View.GONE);
            threeIv.setVisibility(View.GONE);
            fourIv.setVisibility(View.GONE);
            fiveIv.setVisibility(View.GONE);
            singleIv.setVisibility(View.GONE);
            setVideoLayout(true);
        }
    }

    public void setVideoLayout(boolean isSingle){
        // A blank videoUrl hides both video frames whatever isSingle says, so setImageUrl can call
        // this in every branch.
        if(!Utils.isBlankStr(videoUrl)){
            if(isSingle){
                view_store_video_single_FL.setVisibility(VISIBLE);
                view_store_video_FL.setVisibility(GONE);
            }else{
                view_store_video_FL.setVisibility(VISIBLE);
                view_store_video_single_FL.setVisibility(GONE);
            }
        }else {
            view_store_video_single_FL.setVisibility(GONE);
            view_store_video_FL.setVisibility(GONE);
        }

    }
   /**
    * 设置描述信息
    */
    public void setDesc(String desc) {
        // A blank desc hides both the text and its title, and the divider follows.
        viewStoreItemDesc.setVisibility(Utils.isBlankStr(desc) ? View.GONE : View.VISIBLE);
        viewStoreItemTitle.setVisibility(Utils.isBlankStr(desc) ? View.GONE : View.VISIBLE);
        setLineVisibility(Utils.isBlankStr(desc) ? View.GONE : View.VISIBLE);
        viewStoreItemDesc.setText(desc);
    }

    public void setIntroduceDesc(String desc) {
        viewStoreItemIntroduceDesc.setVisibility(Utils.isBlankStr(desc) ? View.GONE : View.VISIBLE);
        viewStoreItemIntroduceTitle.setVisibility(Utils.isBlankStr(desc) ? View.GONE : View.VISIBLE);
        // setDesc and setIntroduceDesc drive the same divider, so whichever runs last decides it;
        // a non-blank desc followed by a blank introduction hides the line.
        setLineVisibility(Utils.isBlankStr(desc) ? View.GONE : View.VISIBLE);
        viewStoreItemIntroduceDesc.setText(desc);
    }

    public void setLineVisibility(int type) {
        lineView.setVisibility(type);
    }

    public void setItemViewClickListener(OnClickListener listener) {
        // Whole-item tap listener, separate from ViewStoreListener, which only reports video and
        // image taps.
        viewStoreItemView.setOnClickListener(listener);
    }

    public void setVideoItemClickListener(OnClickListener listener) {
        // Set on both frames so a tap works whichever one setVideoLayout left visible.
        view_store_video_FL.setOnClickListener(listener);
        view_store_video_single_FL.setOnClickListener(listener);
    }

    public interface ViewStoreListener {
        //11 = 视频，其余为点击图片的位置
        void videoOrImageClick(int positoin,String videoUrl,List<Avatar> urls);
    }
}
