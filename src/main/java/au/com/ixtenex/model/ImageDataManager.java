/*
 * Singleton that uploads a file by path to the server and passes the parsed reply to the caller's
 * callback. Every public upload method wraps the path in an OutPacketEntity2_3 and runs an
 * anonymous CommonCMDTask whose command type decides the reply entity: CMD_2_3 for images and
 * generic files, CMD_2_3_1 for MP3 and CMD_2_3_2 for MP4. The two executeUploadImage overloads
 * share executeCMD_2_3, which turns the reply into a GridItemEntity. The executeUploadFile methods
 * differ in also reporting logic failures as (false, null). The only state beyond the base list is
 * detailMap, which clear() empties together with the base data.
 */
package au.com.ixtenex.model;

import android.app.Activity;

import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.grid.GridItemEntity;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.HashMap;

/**
 * 图片管理类
 */
public class ImageDataManager extends BaseDataManager<GridItemEntity> {

    public static final String TAG = "ImageDataManager";
    /**
     * Lazily created by getInstance; the private constructor leaves that method as the only way to
     * get an instance.
     */
    private static ImageDataManager sInstance = null;
    /**
     * Raw detail entries keyed by id string; this class only empties it, in clear().
     */
    private HashMap<String, InPacketEntity2_6> detailMap = new HashMap<String, InPacketEntity2_6>();

    private ImageDataManager(){}

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops a thread that waited on the lock from building another instance.
     */
    public static ImageDataManager getInstance() {
        if (sInstance == null) {
            synchronized (ImageDataManager.class){
                if (sInstance == null){
                    sInstance = new ImageDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 上传文件接口
     * @param image_url 上传文件路径
     */
    public void executeUploadImage(Object uiContext, boolean showLoading, String image_url
            , ResulCallBack mCallBack) {
        // Passes the caller's loading flag through unchanged; the Activity overload below always
        // passes false instead.
        executeCMD_2_3(uiContext, showLoading, image_url, mCallBack);
    }

    /**
     * 上传文件接口
     * @param image_url 上传文件路径
     */
    public void executeUploadImage(Activity actContext, String image_url
            , ResulCallBack mCallBack) {
        executeCMD_2_3(actContext, false, image_url, mCallBack);
    }

    /**
     * 统一接口：上传文件接口
     * @param image_url 上传文件路径
     */
    private void executeCMD_2_3(Object uiContext, boolean showLoading
            , String image_url, final ResulCallBack mCallBack) {

        // The request carries only the local path of the file to upload.
        OutPacketEntity2_3 outPacketEntity2_3 =
                new OutPacketEntity2_3(image_url);

        CommonCMDTask<InPacketEntity2_3> uploadTask =
                new CommonCMDTask<InPacketEntity2_3>(uiContext, showLoading, "", CMDType.CMD_2_3) {

                    // Only the success handler is overridden, so mCallBack is reached from here
                    // alone; a failed upload never calls it from this method, and the flag passed
                    // is always true.
                    @Override
                    public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> inPacketBaseEntity) {

                        InPacketEntity2_3 response
                                = inPacketBaseEntity.getResult();

                        // Maps the reply onto a grid item: thumbnail to smallFilePath, full image
                        // to bigFilePath, and the server id as the tag id used to identify the
                        // item later.
                        GridItemEntity gridItemEntity = new GridItemEntity();
                        gridItemEntity.smallFilePath = response.getThumbnail();
                        gridItemEntity.bigFilePath = response.getImage();
                        gridItemEntity.setTagId(response.getId());

                        L.d(ImageDataManager.TAG, "smallFilePath=", gridItemEntity.smallFilePath, "item.bigFilePath=", gridItemEntity.bigFilePath);
                        L.d(ImageDataManager.TAG, "response=", response);
                        // The callback is optional; with null the upload still runs and only the
                        // log lines show the result.
                        if (mCallBack != null) {
                            mCallBack.onResultCallBack(true, gridItemEntity);
                        }
                    }
                };

        uploadTask.execute(outPacketEntity2_3);
    }


    /**
     * 统一接口：上传文件接口
     * @param image_url 上传文件路径
     */
    public void executeUploadFile(Object uiContext, boolean showLoading
            , String image_url
            , final Request.CallBack<InPacketEntity2_3> mCallBack) {
        // Convenience overload that keeps error display on by passing showError as true.
        executeUploadFile(uiContext, showLoading, true, image_url, mCallBack);
    }
    /**
     * 统一接口：上传文件接口
     * @param image_url 上传文件路径
     */
    public void executeUploadFile(Object uiContext, boolean showLoading, boolean showError
            , String image_url, final Request.CallBack<InPacketEntity2_3> mCallBack) {

        OutPacketEntity2_3 outPacketEntity2_3 =
                new OutPacketEntity2_3(image_url);

        CommonCMDTask<InPacketEntity2_3> uploadTask =
                new CommonCMDTask<InPacketEntity2_3>(uiContext, showLoading, showError,"", CMDType.CMD_2_3) {

                    // Calls super first so the task's own failure handling still runs, then tells
                    // the caller with a null result, so callbacks must check the flag before using
                    // the entity.
                    @Override
                    public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_3> inPacketBaseEntity) {
                        super.onLogicFailed(inPacketBaseEntity);
                        if (mCallBack != null) {
                            mCallBack.onCallBack(false, null);
                        }
                    }

                    @Override
                    public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> inPacketBaseEntity) {

                        InPacketEntity2_3 response
                                = inPacketBaseEntity.getResult();
                        // Copies the envelope's source onto the result object so the caller can
                        // read it from the entity alone.
                        response.setSource(inPacketBaseEntity.getSource());

                        L.d(ImageDataManager.TAG, "response=", response);
                        if (mCallBack != null) {
                            // Unlike executeCMD_2_3, the flag passed on is the envelope's success
                            // value rather than a fixed true.
                            mCallBack.onCallBack(inPacketBaseEntity.getSuccess(), response);
                        }
                    }
                };

        uploadTask.execute(outPacketEntity2_3);
    }
    /**
     * 统一接口：上传文件接口
     * @param music_url 上传文件路径
     */
    public void executeUploadFileMp3(Object uiContext, boolean showLoading
            , String music_url
            , final Request.CallBack<InPacketEntity2_3_1> mCallBack) {

        OutPacketEntity2_3 outPacketEntity2_3 =
                new OutPacketEntity2_3(music_url);

        // MP3 uploads use CMD_2_3_1 and this constructor has no showError argument; no failure
        // handler is overridden, so the callback only fires from onLogicSuccess.
        CommonCMDTask<InPacketEntity2_3_1> uploadTask =
                new CommonCMDTask<InPacketEntity2_3_1>(uiContext, showLoading, "",CMDType.CMD_2_3_1) {

                    @Override
                    public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3_1> inPacketBaseEntity) {

                        InPacketEntity2_3_1 response
                                = inPacketBaseEntity.getResult();
                        // Same source copy as the generic file upload, so MP3 results also carry
                        // it.
                        response.setSource(inPacketBaseEntity.getSource());

                        L.d(ImageDataManager.TAG, "response=", response);
                        if (mCallBack != null) {
                            mCallBack.onCallBack(inPacketBaseEntity.getSuccess(), response);
                        }
                    }
                };

        uploadTask.execute(outPacketEntity2_3);
    }
    /**
     * 统一接口：上传文件接口
     * @param music_url 上传文件路径
     */
    public void executeUploadFileMP4(Object uiContext, boolean showLoading, boolean showError
            , String music_url
            , final Request.CallBack<InPacketEntity2_3_2> mCallBack) {

        OutPacketEntity2_3 outPacketEntity2_3 =
                new OutPacketEntity2_3(music_url);

        // MP4 uploads use CMD_2_3_2 and take showError; unlike the MP3 path, the source is not
        // copied onto the result here.
        CommonCMDTask<InPacketEntity2_3_2> uploadTask =
                new CommonCMDTask<InPacketEntity2_3_2>(uiContext, showLoading, showError,"", CMDType.CMD_2_3_2) {

                    @Override
                    public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3_2> inPacketBaseEntity) {

                        InPacketEntity2_3_2 response
                                = inPacketBaseEntity.getResult();

                        L.d(ImageDataManager.TAG, "response=", response);
                        if (mCallBack != null) {
                            mCallBack.onCallBack(inPacketBaseEntity.getSuccess(), response);
                        }
                    }
                };

        uploadTask.execute(outPacketEntity2_3);
    }

    //网络请求返回结果接口
    public interface ResulCallBack{
        /**
         * result is always true when called from executeCMD_2_3, since only its success path
         * invokes this.
         */
        public void onResultCallBack(boolean result, GridItemEntity gridItemEntity);
    }

    public interface ResultDetailCallBack {
        public void onDetailCallBack(boolean result, InPacketEntity2_6 detail);
    }

    /**
     * Tells the base class which element type its list holds.
     */
    @Override
    protected Class<GridItemEntity> getTargetTClass() {
        return GridItemEntity.class;
    }

    @Override
    public void clear() {
        // Base data is cleared first, then the detail cache, so both are empty after the call.
        super.clear();
        detailMap.clear();
    }
}
