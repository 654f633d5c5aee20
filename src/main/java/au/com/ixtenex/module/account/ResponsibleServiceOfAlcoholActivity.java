/*
 * Lets the user view and update an alcohol-service licence, made up of a photo and an expiry date.
 * During setup it requests the stored licence with CMD_5_7_8 and, if media is present, shows its
 * thumbnail and date. Tapping the image area opens a picture picker, and the chosen file is
 * uploaded; the returned id goes into licenceImgId. Submitting sends that id, status 1 and the
 * entered date with CMD_5_7_7, shows a success dialog, refreshes the user info and then closes the
 * screen. licenceImgId is the shared state that gates submission.
 */
package au.com.ixtenex.module.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_7_8;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_7;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_8;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CircleMarginBtnView;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.RxBus;

import java.io.File;
import java.util.Calendar;

import pub.devrel.easypermissions.EasyPermissions;

public class ResponsibleServiceOfAlcoholActivity extends AbsBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    @InjectView(id = R.id.responsibleServiceOfAlcoholBtn)
    private Button responsibleServiceOfAlcoholBtn;
    public static int RSA_REQUEST = 160;
    @InjectView(id = R.id.step_date_etv)
    private ClearEditTextView expiryDateEtv;
    @InjectView(id = R.id.iresponsibleServiceOfAlcoholImg)
    private ImageView responsibleServiceOfAlcoholImg;
    @InjectView(id = R.id.responsibleServiceOfAlcoholImgContainer)
    private FrameLayout responsibleServiceOfAlcoholImgContainer;
    @InjectView(id = R.id.responsibleServiceOfAlcoholFL)
    private FrameLayout responsibleServiceOfAlcoholFL;
    @InjectView(id = R.id.responsibleServiceOfAlcoholUploadFlagView)
    private LinearLayout responsibleServiceOfAlcoholUploadFlagView;
    @InjectView(id = R.id.dateLL)
    private LinearLayout dateLL;
    @InjectView(id = R.id.step_date_btn)
    private Button step_date_btn;

    /**
     * Server id of the licence image, where 0 means none is known yet and submit is refused. It is
     * set by the initial fetch or by a successful upload.
     */
    private int licenceImgId = 0;
    /**
     * Last date confirmed in the picker, held as year-month-day with unpadded numbers. It seeds
     * the picker the next time it opens.
     */
    private String expiryDate;
    private String saveImagePath;

    @InjectView(id = R.id.knowledge_base_btn)
    private CircleMarginBtnView knowledgeBaseBtn;
    /**
     * Created anew on each tap of the image area, so permission and activity results reach only
     * the most recent instance.
     */
    private PickPictureController mPictureController;
    /**
     * Path of the last picked file, as reported by the picker callback.
     */
    private String licenceImgUrl;

    @Override
    public ResponsibleServiceOfAlcoholActivity getContext() {
        return this;
    }

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.responsible_service_of_alcohol);
        expiryDateEtv.setShowClearBtn(false);
        expiryDateEtv.setInputGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Every pick targets the same id.jpg file in an images folder under the app's external
        // pictures directory.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + "id.jpg";
        knowledgeBaseBtn.setText("Knowledge Base");
        initClickListener();
        // Listeners are attached first, and the fetch fills the form once its reply arrives.
        executeCMD_5_7_8();
    }

    public void initClickListener() {
        responsibleServiceOfAlcoholUploadFlagView.setOnClickListener(this);
        responsibleServiceOfAlcoholImgContainer.setOnClickListener(this);
        responsibleServiceOfAlcoholBtn.setOnClickListener(this);
        knowledgeBaseBtn.setOnClickListener(this);
        step_date_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.knowledge_base_btn:
                WebViewActivity.open(getContext(), "Knowledge Base", UrlConstant.KNOWLEDGEBASEVERURL, false);
                break;
            case R.id.responsibleServiceOfAlcoholImgContainer:
            case R.id.responsibleServiceOfAlcoholUploadFlagView:
                mPictureController = new PickPictureController(saveImagePath, mContext, this, 1080);
                mPictureController.showPickPicDialog();

                break;
            case R.id.responsibleServiceOfAlcoholBtn:
                // No image has been fetched or uploaded yet, so there is nothing to submit.
                if (licenceImgId == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.rsa_new_font_str), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The field's visible text is sent, not the expiryDate field. It therefore carries
                // the dd/MM/yyyy form that the picker and the fetch write into it.
                String expiryDate = expiryDateEtv.getText().trim();
                if (!StringUtils.isNotEmpty(expiryDate)) {
                    showTip("Please enter a valid Date.");
                    return;
                }
                // Every submission from this screen sends status 1.
                execUpdateRSALicense(licenceImgId, 1, expiryDate);
                break;
            case R.id.step_date_btn:
                showDateDialog();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200: camera permission, 201: photo library permission
        if (requestCode == 200) {
            if (Utils.verifyPermissions(grantResults)) {
                mPictureController.startCameraTake();
            }
        } else if (requestCode == 201) {
            if (Utils.verifyPermissions(grantResults)) {
                mPictureController.startChoicePhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only after the picker has been opened at least once in this activity
        // instance.
        if (mPictureController != null) {
            mPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                @Override
                public void onCallBack(String path, Object... params) {
                    L.d(DEBUG_TAG, "filePath", path, params);
                    // The single returned path is uploaded as the licence image.
                    licenceImgUrl = path;
                    uploadImage(licenceImgUrl, 1);
                }
            });
        }
    }

    /**
     * Uploads the file and, on success, stores the returned media id. It then decodes the local
     * file into the preview and switches the layout from the upload prompt to the preview with its
     * date row. On failure the id and the views are left as they were.
     */
    private void uploadImage(final String filePath, final int maxNumber) {
        ImageDataManager.getInstance().executeUploadFile(this, false, false, filePath, new Request.CallBack<InPacketEntity2_3>() {
            @Override
            public void onCallBack(boolean isSuccess, InPacketEntity2_3 entity) {
                if (isSuccess) {
                    licenceImgId = entity.getId();
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    responsibleServiceOfAlcoholImg.setImageBitmap(bitmap);
                    responsibleServiceOfAlcoholFL.setVisibility(View.VISIBLE);
                    responsibleServiceOfAlcoholUploadFlagView.setVisibility(View.GONE);
                    // A null path hides the date row and keeps the upload label, while a non-null
                    // path shows the date row and the submit label.
                    dateLL.setVisibility(filePath == null ? View.GONE : View.VISIBLE);
                    responsibleServiceOfAlcoholBtn.setText(filePath != null ? getString(R.string.submit) : getString(R.string.responsible_service_of_alcohol_upload));
                }
            }
        });
    }

    private void execUpdateRSALicense(int mediaId, int status, String expired) {
        OutPacketEntity5_7_7 outPacketEntity5_7_7 = new OutPacketEntity5_7_7(mediaId, status, expired);
        CommonCMDTask<InPacketEntity2_3_3> task = new CommonCMDTask<InPacketEntity2_3_3>(this, true, true, CMDType.CMD_5_7_7) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3_3> inPacketCommonEntity) {
                // Only a reply with success set leads on to the confirmation dialog.
                if (inPacketCommonEntity.getSuccess()) {
                    uploadSuccess();
                }
            }
        };
        task.execute(outPacketEntity5_7_7);
    }

    private void uploadSuccess() {
        // The screen stays open until this dialog is confirmed, and confirming it starts the
        // user-info refresh.
        CommonDialog dialog = DialogUtils.createCommonDialog(ResponsibleServiceOfAlcoholActivity.this, "Success", "Update success.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateMyUserInfo();
            }
        });
        dialog.setConfirmButton(ResponsibleServiceOfAlcoholActivity.this.getString(R.string.ok));
        dialog.show();
    }

    private void updateMyUserInfo() {
        // Refresh the user info, then close the screen
        User.getInstance().executeUpdateUserInfoCMD_2_1(this, false, false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean isSuccess, UserInfo info) {
                // If the refresh fails, the screen stays open.
                if (isSuccess) {
                    finish();
                }
            }
        });
    }

    /**
     * Fetches the stored licence. The reply is parsed again from resultStr with Gson instead of
     * using a typed entity. When the reply has no media, the form stays in its upload-prompt
     * state.
     */
    private void executeCMD_5_7_8() {
        OutPacketEntity5_7_8 outPacketEntity5_7_8 = new OutPacketEntity5_7_8();
        CommonCMDTask<InPacketEntity5_7_8> mCMDTask5_7_8 = new CommonCMDTask<InPacketEntity5_7_8>(this, true, true, CMDType.CMD_5_7_8) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_7_8> inPacketCommonEntity) {
                try {
                    if (inPacketCommonEntity.getSuccess()) {
                        String entityString = inPacketCommonEntity.resultStr;
                        InPacketEntity5_7_8 mInPackEntity578 = new Gson().fromJson(entityString, InPacketEntity5_7_8.class);
                        if (mInPackEntity578.getMedia() == null)
                            return;
                        // The media id arrives as a string. If parseInt throws on a non-numeric
                        // value, the catch prints the trace and dismisses the progress indicator,
                        // and the id and the views stay unchanged.
                        licenceImgId = Integer.parseInt(mInPackEntity578.getMediaId());
                        Glide.with(ResponsibleServiceOfAlcoholActivity.this.getContext()).load(mInPackEntity578.getMedia().getThumbnail()).into(responsibleServiceOfAlcoholImg);
                        // The stored yyyy-MM-dd date is shown as dd/MM/yyyy. The expiryDate field
                        // is not set here, so the picker still opens on today's date.
                        expiryDateEtv.setText(Utils.formatDateFromPattern("yyyy-MM-dd", mInPackEntity578.getDateExpired(), "dd/MM/yyyy"));
                        responsibleServiceOfAlcoholFL.setVisibility(View.VISIBLE);
                        responsibleServiceOfAlcoholUploadFlagView.setVisibility(View.GONE);
                        // licenceImgId is nonzero here unless the server sent 0, so the date row
                        // and the submit label normally show.
                        dateLL.setVisibility(licenceImgId == 0 ? View.GONE : View.VISIBLE);
                        responsibleServiceOfAlcoholBtn.setText(licenceImgId != 0 ? ResponsibleServiceOfAlcoholActivity.this.getString(R.string.submit) : ResponsibleServiceOfAlcoholActivity.this.getString(R.string.responsible_service_of_alcohol_upload));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                }
            }
        };
        mCMDTask5_7_8.execute(outPacketEntity5_7_8);
    }

    void showDateDialog() {
        // The one-slot array is passed to createDatePickerDialog and read back as dateS[0] when
        // the user confirms.
        final DatePicker[] dateS = new DatePicker[1];
        Calendar calendar = Calendar.getInstance();
        if (StringUtils.isNotEmpty(expiryDate)) {
            calendar.setTimeInMillis(Utils.formatDateStringToLong("yyyy-MM-dd", expiryDate));
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        // The Calendar month is zero-based and is passed through as is.
        int[] date = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
        final CommonDialog dialog = DialogUtils.createDatePickerDialog(mContext, date, dateS);
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The +1 turns the picker's zero-based month into a calendar month, so month index
                // 2 is stored as 3. The parts are joined without padding, so month index 2 with
                // day 5 gives "-3-5" after the year.
                expiryDate = dateS[0].getYear() + "-" + (dateS[0].getMonth() + 1) + "-" + dateS[0].getDayOfMonth();
                expiryDateEtv.setText(Utils.formatDateFromPattern("yyyy-MM-dd", expiryDate, "dd/MM/yyyy"));
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any RxBus subscriptions registered under this activity when it is destroyed.
        RxBus.getInstance().unSubscribe(this);
    }
}
