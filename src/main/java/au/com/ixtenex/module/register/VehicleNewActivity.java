/*
 * Lets the user enter a vehicle's details and its insurance details, attach a photo of each, and
 * save them to the server. On start, the activity reads the intent extras and requests any
 * existing record for the given vehicle id, then fills the form from the reply. Each photo tap
 * creates a picture controller for that slot and clears the other one, so picker and permission
 * results go to the slot that was tapped. A successful upload stores the server image id. On save,
 * the form is checked in a fixed order and then sent as a create or an update, depending on the
 * intent flag.
 */
package au.com.ixtenex.module.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_0;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_9;
import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_9_9;
import au.com.ixtenex.model.outpacket.OutPacketEntity6_0_0;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.grid.GridItemEntity;
import au.com.ixtenex.view.vehicle.TransportationNewView;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.RxBus;

import java.io.File;
import java.util.Calendar;

public class VehicleNewActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    @InjectView(id = R.id.transportationNewView)
    private TransportationNewView transportationNewView;
    @InjectView(id = R.id.common_btn)
    private Button saveBtn;

    /**
     * Intent extra keys. The boolean chooses create mode (true) or update mode (false), and the
     * string carries the vehicle id as text.
     */
    public static String FROMALERTVERKEY = "VehicleNewActivity_fromAlertKey";
    public static String FROMID = "VehicleNewActivity_fromAlertId";

    /**
     * True means save creates a new record, and false means it updates the record for vehicleId. A
     * missing extra reads as true, so the default is create.
     */
    private boolean isFromFlag;
    /**
     * Stays 0 when the id extra is missing or is not a number. loadInsuranceData still runs with
     * that 0.
     */
    private int vehicleId;

    /**
     * Request codes for the two search-filter pickers. onActivityResult matches them to decide
     * which text field gets the chosen value.
     */
    public final int INSURANCE_REQUEST_CODE = 0x02;
    public final int INSURANCECOMPANY_REQUEST_CODE = 0x03;

    /**
     * Local file paths of the last picked photos. uploadImage decodes these to show a preview once
     * the upload succeeds.
     */
    private String mVehiclePath;
    private String mInsurancePath;
    PickPictureController mVehiclePictureController;
    PickPictureController mInsurancePictureController;

    /**
     * Server ids of the uploaded photos, where 0 means none yet. submitParams refuses to save
     * while either id is 0. fillVehicleData also sets them from an existing record, so an update
     * can pass without uploading the photos again.
     */
    private int carImgId = 0;
    private int insuranceImgId = 0;
    /**
     * Kept as year-month-day text because both the server packets and the date dialog use that
     * form. Only the on-screen field shows dd/MM/yyyy.
     */
    private String expiryDate;

    /**
     * Last reply from the load request. fillVehicleData reads it after the reply is parsed.
     */
    private InPacketEntity5_9_9 inPacketEntity5_9_9;

    @Override
    public void installViews() {
        super.installViews();
        transportationNewView.initActivity(this);
        // Both picture controllers get this same target path. Only one controller is live at a
        // time, so the two slots do not write to the file together.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + "new_vehicle.png";
        saveBtn.setText(getString(R.string.save));
        transportationNewView.setCarNumberEtvUpercase();
        isFromFlag = getIntent().getBooleanExtra(FROMALERTVERKEY, true);
        try {
            // A parse failure is caught and only logged, so the screen still opens with vehicleId
            // 0.
            vehicleId = Integer.parseInt(getIntent().getStringExtra(FROMID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs the load request in both create and update mode.
        loadInsuranceData();
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(getString(R.string.vehicle_information));
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        transportationNewView.setVehicleClickImageUploadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the insurance controller makes onActivityResult and
                // onRequestPermissionsResult send results to the vehicle slot only. The insurance
                // listener below does the same in reverse.
                mInsurancePictureController = null;
                SCKeyboardUtil.hideKeyboard(getContext());
                mVehiclePictureController = new PickPictureController(saveImagePath, mContext, getContext(), 1080);
                mVehiclePictureController.showPickPicDialog();
            }
        });
        transportationNewView.setInsuranceClickImageUploadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVehiclePictureController = null;
                SCKeyboardUtil.hideKeyboard(getContext());
                mInsurancePictureController = new PickPictureController(saveImagePath, mContext, getContext(), 1080);
                mInsurancePictureController.showPickPicDialog();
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
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed results are ignored for every request code, so the fields keep their
        // current values.
        if (resultCode == Activity.RESULT_OK) {
            String value = null;
            if (data != null) {
                // The search picker returns its chosen text under this key. A null intent or a
                // missing key leaves value null.
                value = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            }
            switch (requestCode) {
                case INSURANCE_REQUEST_CODE:
                    // Returning on a missing value leaves the field and its hint colour as they
                    // were.
                    if (value == null) return;
                    transportationNewView.insuranceEtv.setOriginalHintColor();
                    transportationNewView.insuranceEtv.setText(value);
                    break;
                case INSURANCECOMPANY_REQUEST_CODE:
                    if (value == null) return;
                    transportationNewView.companyEtv.setOriginalHintColor();
                    transportationNewView.companyEtv.setText(value);
                    break;
                // results coming back from the picture picker
                case PickPictureController.PICK_PIC_WITH_CAMERA:
                case PickPictureController.PICK_PIC_WITH_PHOTO:
                case PickPictureController.CROP_BIG_PICTURE:
                case PickPictureController.PICK_PIC_WITH_PHOTO_KITKAT:
                    // The vehicle controller is checked first. Because each photo listener nulls
                    // the other controller, at most one of these branches can apply.
                    if (mVehiclePictureController != null) {
                        mVehiclePictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                            @Override
                            public void onCallBack(String filePath, Object... objs) {
                                L.d(DEBUG_TAG, "filePath", filePath, objs);
                                mVehiclePath = filePath;
                                // false tells uploadImage this is the vehicle photo, so the reply
                                // fills carImgId.
                                uploadImage(mVehiclePath, false);
                            }
                        });
                    } else if (mInsurancePictureController != null) {
                        mInsurancePictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                            @Override
                            public void onCallBack(String filePath, Object... objs) {
                                L.d(DEBUG_TAG, "filePath", filePath, objs);
                                mInsurancePath = filePath;
                                // true routes the reply to insuranceImgId and the insurance
                                // preview.
                                uploadImage(mInsurancePath, true);
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Opens the search-filter screen for a list of the given type. The chosen text comes back in
     * onActivityResult under the request code passed here.
     */
    public void jumpSelectFilterActivity(int type, int requestCode) {
        SCKeyboardUtil.hideKeyboard(getContext());
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", type);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uploads the file through ImageDataManager. On success it stores the returned tag id as the
     * photo id for the matching slot and shows a preview decoded from the local file. On failure
     * nothing changes, so the previous id, which may be 0, stays in place.
     */
    private void uploadImage(String path, final boolean isInsurance) {
        ImageDataManager.getInstance().executeUploadImage(VehicleNewActivity.this, true, path, new ImageDataManager.ResulCallBack() {
            @Override
            public void onResultCallBack(boolean b, GridItemEntity tempGridItemEntity) {
                if (b) {
                    L.d(DEBUG_TAG, "smallFilePath", tempGridItemEntity.smallFilePath);
                    if (isInsurance) {
                        insuranceImgId = tempGridItemEntity.getTagId();
                        // The preview is decoded from the local path, not from the server copy.
                        Bitmap insurance = BitmapFactory.decodeFile(mInsurancePath);
                        transportationNewView.insuranceDocumentIV.setImageBitmap(insurance);
                        transportationNewView.insuranceDocumentIV.setVisibility(View.VISIBLE);
                        // The upload prompt is hidden once a document image is shown.
                        // setInsuranceImg does the same for an image loaded from the server.
                        transportationNewView.insuranceUploadFlagView.setVisibility(View.GONE);
                    } else {
                        carImgId = tempGridItemEntity.getTagId();
                        Bitmap vehicle = BitmapFactory.decodeFile(mVehiclePath);
                        transportationNewView.setCarImage(vehicle);
                    }
                }
            }
        });
    }

    String saveImagePath;

    /**
     * Checks run in form order and stop at the first failure: vehicle text fields, vehicle type,
     * vehicle photo, insurance text fields, insurance photo. Only when all pass is the request
     * sent.
     */
    void submitParams() {
        // Reads the current selection out of the view before getCheckNum and the field getters are
        // used.
        transportationNewView.getTransportationInfo();
        if (!ValidateFactory.validateNotBank(transportationNewView.getCarMakeEtv(), transportationNewView.getCarModeEtv(), transportationNewView.getCarNumberEtv()))
            return;
        // A count of 0 means no vehicle type is selected.
        if (transportationNewView.getCheckNum() == 0) {
            showTip("Please select your vehicle type.");
            return;
        }
        if (carImgId == 0) {
            showTip("Please upload the vehicle information picture.");
            return;
        }
        if (!ValidateFactory.validateNotBank(transportationNewView.getInsuranceEtv(), transportationNewView.getCompanyEtv(), transportationNewView.getPolicyNumberEtv(), transportationNewView.getExpiryDateEtv()))
            return;
        if (insuranceImgId == 0) {
            showTip("Please upload the car insurance picture.");
            return;
        }
        // isFromFlag decides between the create packet and the update packet. Both send the same
        // fields.
        if (isFromFlag) {
            submitInformation();
        } else {
            updateInformation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes this activity from the shared RxBus so the bus keeps no subscription for a
        // destroyed screen.
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When any permission is denied, the code checks whether the system will still show a
        // rationale for each one. A denied permission with no rationale shown counts as blocked.
        if (!Utils.verifyPermissions(grantResults)) {
            if (permissions.length == 0) return;
            boolean hasNeverRequest = false;
            for (String tempPermission : permissions) {
                boolean showRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, tempPermission);
                boolean checkSelfPermission = ActivityCompat.checkSelfPermission(this, tempPermission) == PackageManager.PERMISSION_GRANTED;
                // A permission that is neither granted nor eligible for a rationale marks the
                // whole request as blocked. One such permission is enough.
                if (!showRequest && !checkSelfPermission) {
                    hasNeverRequest = hasNeverRequest || true;
                }
            }
            // Only the blocked case shows the dialog that sends the user to settings. A plain
            // denial shows nothing here, and the user can tap again to be asked once more.
            if (hasNeverRequest) {
                if (requestCode == PickPictureController.requestPermissionCamera) {//相机权限
                    Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {//相册权限
                    Utils.showPermissionNeverAskDilalog(getContext(), getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }
            }
        } else {
            // Once permission is granted, the pending camera or gallery action is started. Only
            // the controller for the slot the user tapped is non-null.
            if (requestCode == PickPictureController.requestPermissionCamera) {
                if (mVehiclePictureController != null)
                    mVehiclePictureController.startCameraTake();
                if (mInsurancePictureController != null)
                    mInsurancePictureController.startCameraTake();
            } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                if (mVehiclePictureController != null)
                    mVehiclePictureController.startChoicePhoto();
                if (mInsurancePictureController != null)
                    mInsurancePictureController.startChoicePhoto();
            }
        }
    }

    /**
     * Opens a date picker seeded with the stored expiry date, unless that date is empty or
     * Utils.isOutCurrentDate reports it. In either of those cases the picker opens on today.
     */
    public void showDateDialog() {
        // A one-element array, so the dialog factory can hand back the picker it creates and the
        // confirm listener can read it later.
        final DatePicker[] datePicker = new DatePicker[1];
        Calendar calendar = Calendar.getInstance();
        if (StringUtils.isNotEmpty(expiryDate) && !Utils.isOutCurrentDate(expiryDate)) {
            calendar.setTimeInMillis(Utils.formatDateStringToLong("yyyy-MM-dd", expiryDate));
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months run from 0, the same as DatePicker, so month can be passed straight
        // through without adjusting.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int[] initDate = new int[]{year, month, day};
        CommonDialog datePickerDialog = DialogUtils.createDatePickerDialog(mContext, initDate, datePicker);
        datePickerDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SCKeyboardUtil.hideKeyboard(getContext());
                // getMonth is 0-based, so 1 is added. For example, month index 2 and day 5 become
                // "-3-5". The parts are not zero-padded.
                expiryDate = datePicker[0].getYear() + "-" + (datePicker[0].getMonth() + 1) + "-" + datePicker[0].getDayOfMonth();
                transportationNewView.expiryDateEtv.setOriginalHintColor();
                // The field shows the date as dd/MM/yyyy, while expiryDate keeps the year-first
                // form for the server.
                transportationNewView.expiryDateEtv.setText(Utils.formatDateFromPattern("yyyy-MM-dd", expiryDate, "dd/MM/yyyy"));
            }
        });
        datePickerDialog.show();
    }

    /**
     * Requests the stored record for vehicleId, sending an OutPacketEntity2_7_2 under command
     * 5_9_8. The success handler parses the raw result string into InPacketEntity5_9_9 and then
     * fills the form.
     */
    private void loadInsuranceData() {
        OutPacketEntity2_7_2 tempOutPacketEntity = new OutPacketEntity2_7_2(vehicleId);
        new CommonCMDTask<InPacketEntity5_9_9>(mContext, true, true, CMDType.CMD_5_9_8) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_9_9> tempInPacketCommonEntity) {
                super.onLogicSuccess(tempInPacketCommonEntity);
                inPacketEntity5_9_9 = SCJSONUtil.jsonStrToEntity(tempInPacketCommonEntity.resultStr, InPacketEntity5_9_9.class);
                fillVehicleData();
            }
        }.execute(new OutPacketBaseEntity[]{tempOutPacketEntity});
    }

    /**
     * Sends the form as an update for vehicleId. The field order matches submitInformation, and
     * only the packet type and command differ.
     */
    private void updateInformation() {
        OutPacketEntity5_9_9 tempOutPacketEntity5_9_9 = new OutPacketEntity5_9_9(vehicleId);
        tempOutPacketEntity5_9_9.setType(transportationNewView.getTransportationType());
        tempOutPacketEntity5_9_9.setMaker(transportationNewView.getCarMakeEtv().getText().trim());
        tempOutPacketEntity5_9_9.setModel(transportationNewView.getCarModeEtv().getText().trim());
        tempOutPacketEntity5_9_9.setNumber(transportationNewView.getCarNumberEtv().getText().trim());
        Images carImage = new Images();
        carImage.setId(carImgId);
        tempOutPacketEntity5_9_9.setPicture(carImage);
        // The insurance text is mapped to its numeric id through CommonData and sent as a string.
        // fillVehicleData does the reverse mapping when loading.
        tempOutPacketEntity5_9_9.setInsurance(CommonData.getInstance().vehicleInsuranceId((transportationNewView.getInsuranceEtv().getText())) + "");
        tempOutPacketEntity5_9_9.setInsuranceCompany(transportationNewView.getCompanyEtv().getText().trim());
        tempOutPacketEntity5_9_9.setInsuranceNumber(transportationNewView.getPolicyNumberEtv().getText().trim());
        // Sends expiryDate as stored, in year-first form, not the dd/MM/yyyy text shown on screen.
        tempOutPacketEntity5_9_9.setInsuranceExpiryDate(expiryDate);
        Images insuranceImage = new Images();
        insuranceImage.setId(insuranceImgId);
        tempOutPacketEntity5_9_9.setInsurancePicture(insuranceImage);
        new CommonCMDTask<Object>(this, true, true, CMDType.CMD_5_9_9) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> tempInPacketCommonEntity) {
                // The success message appears only when the reply's success flag is set. Otherwise
                // nothing is shown.
                if (tempInPacketCommonEntity.getSuccess())
                    updateInsuranceSuccess();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<Object> tempInPacketCommonEntity) {
                super.onLogicFailed(tempInPacketCommonEntity);
                // Shows the server's message under an "Error" title, after the base task's own
                // failure handling has run.
                showTip("Error", tempInPacketCommonEntity.getMessage());
            }
        }.execute(new OutPacketBaseEntity[]{tempOutPacketEntity5_9_9});
    }

    /**
     * Sends the form as a new record with command 6_0_0. The fields are the same as in
     * updateInformation, but no vehicle id is sent.
     */
    public void submitInformation() {
        OutPacketEntity6_0_0 tempOutPacketEntity6_0_0 = new OutPacketEntity6_0_0();
        tempOutPacketEntity6_0_0.setType(transportationNewView.getTransportationType());
        tempOutPacketEntity6_0_0.setMaker(transportationNewView.getCarMakeEtv().getText().trim());
        tempOutPacketEntity6_0_0.setModel(transportationNewView.getCarModeEtv().getText().trim());
        tempOutPacketEntity6_0_0.setNumber(transportationNewView.getCarNumberEtv().getText().trim());
        Images carImage = new Images();
        carImage.setId(carImgId);
        tempOutPacketEntity6_0_0.setPicture(carImage);
        tempOutPacketEntity6_0_0.setInsurance(CommonData.getInstance().vehicleInsuranceId((transportationNewView.getInsuranceEtv().getText())) + "");
        tempOutPacketEntity6_0_0.setInsuranceCompany(transportationNewView.getCompanyEtv().getText().trim());
        tempOutPacketEntity6_0_0.setInsuranceNumber(transportationNewView.getPolicyNumberEtv().getText().trim());
        tempOutPacketEntity6_0_0.setInsuranceExpiryDate(expiryDate);
        Images insuranceImage = new Images();
        insuranceImage.setId(insuranceImgId);
        tempOutPacketEntity6_0_0.setInsurancePicture(insuranceImage);
        new CommonCMDTask<InPacketEntity2_2_0>(this, true, true, CMDType.CMD_6_0_0) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_0> tempInPacketCommonEntity) {
                if (tempInPacketCommonEntity.getSuccess())
                    updateInsuranceSuccess();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_2_0> tempInPacketCommonEntity) {
                super.onLogicFailed(tempInPacketCommonEntity);
                showTip("Error", tempInPacketCommonEntity.getMessage());
            }
        }.execute(new OutPacketBaseEntity[]{tempOutPacketEntity6_0_0});
    }

    /**
     * Copies the loaded record into the form. Server ids are stored so that save validation passes
     * without new uploads. The whole body is in one try block, so a bad value, such as a
     * non-numeric id, stops filling at that step and leaves the later fields empty.
     */
    private void fillVehicleData() {
        if (inPacketEntity5_9_9 == null) return;
        try {
            // Sets the selected vehicle type, which submitParams later checks through getCheckNum.
            transportationNewView.setTransportationInfo(inPacketEntity5_9_9.getType());
            transportationNewView.setCarMake(inPacketEntity5_9_9.getMaker());
            transportationNewView.setCarModel(inPacketEntity5_9_9.getModel());
            transportationNewView.setCarNumber(inPacketEntity5_9_9.getNumber());
            if (inPacketEntity5_9_9.getPicture() != null) {
                // An empty id leaves carImgId at 0, so the user must upload a vehicle photo before
                // saving.
                if (!TextUtils.isEmpty(inPacketEntity5_9_9.getPicture().getId()))
                    carImgId = Integer.parseInt(inPacketEntity5_9_9.getPicture().getId());
                if (inPacketEntity5_9_9.getPicture().getImage() != null)
                    transportationNewView.setCarImage(inPacketEntity5_9_9.getPicture() != null ? inPacketEntity5_9_9.getPicture().getImage() : "");
            }
            // The stored insurance value is a numeric id. CommonData turns it back into the text
            // shown in the field, which is the reverse of the mapping used when saving.
            if (!Utils.isBlankStr(inPacketEntity5_9_9.getInsurance())) {
                int vehicleInsuranceId = Integer.parseInt(inPacketEntity5_9_9.getInsurance());
                transportationNewView.insuranceEtv.setText(CommonData.getInstance().vehicleInsuranceIndextText(vehicleInsuranceId));
            }
            transportationNewView.companyEtv.setText(inPacketEntity5_9_9.getInsuranceCompany() != null ? inPacketEntity5_9_9.getInsuranceCompany() : "");
            transportationNewView.policyNumberEtv.setText(inPacketEntity5_9_9.getInsuranceNumber() != null ? inPacketEntity5_9_9.getInsuranceNumber() : "");
            // The loaded date is kept in its stored form so that a save without opening the picker
            // sends it back unchanged.
            expiryDate = inPacketEntity5_9_9.getInsuranceExpiryDate();
            transportationNewView.expiryDateEtv.setText(!Utils.isBlankStr(expiryDate) ? Utils.formatDateFromPattern("yyyy-MM-dd", expiryDate, "dd/MM/yyyy") : "");
            if (inPacketEntity5_9_9.getInsurancePicture() != null) {
                // An empty id leaves insuranceImgId at 0, so the user must upload an insurance
                // photo before saving.
                if (!TextUtils.isEmpty(inPacketEntity5_9_9.getInsurancePicture().getId()))
                    insuranceImgId = Integer.parseInt(inPacketEntity5_9_9.getInsurancePicture().getId());
                if (inPacketEntity5_9_9.getInsurancePicture().getImage() != null) {
                    setInsuranceImg(inPacketEntity5_9_9.getInsurancePicture().getImage());
                }
            }
        } catch (Exception tempE) {
            tempE.printStackTrace();
        }
    }

    /**
     * Shows a server image by URL in the insurance preview and hides the upload prompt. While the
     * image loads, ImageViewUtils shows the car-loading drawable.
     */
    void setInsuranceImg(String url) {
        transportationNewView.insuranceDocumentIV.setVisibility(View.VISIBLE);
        transportationNewView.insuranceUploadFlagView.setVisibility(View.GONE);
        ImageViewUtils.setImageUrl(url, transportationNewView.insuranceDocumentIV, null, R.drawable.ic_profile_car_loading);
    }

    void updateInsuranceSuccess() {
        // The true argument is passed to showTip along with the title and message. Both the create
        // and the update paths end here on success.
        showTip(getString(R.string.ppost_name), getString(R.string.saved_vehicle_information_insurance_successfully), true);
    }

    @Override
    public VehicleNewActivity getContext() {return this;}
}
