/*
 * Shows one equipment entry passed in through the intent, lets the user take or pick a photo for
 * it, uploads that photo and then sends command CMD_2_2_13 to link the uploaded media id to the
 * entry's type. frameworkInitBaseData reads the entry, and installViews uses it to fill the label
 * and any image already stored on the server; installViews skips both when the entry is null. A
 * newly picked file is kept in mFilePath, and equipmentImgId is reset to 0. Pressing upload then
 * runs uploadImage first, and its success callback stores the new id and calls updateEqupmentImage
 * again to send the command. Permission and activity results are passed back into
 * PickPictureController.
 */
package au.com.ixtenex.module.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_12;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_13;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2_13;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.grid.GridItemEntity;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.io.File;

public class EquipmentImageActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Intent extra key under which callers put the serializable equipment entry;
     * EquipmentListActivity uses it when an item is tapped.
     */
    public static final String EQUIPMENT_DATA_KEY = "equipmentDataKey";
    /**
     * PickPictureController writes camera and crop output to this path.
     */
    private String saveImagePath;
    private PickPictureController mPickPictureController;
    /**
     * Media id of the uploaded picture. A value of 0 means the current picked file has not been
     * uploaded yet, which updateEqupmentImage checks.
     */
    private int equipmentImgId;
    /**
     * Local path of the last picked picture. It is null until onActivityResult delivers one.
     */
    private String mFilePath;
    private InPacketEntity2_2_12 equipmentEntity;

    @InjectView(id = R.id.equipment_img_container)
    private View equipmentImgContainerBtn;

    @InjectView(id = R.id.equipment_document_img)
    private ImageView equipmentDocumentIV;
    @InjectView(id = R.id.equipment_upload_flag_view)
    private View equipmentUploadFlagView;

    @InjectView(id = R.id.equipment_photo_flag_tv)
    private TextView equipmentFlagTv;

    @InjectView(id = R.id.common_btn)
    private Button submitBtn;

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.equipment);
    }

    @Override
    public void installViews() {
        super.installViews();

        submitBtn.setText(getString(R.string.upload));

        // The container's height is the screen width less 40 dp, as converted by
        // Utils.dipToPixels. For example, if that conversion gives 120 px on a 1080 px wide
        // screen, the height is 960 px.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getScreenWidth(this) - Utils.dipToPixels(mContext, 40));
        equipmentImgContainerBtn.setLayoutParams(mParams);

        // The file name is fixed, so each new capture replaces the previous file in the app's
        // pictures directory.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + "insuranceIMG.png";
        mPickPictureController = new PickPictureController(saveImagePath, mContext, this, false);

        if (equipmentEntity != null) {
            equipmentFlagTv.setText(getString(R.string.tap_upload_equipment, equipmentEntity.getTypeName()));
            // The server image is loaded only when the entry has media with a non-blank image
            // string; otherwise the upload placeholder stays visible.
            if (equipmentEntity.getMedia() != null && !Utils.isBlankStr(equipmentEntity.getMedia().getImage())) {
                String imgUrl = equipmentEntity.getMedia().getImage();
                setEquipmentImg(imgUrl);
            }
        }
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        equipmentEntity = (InPacketEntity2_2_12) getIntent().getSerializableExtra(EQUIPMENT_DATA_KEY);
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        equipmentImgContainerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the picker dialog opens over the screen.
                SCKeyboardUtil.hideKeyboard(EquipmentImageActivity.this);
                mPickPictureController.showPickPicDialog();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit goes through updateEqupmentImage, which decides whether to upload the
                // file first or send the command directly.
                updateEqupmentImage();
            }
        });
    }

    private void uploadImage(String filePath) {
        // On success, the returned tag id becomes both equipmentImgId and the media id. The big
        // and small paths are copied into a new media entity on the entry, and updateEqupmentImage
        // is called again. Because the id is now set, that second call sends the command instead
        // of uploading. On failure nothing changes, so the next press retries the same file.
        ImageDataManager.getInstance().executeUploadImage(this, true, filePath, new ImageDataManager.ResulCallBack() {

            @Override
            public void onResultCallBack(boolean result, GridItemEntity mGridItemEntity) {
                if (result) {
                    L.d(DEBUG_TAG, "smallFilePath", mGridItemEntity.smallFilePath);
                    equipmentImgId = mGridItemEntity.getTagId();
                    InPacketEntity2_3 media = new InPacketEntity2_3();
                    media.setId(mGridItemEntity.getTagId());
                    media.setImage(mGridItemEntity.bigFilePath);
                    media.setThumbnail(mGridItemEntity.smallFilePath);
                    equipmentEntity.setMedia(media);
                    updateEqupmentImage();
                }
            }
        });
    }

    void updateEqupmentImage() {
        // A picked image that has not been uploaded yet is uploaded first
        if (equipmentImgId == 0 && mFilePath != null) {
            uploadImage(mFilePath);
            return;
        }
        // Reached when an upload has finished, or when no file was picked. In the second case
        // equipmentImgId is still 0, so the command is sent with media id 0.
        OutPacketEntity2_2_13 mPacketEntity = new OutPacketEntity2_2_13();
        mPacketEntity.setType(equipmentEntity.getTypeId());
        mPacketEntity.setMediaId(equipmentImgId);

        new CommonCMDTask<InPacketEntity2_2_13>(this, true, true, CMDType.CMD_2_2_13) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_13> packetBaseEntity) {
                super.onLogicSuccess(packetBaseEntity);
                // Only success shows a tip. Failure is left to the base task's handling.
                updateSuccess();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_2_13> packetBaseEntity) {
                super.onLogicFailed(packetBaseEntity);
            }
        }.execute(mPacketEntity);
    }

    void updateSuccess() {
        showTip(getString(R.string.ppost_name), getString(R.string.save_equipment_success), true);
    }

    /**
     * Swaps the placeholder for the image view, then loads the URL, showing the loading drawable
     * until it arrives.
     */
    void setEquipmentImg(String imgUrl) {
        equipmentDocumentIV.setVisibility(View.VISIBLE);
        equipmentUploadFlagView.setVisibility(View.GONE);
        ImageViewUtils.setImageUrl(imgUrl, equipmentDocumentIV, null, R.drawable.ic_profile_car_loading);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs when Utils.verifyPermissions rejects the grant results.
        if (!Utils.verifyPermissions(grantResults)) {
            // Android returns empty arrays when the permission request is interrupted, so there is
            // nothing to inspect.
            if (permissions.length==0){
                return;
            }
            boolean isNeverAsk = false;
            // A permission counts as never-ask when the system will no longer show a rationale and
            // it is still not granted. One such permission is enough to set the flag.
            for (String permission : permissions) {
                boolean showPrompt = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (!showPrompt && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    isNeverAsk = true;
                }
            }
            if (isNeverAsk) {
                // The request code selects the camera or photo wording. Any other code shows no
                // dialog.
                if (requestCode == PickPictureController.requestPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }

            }
            // A plain denial, without never-ask, ends here and does not start the picker.
            return;
        }
        // Once permissions are granted, the action that asked for them is resumed.
        if (requestCode == PickPictureController.requestPermissionCamera) {
            mPickPictureController.startCameraTake();
        } else if (requestCode == PickPictureController.requestPermissionPhoto) {
            mPickPictureController.startChoicePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and any other request code are ignored. Only the four picker codes are
        // forwarded to the controller.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case PickPictureController.PICK_PIC_WITH_CAMERA:
                case PickPictureController.PICK_PIC_WITH_PHOTO:
                case PickPictureController.CROP_BIG_PICTURE:
                case PickPictureController.PICK_PIC_WITH_PHOTO_KITKAT:
                    mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {

                        @Override
                        public void onCallBack(String filePath, Object... params) {
                            if (filePath != null) {
                                L.d(DEBUG_TAG, "filePath", filePath, params);
                                // Decodes the full file into a bitmap so the preview shows the
                                // picked image before any upload.
                                final Bitmap bm = BitmapFactory.decodeFile(filePath);
                                equipmentDocumentIV.setImageBitmap(bm);
                                equipmentDocumentIV.setVisibility(View.VISIBLE);
                                equipmentUploadFlagView.setVisibility(View.GONE);
                                mFilePath = filePath;
                                // Resetting the id makes the next upload press upload this new
                                // file instead of reusing the previous media id.
                                equipmentImgId = 0;
                            }
                        }
                    });

                    break;
            }
    }
}
