/*
 * Collects and saves the user's vehicle details during registration: make, model, number, vehicle
 * type and an optional picture. installViews fills the TransportationView from the cached user
 * info in the User singleton. The save button runs submitParams, which validates the fields and
 * then either uploads a newly picked picture first or sends the vehicle update directly. Picking a
 * picture sets mFilePath and resets carImgId, so the next save goes through uploadImage, whose
 * success callback sends a CMD_2_2 update carrying the uploaded image id. Either successful update
 * replaces the cached user info and posts a register push event.
 */
package au.com.ixtenex.module.register;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_0;
import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.inpacket.base.Transportation;
import au.com.ixtenex.model.inpacket.base.Vehicle;
import au.com.ixtenex.model.outpacket.outPacket2_2.VehicleOutPacketEntity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.TransportationView;
import au.com.ixtenex.view.grid.GridItemEntity;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RegisterPushEntity;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusUtils;

import java.io.File;

/**
 * Register:
 * vehicle information (make/model/number/type/picture)
 */

public class RegisterStepVehicleActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private final int VEHICLEINSURANCE_REQUEST_CODE = 1;
    @InjectView(id = R.id.transportationView)
    private TransportationView transportationView;
    @InjectView(id = R.id.common_btn)
    private Button saveBtn;
    /**
     * Path of the most recently picked or cropped picture, null until one is picked. A non-empty
     * value while carImgId is 0 makes submitParams upload it before saving.
     */
    private String mFilePath;
    /**
     * Output path handed to PickPictureController when it is constructed in installViews.
     */
    String saveImagePath;

    private PickPictureController mPickPictureController;
    /**
     * Stays 0 until an upload succeeds, and returns to 0 when a new picture is picked. A failed
     * upload leaves it at 0, so the next save tries the
     * upload again.
     */
    private int carImgId;

    @Override
    public void installViews() {
        super.installViews();
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + "new_vehicle.png";

        saveBtn.setText(getString(R.string.save));
        transportationView.setCarNumberEtvUpercase();
        mPickPictureController = new PickPictureController(saveImagePath, mContext, this, false);

        // Fields are filled only when cached user info exists. Transportation is set even when the
        // cached vehicle is null, but make, model, number and image need a vehicle, and a vehicle
        // with no picture gets an empty image string.
        if (User.getInstance().getUserInfo() != null) {
            transportationView.setTransportionInfo(User.getInstance().getUserInfo().getTransportation());
            if (User.getInstance().getUserInfo().getVehicle() != null) {
                transportationView.setCarMake(User.getInstance().getUserInfo().getVehicle().getMaker());
                transportationView.setCarModel(User.getInstance().getUserInfo().getVehicle().getModel());
                transportationView.setCarNumber(User.getInstance().getUserInfo().getVehicle().getNumber());
                transportationView.setCarImage(User.getInstance().getUserInfo().getVehicle().getPicture() != null ? User.getInstance().getUserInfo().getVehicle().getPicture().getImage() : "");
            }
        }
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(getString(R.string.vehicle_information));
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        // Tapping the image area opens the pick dialog; the chosen picture comes back through
        // onActivityResult.
        transportationView.setClickImageUploadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickPictureController.showPickPicDialog();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitParams();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled pick leaves mFilePath and carImgId as
        // they were.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            }
            // picture pick / capture / crop results
            switch (requestCode) {
                // All four picture request codes go back to the controller, which calls back with
                // the final file path.
                case PickPictureController.PICK_PIC_WITH_CAMERA:
                case PickPictureController.PICK_PIC_WITH_PHOTO:
                case PickPictureController.CROP_BIG_PICTURE:
                case PickPictureController.PICK_PIC_WITH_PHOTO_KITKAT:
                    mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                        @Override
                        public void onCallBack(String filePath, Object... objects) {
                            L.d(DEBUG_TAG, "filePath", filePath, objects);
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            transportationView.setCarImage(bitmap);
                            mFilePath = filePath;
                            // Clearing the id forces the next save to upload this file, even if an
                            // earlier picture was already uploaded.
                            carImgId = 0;
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the keyboard, then opens SearchviewFilterActivity with the filter type; its result
     * returns through onActivityResult under the given request code.
     */
    void jumpSelectFilterActivity(int type, int requestCode) {
        SCKeyboardUtil.hideKeyboard(this);
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", type);
        startActivityForResult(intent, requestCode);
    }

    private void uploadImage(String filePath) {
        // upload image, then update vehicle info with the new image id
        ImageDataManager.getInstance().executeUploadImage(this, true, filePath, new ImageDataManager.ResulCallBack() {
            @Override
            public void onResultCallBack(boolean isSuccess, GridItemEntity itemEntity) {
                // On failure nothing further happens: no update is sent and carImgId stays 0.
                if (isSuccess) {
                    L.d(DEBUG_TAG, "smallFilePath", itemEntity.smallFilePath);

                    // The cached thumbnail is updated only when a cached vehicle with a picture
                    // exists; otherwise the cache keeps its old state until the CMD_2_2 reply
                    // replaces it.
                    if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getVehicle() != null && User.getInstance().getUserInfo().getVehicle().getPicture() != null) {
                        User.getInstance().getUserInfo().getVehicle().getPicture().setThumbnail(itemEntity.smallFilePath);
                    }

                    // Storing the returned tag id means a later save without a new pick skips the
                    // upload. The vehicle is rebuilt around an Images object that carries only
                    // this id.
                    carImgId = itemEntity.getTagId();
                    Transportation transportation = transportationView.getTransportationInfo();
                    Images images = new Images();
                    images.setId(carImgId);
                    Vehicle vehicle = transportationView.getVehicleInfo(images);
                    updateVehicleInfo(transportation, vehicle);
                }
            }
        });
    }

    /**
     * When cached user info is loaded, the tracking, reviewed and role values are copied
     * from it into the request alongside the vehicle data.
     */
    void updateVehicleInfo(Transportation transportation, Vehicle vehicle) {
        VehicleOutPacketEntity outPacketEntity = new VehicleOutPacketEntity(transportation, vehicle);
        if (User.getInstance().getUserInfo() != null) {
            outPacketEntity.setAllowTracking(User.getInstance().getUserInfo().isAllowTracking());
            outPacketEntity.setReviewed(User.getInstance().getUserInfo().isReviewed());
            outPacketEntity.setRole(User.getInstance().getUserInfo().getRole());
        }
        // CMD_2_2 request: success stores the reply as the cached user info and reports success;
        // failure only runs the base handling.
        new CommonCMDTask<InPacketEntity2_2>(this, false, false, CMDType.CMD_2_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2> responsePacketEntity) {
                InPacketEntity2_2 entity = responsePacketEntity.getResult();
                User.getInstance().setUserInfo(entity);
                updateSuccess();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_2> responsePacketEntity) {
                super.onLogicFailed(responsePacketEntity);
            }
        }.execute(outPacketEntity);
    }


    /**
     * Checks run in order: non-blank make, model and number, then a selected vehicle type, then
     * any pending picture upload. Each failed check returns without sending a request.
     */
    void submitParams() {
        Transportation transportation = transportationView.getTransportationInfo();
        if (!ValidateFactory.validateNotBank(transportationView.getCarMakeEtv(), transportationView.getCarModeEtv(), transportationView.getCarNumberEtv())) {
            return;
        }

        // A check count of 0 means no vehicle type is selected.
        if (transportationView.getCheckNum() == 0) {
            showTip("Please select your vehicle type.");
            return;
        }

        // A picked picture that is not yet uploaded diverts to uploadImage, which sends CMD_2_2
        // itself once the upload succeeds. For example, after a pick, the first save uploads; if
        // the upload returns id 57, carImgId becomes 57, and a second save skips this branch and
        // takes the CMD_2_2_0 path below.
        if (StringUtils.isNoneEmpty(mFilePath) && carImgId == 0) {
            uploadImage(mFilePath);
            return;
        }

        // Without a new upload, the cached picture is reused, or null when the cached vehicle has
        // none or no cached user info is loaded.
        Vehicle vehicle = transportationView.getVehicleInfo(User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getVehicle() != null ? User.getInstance().getUserInfo().getVehicle().getPicture() : null);
        VehicleOutPacketEntity outPacketEntity = new VehicleOutPacketEntity(transportation, vehicle);
        // The CMD_2_2_0 reply is stored as the cached user info, just like the CMD_2_2 path.
        new CommonCMDTask<InPacketEntity2_2_0>(this, CMDType.CMD_2_2_0) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_0> responsePacketEntity) {
                InPacketEntity2_2 entity = responsePacketEntity.getResult();
                User.getInstance().setUserInfo(entity);
                updateSuccess();
            }
        }.execute(outPacketEntity);
    }

    /**
     * Shows the saved message, then posts registerNewFlag through RxBusUtils.
     */
    void updateSuccess() {
        showTip(getString(R.string.ppost_name), getString(R.string.saved_vehicle_information_successfully), true);
        RxBusUtils.sendRegisterPush(RegisterPushEntity.RegisterPushFlag.registerNewFlag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's RxBus subscriptions once it is destroyed.
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!Utils.verifyPermissions(grantResults)) {
            // An empty permissions array returns without a dialog.
            if (permissions.length == 0) {
                return;
            }
            boolean neverAsk = false;
            for (String permission : permissions) {
                // A permission that is not granted and needs no rationale is treated as "never ask
                // again"; one such permission is enough to show the dialog.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission) && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    neverAsk = true;
                }
            }
            if (neverAsk) {
                if (requestCode == PickPictureController.requestPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }
            }
        } else {
            if (requestCode == PickPictureController.requestPermissionCamera) {
                mPickPictureController.startCameraTake();
            } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                mPickPictureController.startChoicePhoto();
            }
        }
    }
}
