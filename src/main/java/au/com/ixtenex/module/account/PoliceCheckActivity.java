/*
 * Lets the user pick or photograph a police check certificate, upload it as a media file, and then
 * submit the returned media id as a status update. On start it fetches any certificate uploaded
 * before (CMD_5_8_1), shows its thumbnail and seeds licenceImgId from it. A tap on the picture
 * area opens PickPictureController, whose result arrives through onActivityResult; the picked file
 * is then uploaded and its server id stored in licenceImgId. The upload button sends that id via
 * CMD_5_8_2. On success a dialog refreshes user info, then finishes this screen and any
 * PoliceCheckStatusActivity held in that class's static field.
 */
package au.com.ixtenex.module.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_7_8;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_7;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_8;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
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

import pub.devrel.easypermissions.EasyPermissions;

public class PoliceCheckActivity extends AbsBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Server media id of the certificate to submit; 0 means nothing has been uploaded or loaded
     * yet, and onClick refuses to submit in that case. Set by a successful uploadImage or by
     * executeCMD_5_7_8.
     */
    private int licenceImgId = 0;

    /**
     * Replaced by a new instance on each tap of the picture area. onActivityResult forwards
     * results only once it has been set, and the permission callback resumes camera or gallery
     * through it.
     */
    private PickPictureController mPictureController;

    /**
     * 上传结果的跳入请求码
     */
    public static int POLICE_CHECK_REQUEST = 160;

    /**
     * 图片本地路径
     */
    private String saveImagePath;

    /**
     * 上传图片框
     */
    @InjectView(id = R.id.policeCheckUploadFlagView)
    private LinearLayout policeCheckUploadFlagView;

    /**
     * 上传button
     */
    @InjectView(id = R.id.uploadBtn)
    private Button uploadBtn;

    /**
     * Work on probation button
     */
    @InjectView(id = R.id.workProBtn)
    private Button workProBtn;


    /***
     * 图片的容器
     */
    @InjectView(id = R.id.policeCheckImgContainer)
    private FrameLayout policeCheckImgContainer;

    /**
     * policeCheck 框
     */
    @InjectView(id = R.id.policeCheckFL)
    private FrameLayout policeCheckFL;



    /**
     * 显示的图片
     */
    @InjectView(id = R.id.policeCheckImg)
    private ImageView policeCheckImg;


    /**
     * 图片头部的描述
     */
    @InjectView(id = R.id.police_check_new_subContent1)
    private TextView police_check_new_subContent1;

    /**
     * 图片底部的描述
     */
    @InjectView(id = R.id.police_check_new_subContent2)
    private TextView police_check_new_subContent2;

    /**
     * 选中图片的本地路径
     */
    private String licenceImgUrl;

    private String expiryDate;

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.police_check);

        // Fixed target file for every picked picture, so each new pick is written to the same path
        // in the app's external pictures directory.
        saveImagePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + "id.jpg";
        initClickListener();

        // Runs after the listeners are attached so that a previously uploaded certificate replaces
        // the empty upload prompt as soon as the server answers.
        executeCMD_5_7_8();
    }

    /**
     * 监听事件
     */
    public void initClickListener() {
        policeCheckUploadFlagView.setOnClickListener(this);
        policeCheckImgContainer.setOnClickListener(this);
        uploadBtn.setOnClickListener(this);
        workProBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.policeCheckUploadFlagView:
            case R.id.policeCheckImgContainer:
                // Both the empty prompt and the shown picture open the same pick dialog, so the
                // user can replace an image already uploaded.
                mPictureController = new PickPictureController(saveImagePath, mContext, this, 1080);
                mPictureController.showPickPicDialog();
            break;
            case R.id.uploadBtn:

                // A picture must have been uploaded (or loaded from the server) first; otherwise
                // only a toast is shown and nothing is sent.
                if (licenceImgId == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.police_check_new_font_str), (Toast.LENGTH_SHORT)).show();
                    return;
                } else {
                    // Submits the stored media id with status 2 and no note.
                    execUpdatePoliceCheckLicense(licenceImgId, 2, null);
                }
                break;

            case R.id.workProBtn:
                jumpToWebViewWithType(UrlType.PoliceCheck, true);
                break;

            default:break;
        }
    }


    /**
     * 权限控制
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 控制结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 200 resumes camera capture and 201 resumes choosing a photo, but only when
        // Utils.verifyPermissions accepts the granted results; a refusal does nothing.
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

    /**
     * @param requestCode 请求标识
     * @param resultCode  请求结果标识
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any tap on the picture area are ignored. The controller hands
        // back the processed file path, which is kept in licenceImgId's companion licenceImgUrl
        // and uploaded straight away.
        if (mPictureController != null) {
            mPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                @Override
                public void onCallBack(String filePath, Object... o) {
                    L.d(DEBUG_TAG, "filePath", filePath, o);
                    licenceImgUrl = filePath;
                    uploadImage(licenceImgUrl, 1);
                }
            });
        }
    }

    /**
     * @param filePath  上传的文件路径
     * @param imageType 上传的图片类型
     */
    private void uploadImage(final String filePath, final int imageType) {
        ImageDataManager.getInstance().executeUploadFile(this, true, true, filePath, new Request.CallBack<InPacketEntity2_3>() {
            @Override
            public void onCallBack(boolean success, InPacketEntity2_3 resultObj) {
                // Only a successful upload changes state: the new id replaces licenceImgId, the
                // local file is decoded for the preview, and the prompt is swapped for the
                // picture. A failed upload leaves the earlier id and views as they were.
                if (success) {
                    licenceImgId = resultObj.getId();
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    policeCheckImg.setImageBitmap(bitmap);
                    policeCheckFL.setVisibility(View.VISIBLE);
                    policeCheckUploadFlagView.setVisibility(View.GONE);
                    // filePath is non-null here, so the button label becomes the submit text.
                    uploadBtn.setText((filePath != null) ? getString(R.string.submit) : getString(R.string.responsible_service_of_alcohol_upload));
                }
            }
        });
    }

    /**
     * 更新警察检查证明的状态
     */
    private void execUpdatePoliceCheckLicense(int mediaDataId, int status, String notePrepared) {
        OutPacketEntity5_7_7 outPacketEntity = new OutPacketEntity5_7_7(mediaDataId, status, notePrepared);
        // Sends the CMD_5_8_2 request; the success dialog appears only when the response reports
        // success, so a failed submit leaves the screen open for another try.
        CommonCMDTask<InPacketEntity2_3_3> commonCMDTask = new CommonCMDTask<InPacketEntity2_3_3>(this, true, true, CMDType.CMD_5_8_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3_3> inPacketCMDBaseEntity) {
                if (inPacketCMDBaseEntity.getSuccess()) {
                    uploadSuccess();
                }
            }
        };
        commonCMDTask.execute(new OutPacketBaseEntity[]{outPacketEntity});
    }

    /**
     * 上传成功之后的提示
     */
    private void uploadSuccess() {
        // Closing happens only after the user confirms this dialog, which first refreshes user
        // info so the status screen can see the new state.
        CommonDialog commonDialog = DialogUtils.createCommonDialog(this, "Success", "Update success.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateMyUserInfo();
            }
        });
        commonDialog.setConfirmButton(getString(R.string.ok));
        commonDialog.show();
    }

    /**
     * 更新用户个人信息
     */
    private void updateMyUserInfo() {
        // The screens are closed only if the refresh succeeds; on failure this screen stays open.
        // The status screen is finished through its static reference when one is set.
        User.getInstance().executeUpdateUserInfoCMD_2_1(this, false, false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean success, UserInfo resultObj) {
                if (success) {
                    if (PoliceCheckStatusActivity.policeCheckStatusActivity != null) {
                        PoliceCheckStatusActivity.policeCheckStatusActivity.finish();
                    }

                    PoliceCheckActivity.this.finish();
                }
            }
        });

    }

    /**
     * 获取自己已上传的警察检查证明
     */
    private void executeCMD_5_7_8() {
        OutPacketEntity5_7_8 outPacketEntity5_7_8 = new OutPacketEntity5_7_8();
        // Loads the user's already uploaded certificate. Any exception while reading the reply is
        // caught below, which also dismisses the progress indicator.
        CommonCMDTask<InPacketEntity5_7_8> apiTask = new CommonCMDTask<InPacketEntity5_7_8>(this, true, true, CMDType.CMD_5_8_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_7_8> inPacketCMDBaseEntity) {
                try {
                    if (inPacketCMDBaseEntity.getSuccess()) {
                        String resultStr = inPacketCMDBaseEntity.resultStr;
                        // The typed payload is rebuilt with Gson from the raw resultStr of the
                        // response.
                        InPacketEntity5_7_8 inPacketEntity58 = new Gson().fromJson(resultStr, InPacketEntity5_7_8.class);
                        // No stored media means no previous upload, so the empty upload prompt
                        // stays as it is.
                        if (inPacketEntity58.getMedia() == null) {
                            return;
                        }
                        // mediaId arrives as a string. A non-numeric value throws
                        // NumberFormatException, which the catch below handles, leaving
                        // licenceImgId unchanged.
                        licenceImgId = Integer.parseInt(inPacketEntity58.getMediaId());
                        // The header hint is hidden when a thumbnail exists and shown when it does
                        // not.
                        if (inPacketEntity58.getMedia().getThumbnail() != null) {
                            police_check_new_subContent1.setVisibility(View.GONE);
                        } else {
                            police_check_new_subContent1.setVisibility(View.VISIBLE);
                        }
                        Glide.with(PoliceCheckActivity.this).load(inPacketEntity58.getMedia().getThumbnail()).into(policeCheckImg);
                        police_check_new_subContent2.setVisibility(View.VISIBLE);
                        policeCheckFL.setVisibility(View.VISIBLE);
                        policeCheckUploadFlagView.setVisibility(View.GONE);
                        // A loaded non-zero id makes the button read as submit, letting the user
                        // resubmit the existing certificate without picking a new one.
                        uploadBtn.setText((licenceImgId != 0) ? getString(R.string.submit) : getString(R.string.responsible_service_of_alcohol_upload));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                }
            }
        };
        apiTask.execute(new OutPacketBaseEntity[]{outPacketEntity5_7_8});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any RxBus subscriptions registered for this activity.
        RxBus.getInstance().unSubscribe(this);
    }


    @Override
    public Context getContext() {
        return this;
    }

}
