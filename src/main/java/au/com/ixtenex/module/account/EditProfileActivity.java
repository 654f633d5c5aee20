/*
 * Lets the user edit their profile, either as a step of sign-up or from the account screen, chosen
 * by an intent extra. frameworkInitBaseData reads the passed UserInfo and the mode flag, and
 * installViews uses both to fill the form, so the extras must be read first. Picking an avatar
 * goes through PickPictureController, then ImageDataManager uploads it, then CMD_2_2 stores the
 * new image id. Submitting validates the form and sends CMD_2_2_0; on success the global User is
 * replaced and the activity finishes. The home suburb is picked from a SearchView dialog filled by
 * AreaHelper postcode queries, which below Android 13 first needs storage permissions.
 */
package au.com.ixtenex.module.account;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.SuburbPostCodeSearchAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.MyAreasAddrDataManager;
import au.com.ixtenex.model.area.AreaHelper;
import au.com.ixtenex.model.area.SuburbPostCodeSearchModel;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_0;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_11;
import au.com.ixtenex.model.inpacket.base.BusinessAddress;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2_11;
import au.com.ixtenex.model.outpacket.OutPacketNewEntity2_2;
import au.com.ixtenex.model.outpacket.outPacket2_2.EditProfileOutPacketEntity;
import au.com.ixtenex.model.view.UserInfoChangeEntity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.ImageHepler;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.WrapEditText;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.AddAddressView;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.CustomeToggleView;
import au.com.ixtenex.view.FScrollView;
import au.com.ixtenex.view.IconEditTextView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.SearchView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.grid.GridItemEntity;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditProfileActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code for the storage permissions asked before opening the suburb search; when they
     * are granted, onRequestPermissionsResult calls clickSuburbListener again.
     */
    public static final int requestPermissionFile = 130;

    /**
     * Extra holding the serializable UserInfo that frameworkInitBaseData reads to pre-fill the
     * form.
     */
    public static final String ACCOUNT_INFO_KEY = "EditProfileActivity_ACCOUNT_INFO_KEY";
    /**
     * Extra under which a successful edit returns the server's user packet through setResult.
     */
    public static final String ACCOUNT_INFO_RESULT_KEY = "EditProfileActivity_ACCOUNT_INFO_RESULT_KEY";
    public static final int ACCTOUNT_REQUEST_FOR_RESULT = 9001;
    /**
     * Boolean extra that switches to sign-up mode: button reads "Save", the business address area
     * is hidden, and an avatar is required before submitting.
     */
    public static final String ISREGISTERSTEPKEY = "EditProfileActivity_IsRegisterStepKey";
    @InjectView(id = R.id.iv_logo)
    private ImageView avatarView;
    @InjectView(id = R.id.firstNameView)
    private ClearEditTextView firstNameView;
    @InjectView(id = R.id.lastNameView)
    private ClearEditTextView lastNameView;
    @InjectView(id = R.id.emailView)
    private IconEditTextView emailView;
    @InjectView(id = R.id.displayNameView)
    private IconEditTextView displayNameView;

    @InjectView(id = R.id.title_select_view)
    private RelativeLayout titleView;
    @InjectView(id = R.id.title_select_etv)
    private ClearEditTextView titleSelectEtv;
    @InjectView(id = R.id.title_select_btn)
    private Button titleSelectBtn;

    @InjectView(id = R.id.live_in_value_tv)
    private TextView liveInValueTv;
    @InjectView(id = R.id.live_info_img)
    private ImageView liveInInfoIV;

    @InjectView(id = R.id.notFirstView)
    private View notFirstView;

    @InjectView(id = R.id.introduce_container_view)
    private LinearLayout introduceContainerView;
    @InjectView(id = R.id.introduce_etv)
    private EditText introduceEtv;

    @InjectView(id = R.id.billing_address_toggle)
    private CustomeToggleView billingAddressToggle;
    @InjectView(id = R.id.billing_address_view)
    private AddAddressView billingAddressView;
    @InjectView(id = R.id.fscrollView)
    private FScrollView fScrollView;
    @InjectView(id = R.id.submit_btn)
    private Button submitBtn;

    /**
     * Target file for the picked or cropped avatar, handed to PickPictureController; it stays ""
     * if building the path throws.
     */
    String saveImagePath = "";
    /**图片选择控制类**/
    private PickPictureController mPickPictureController;
    boolean isRegisterStep = false;
    /**
     * Set when the passed account has no avatar thumbnail; in sign-up mode submit keeps asking for
     * a picture until updateNetAvatarId clears it.
     */
    boolean isSignedUpWithNoAvatar = false;

    private UserInfo accountInfo;
    /**搜索View**/
    private SearchView mSearchView;
    private SuburbPostCodeSearchAdapter searchAdapter;
    /**
     * Shared result list: searchSuburbs clears it when the dialog opens, and each search keystroke
     * refills it.
     */
    private List<SuburbPostCodeSearchModel> searchData = new ArrayList<>();

    /**
     * Filled from the chosen search row; homePostCode falls back to the account's stored postcode
     * in paramsToSubmit when no row was chosen.
     */
    private String homeSuburb;
    private String homePostCode;
    private int carImgId;// 车头照
    /**
     * Tag id of the last uploaded avatar, returned by ImageDataManager and sent to the server by
     * updateNetAvatarId.
     */
    private int avatarId;// 头像

    private MyAreasAddrDataManager mDataManager = MyAreasAddrDataManager.getInstance();
    /**
     * Request codes for SearchviewFilterActivity; they share one switch in onActivityResult with
     * PickPictureController's codes, so their values must differ from those.
     */
    private final int STATE_REQUEST_CODE = 0;
    private final int SUBURB_REQUEST_CODE = 1;
    private final int POSTCODE_REQUEST_CODE = 2;
    private final int LANGUAGE_REQUEST_CODE = 3;
    private final int OCCUPATION_REQUEST_CODE = 4;
    private final int VEHICLEINSURANCE_REQUEST_CODE = 5;
    private final int TITLE_SELECT_REQUEST_CODE = 6;

    private WrapEditText insuranceWrapEtv;
    @Override
    public void installViews() {
        super.installViews();
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the scroll
        // view can still reach the lower fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        try {
            // getExternalFilesDir can return null, for example when storage is unavailable; the
            // resulting exception is caught and the path stays empty.
            saveImagePath =  getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + "new_avatar.jpg" ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置图片选择控制类
        mPickPictureController = new PickPictureController(saveImagePath, mContext, EditProfileActivity.this,false);
        // 设置收费地址具体信息 view
        billingAddressToggle.setToggleView(billingAddressView);
        // Only the address fields are used here; the contact, confirm, save and title parts of the
        // shared address view are hidden.
        billingAddressView.setContactEtvVisible(View.GONE);
        // 屏蔽显示
        billingAddressView.setAddressConfirmLayoutVisibility(false);
        billingAddressView.setSaveAddressLayoutVisibility(false);
        billingAddressView.setTitleViewVisible(View.GONE);

        //初始化显示样式
        titleSelectEtv.setInputGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
        titleSelectEtv.setShowClearBtn(false);

        // 初始化searchview
        mSearchView = new SearchView(mContext);
        // The adapter is created and bound once; later searches only swap its data.
        if(searchAdapter == null){
            searchAdapter = new SuburbPostCodeSearchAdapter(mContext);
            mSearchView.getListView().setAdapter(searchAdapter);
            mSearchView.getListView().clearFocus();
        }
        if (isRegisterStep) {
            submitBtn.setText("Save");
        }

        // With no account info every field stays empty and the business address toggle stays off.
        if (accountInfo != null) {
            // A stored thumbnail loads with a placeholder; without one, the local edit icon is
            // shown and the sign-up flow will later require a picture.
            if (accountInfo.getAvatar() != null && StringUtils.isNotEmpty(accountInfo.getAvatar().getThumbnail())) {
                // 有默认头像显示
                updateAvatar(accountInfo.getAvatar().getThumbnail(), true);
            } else {
                isSignedUpWithNoAvatar = true;
                avatarView.setImageResource(R.drawable.ic_edit_profile_avatar);
            }

            // 处理PPosterxxxx 系统出来的名称
            Pattern one = Pattern.compile("PPoster\\d{4,}");
            Matcher match = one.matcher(accountInfo.getFirstName());
            if (match.find()) {
                if (isRegisterStep) {
                    firstNameView.setText("");
                } else {
                    firstNameView.setText(accountInfo.getFirstName());
                }
            } else {
                firstNameView.setText(accountInfo.getFirstName());
            }
            if (StringUtils.isNotEmpty(accountInfo.getLastName())) {
                lastNameView.setText(accountInfo.getLastName());
            }
            if (StringUtils.isNotEmpty(accountInfo.getEmail())) {
                emailView.setText(accountInfo.getEmail());
            }
            if (StringUtils.isNotEmpty(accountInfo.getDisplayName())) {
                displayNameView.setText(accountInfo.getDisplayName());
            }
            //职位选择
            if (accountInfo.getTitles() != null && accountInfo.getTitles().size() > 0){
                titleView.setVisibility(View.VISIBLE);
                titleSelectEtv.setText(accountInfo.getSelectedTitle());
            }else {
                titleView.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(accountInfo.getHomeSuburb())) {
                liveInValueTv.setText(accountInfo.getHomeSuburb());
            }
            // Suburb and postcode share one label, e.g. "Suburb 2000"; if only the postcode is set
            // the text starts with a space, which paramsToSubmit trims off.
            if (StringUtils.isNotEmpty(accountInfo.getHomePostCode())) {
                liveInValueTv.append(" " + accountInfo.getHomePostCode());
            }
            introduceEtv.setText(accountInfo.getProfile() != null ? accountInfo.getProfile() : "");
            // Sign-up mode hides the section holding the business address, so its fields are
            // neither filled nor sent from the form.
            if (isRegisterStep) {
                notFirstView.setVisibility(View.GONE);

            } else {
                if (accountInfo.getBusinessAddress() == null) {
                    return;
                } else {
                    // 有具体信息才显示
                    if (!isAccountInfoBlank(accountInfo.getBusinessAddress())) {
                        billingAddressToggle.setCheck(true);
                        billingAddressView.setUnit(accountInfo.getBusinessAddress().getUnit());
                        billingAddressView.setAddrDetails(accountInfo.getBusinessAddress().getStreet());
                        billingAddressView.setSubsurb(accountInfo.getBusinessAddress().getSuburb());
                        // 省份自动匹配选中
                        billingAddressView.setState(accountInfo.getBusinessAddress().getState());
                        billingAddressView.setPostCode(accountInfo.getBusinessAddress().getPostcode());
                    }
                }
            }
        }
    }


    /**
     * Returns true only when street, suburb, state and postcode are all blank; the unit is not
     * checked, so an address with only unit "5" counts as blank.
     */
    public boolean isAccountInfoBlank(BusinessAddress businessAddress){
        if (Utils.isBlankStr(businessAddress.getStreet())&& Utils.isBlankStr(businessAddress.getSuburb())
                    && Utils.isBlankStr(businessAddress.getState()) && Utils.isBlankStr(businessAddress.getPostcode())){
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 更新头像显示
     * @param avatarStr 头像地址
     * @param isDefaultStyple 头像显示样式 : 是否有默认avarat-icon
     */
    private void updateAvatar(String avatarStr, boolean isDefaultStyple){
        // The placeholder overload is used for the initial thumbnail; after an upload the plain
        // overload loads the new URL.
        if (isDefaultStyple) {
            ImageViewUtils.setImageUrl(avatarStr, avatarView, null, R.drawable.avatar_item_default);
        } else {
            ImageViewUtils.setImageUrl(avatarStr, avatarView);
        }
    }

    @Override
    public void registerEvents() {
        super.registerEvents();

        // 更换头像
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the pick as an avatar, not a vehicle photo, so updateNetAvatarId stores
                // the result as the avatar.
                isCarPickPicture = false;
                mPickPictureController.showPickPicDialog();
            }
        });

        // 提交
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSubmitListener();
            }
        });

        // 选择省份
        billingAddressView.setStateViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen state comes back in onActivityResult under STATE_REQUEST_CODE.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_STATE, STATE_REQUEST_CODE);
            }
        });

        // 选择头衔
        titleSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen title comes back under TITLE_SELECT_REQUEST_CODE and is sent to the
                // server at once.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TITLE_SELECT_TYPE, TITLE_SELECT_REQUEST_CODE);
            }
        });

        // 点击显示提示
        liveInInfoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTip(getString(R.string.where_you_live_title),getString(R.string.where_you_live_msg));
            }
        });
        // 选择home
        liveInValueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSuburbListener();
            }
        });

        // 注册searchview事件回调
        registerSearchViewEvents();
    }

    /**
     * 处理搜索任务
     */
    void registerSearchViewEvents() {
        // Empty input does nothing, so the last results stay in the list.
        mSearchView.setSearchListener(new SearchView.ISearchListener() {
            @Override
            public void onKeyEmpty() {

            }

            @Override
            public void onSearching(String inputStr) {
                try {
                    // The list is only replaced when the query returns rows; a query with no match
                    // leaves the previous results on screen, and any exception is printed and
                    // swallowed.
                    if (AreaHelper.getInstance() != null && !AreaHelper.getInstance().queryAuPostCode(inputStr).isEmpty()) {
                        searchData.clear();
                        searchData.addAll(AreaHelper.getInstance().queryAuPostCode(inputStr));

                        searchAdapter.notifyDataSetChanged(searchData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mSearchView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The chosen row sets both home values and the label, and resets the hint colour
                // that an earlier failed submit may have turned red.
                SuburbPostCodeSearchModel item = (SuburbPostCodeSearchModel) searchAdapter.getItem(position);
                mSearchView.dissmiss();
                homeSuburb = item.getSuburb();
                homePostCode = item.getPostCode();
                liveInValueTv.setHintTextColor(mContext.getResources().getColor(R.color.c3));
                liveInValueTv.setText(item.getSuburb() + " " + item.getPostCode());

            }
        });
        mSearchView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Hiding the keyboard and clearing the box are delayed by 100 ms after the dialog
                // closes, not done inside the dismiss callback itself.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L.d(DEBUG_TAG,"隐藏键盘");
                        SCKeyboardUtil.hideKeyboard(EditProfileActivity.this);
                        mSearchView.clearContent();
                    }
                }, 100);
            }
        });
    }

    /**
     * 搜索点击监听
     */
   void clickSuburbListener(){
       // Android 13 and later opens the search with no storage check; 6.0 to 12 need both read and
       // write granted at runtime; older versions grant them at install.
       if (Build.VERSION.SDK_INT >= 33) { //>=android 13
           searchSuburbs();
       }else if (Build.VERSION.SDK_INT >= 23) {//运行时权限的处理
           int writePermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
           int readPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
           if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
               searchSuburbs();
           }else{
               // The request's answer arrives in onRequestPermissionsResult, which re-enters this
               // method once both are granted.
               requestFilePremissions();
           }
       } else {
           searchSuburbs();
       }
   }

    /**
     * 搜索suburbs
     */
    public void searchSuburbs(){
        // Each opening starts with an empty list and the normal hint, undoing the red error hint.
        searchData.clear();
        setLiveInValueTv(false);
        searchAdapter.notifyDataSetChanged();
        mSearchView.show();
    }

    void requestFilePremissions() {
        // Both branches send the same request for the two storage permissions, so the rationale
        // check does not change what is asked.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(EditProfileActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionFile);
        } else {
            ActivityCompat.requestPermissions(EditProfileActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionFile);
        }

    }
    /**
     * 跳转到地址选择界面
     */
    void jumpSelectFilterActivity(int dataType, int requestCode) {
        // The extra key must match the one SearchviewFilterActivity reads; the keyboard is hidden
        // first so it does not stay over the next screen.
        SCKeyboardUtil.hideKeyboard(this);
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", dataType);
        startActivityForResult(intent, requestCode);
    }

    void clickSubmitListener() {
        // In sign-up mode without an avatar, submit only opens the avatar prompt; after upload and
        // CMD_2_2 succeed, updateNetAvatarId clears the flag and calls this method again, which
        // then validates name and email. The account screen runs the full check, including the
        // business address.
        if (isRegisterStep) {
            if (isSignedUpWithNoAvatar) {
                CommonDialog picTypeDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.upload_your_avatar_title), getString(R.string.upload_your_avatar_msg), null);
                picTypeDialog.setConfirmButton(getString(R.string.ok));

                picTypeDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isCarPickPicture = false;
                        mPickPictureController.showPickPicDialog();
                    }
                });

                // The prompt can only be left through its button, not by touching outside it.
                picTypeDialog.setCanceledOnTouchOutside(false);
                picTypeDialog.show();
            } else {
                if (checkNameAndEmail()) {
                    paramsToSubmit();
                }
            }
        } else {
            if (checkAllInputData()) {
                paramsToSubmit();
            }
        }
    }
    private boolean isCarPickPicture = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        L.d(DEBUG_TAG, "data=", intent);
        // Cancelled or failed results, including cancelled picture picks, are ignored for every
        // request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the filter screen's results carry this string; picture results leave it null and go
        // through the controller.
        String backData = null;
        if (intent != null) {
            backData = intent.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
        }
        switch (requestCode) {
            case STATE_REQUEST_CODE:
                if (backData == null)
                    return;
                billingAddressView.setState(backData.trim());
                // 领取焦点
                billingAddressView.setStateViewNextFocus();
                break;
            case SUBURB_REQUEST_CODE:
                if (backData == null)
                    return;
                billingAddressView.setSubsurb(backData.trim());
                break;
            case POSTCODE_REQUEST_CODE:
                if (backData == null)
                    return;
                billingAddressView.setPostCode(backData.trim());
                break;
            case TITLE_SELECT_REQUEST_CODE:
                if (backData == null){
                    return;
                }
                titleSelectEtv.setText(backData);
                // The title is shown and also saved to the server straight away through
                // CMD_2_2_11, separately from the main submit.
                updateSelectTitleId(backData);
                break;
            // 图片选取结果
            case PickPictureController.PICK_PIC_WITH_CAMERA:
            case PickPictureController.PICK_PIC_WITH_PHOTO:
            case PickPictureController.CROP_BIG_PICTURE:
            case PickPictureController.PICK_PIC_WITH_PHOTO_KITKAT:
                /**获取图片文件路径**/
                mPickPictureController.onActivityResult(requestCode, resultCode, intent, new FileUtils.CallBack() {
                    @Override
                    public void onCallBack(String filePath, Object... params) {
                        if (filePath == null) {
                            return;
                        }
                        L.d(DEBUG_TAG, "filePath", filePath, params);

                        // decodeFile loads the image at full size for the preview; the uploaded
                        // thumbnail replaces it once updateAvatar runs.
                        Bitmap bm = BitmapFactory.decodeFile(filePath);
                        avatarView.setImageBitmap(bm);
                        uploadImage(filePath);
                    }
                });
                break;
            default:
                break;
        }
    }

    void updateSelectTitleId(String selectStr) {

        // The title id is looked up by its display text in the global user info; without user info
        // nothing is sent, and both result handlers only run the base behaviour.
        UserInfo userInfo = User.getInstance().getUserInfo();
        if (userInfo == null){
            return;
        }
        int titleSelectedId = userInfo.getSelectedTitleId(selectStr);
        OutPacketEntity2_2_11 outPacketEntity2_2_11 = new OutPacketEntity2_2_11(titleSelectedId + "");
        new CommonCMDTask<InPacketEntity2_2_11>(EditProfileActivity.this, CMDType.CMD_2_2_11) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_11> inPacketCommonEntity) {
                super.onLogicSuccess(inPacketCommonEntity);
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_2_11> inPacketCommonEntity) {
                super.onLogicFailed(inPacketCommonEntity);
            }
        }.execute(outPacketEntity2_2_11);
    }
    /**
     * 上傳头像
     */
    private void uploadImage(final String path) {

        // On success the stored thumbnail is updated, but only if an avatar object already exists;
        // then the view reloads from the new URL and the returned tag id goes to CMD_2_2. A failed
        // upload changes nothing and leaves the local preview shown.
        ImageDataManager.getInstance().executeUploadImage(EditProfileActivity.this, true, path, new ImageDataManager.ResulCallBack() {
            @Override
            public void onResultCallBack(boolean isSucc, GridItemEntity entity) {
                if (isSucc) {
                    L.d(DEBUG_TAG, "smallFilePath", entity.smallFilePath);
                    if (User.getInstance().getUserInfo().getAvatar() != null) {
                        User.getInstance().getUserInfo().getAvatar().setThumbnail(entity.smallFilePath);
                    }
                    updateAvatar(entity.smallFilePath, false);
                    avatarId = entity.getTagId();
                    updateNetAvatarId(isCarPickPicture, avatarId);
                }
            }
        });
    }

    /**
     * 通过CMD_2_2 更新头像
     */
    void updateNetAvatarId(boolean isCarImgTake, Integer imgId) {

        // 更新到服务器
        OutPacketNewEntity2_2 outPacketEntity2_2 = new OutPacketNewEntity2_2(imgId);

        // These flags and the role are copied from the current user into the packet so this update
        // carries them along with the image id.
        outPacketEntity2_2.setAllowTracking(User.getInstance().getUserInfo().isAllowTracking());
        outPacketEntity2_2.setReviewed(User.getInstance().getUserInfo().isReviewed());
        outPacketEntity2_2.setRole(User.getInstance().getUserInfo().getRole());
        CommonCMDTask<InPacketEntity2_2> task = new CommonCMDTask<InPacketEntity2_2>(EditProfileActivity.this, false, false, CMDType.CMD_2_2) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2> inPacketCommonEntity) {

                InPacketEntity2_2 inEntiy2_2 = inPacketCommonEntity.getResult();
                // isCarPickPicture is only ever set to false in this class, so here the avatar
                // branch runs; the vehicle branch would store the vehicle and send an RxBus push.
                if (isCarImgTake) {
                    User.getInstance().getUserInfo().setVehicle(inEntiy2_2.getVehicle());
                    // 车辆照片更新通知
                    RxBusUtils.sendRegisterPush(1);
                } else {
                    User.getInstance().getUserInfo().setAvatar(inEntiy2_2.getAvatar());
                    // In sign-up mode a successful avatar update resumes the submit that the
                    // avatar prompt interrupted.
                    if (isRegisterStep) {
                        isSignedUpWithNoAvatar = false;
                        clickSubmitListener();
                    }
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_2> inPacketCommonEntity) {
                super.onLogicFailed(inPacketCommonEntity);
            }

        };
        task.execute(outPacketEntity2_2);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        if (isRegisterStep) {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.personal_information);
        }else{
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.account_profile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On denial, a settings dialog is shown only when a permission is now permanently refused
        // and the request was for the camera or photos; a refused storage request for the suburb
        // search shows nothing.
        if (!Utils.verifyPermissions(grantResults)) {
            // Android returns empty arrays when the permission request was interrupted, so there
            // is nothing to evaluate.
            if (permissions.length == 0) {
                return;
            }
            boolean hasNeverAskAgain = false;
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                        && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasNeverAskAgain = true;
                }
            }
            if (hasNeverAskAgain) {
                if (requestCode == PickPictureController.requestPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }
            }

        } else {
            // Granting resumes whatever was waiting: camera capture, photo choice, or the suburb
            // search.
            if (requestCode == PickPictureController.requestPermissionCamera) {// 拍照
                mPickPictureController.startCameraTake();
            } else if (requestCode == PickPictureController.requestPermissionPhoto) {// 选取照片
                mPickPictureController.startChoicePhoto();
            }else if(requestCode == requestPermissionFile){
                clickSuburbListener();
            }
        }
    }

    /**
     * 检测姓名和邮箱
     */
    boolean checkNameAndEmail() {
        // The format checks run only when all four fields are non-empty; each failing format check
        // shows its own tip, so several tips can appear, and the form scrolls to the top.
        boolean hasVerify = true;
        if (!ValidateFactory.validateNotBank(displayNameView.inputView, firstNameView, lastNameView, emailView.inputView)) {
            hasVerify = false;
            fScrollView.scrollTo(0, 0);
        }
        if (hasVerify) {
            if (!StringUtils.matcherBaseNameText(displayNameView.getText())) {
                showTip(String.format(getString(R.string.verify_base_text_msg), "display name"));
                fScrollView.scrollTo(0, 0);
                hasVerify = false;
            }
            if (!StringUtils.matcherBaseNameText(firstNameView.getText())) {
                showTip(String.format(getString(R.string.verify_base_text_msg), "first name"));
                fScrollView.scrollTo(0, 0);
                hasVerify = false;
            }
            if (!StringUtils.matcherBaseNameText(lastNameView.getText())) {
                showTip(String.format(getString(R.string.verify_base_text_msg), "last name"));
                fScrollView.scrollTo(0, 0);
                hasVerify = false;
            }
            if (!StringUtils.matcherEmail(emailView.getText())) {
                showTip("Invalid email", "Please enter a valid email address");
                fScrollView.scrollTo(0, 0);
                hasVerify = false;
            }
        }
        return hasVerify;
    }

    /**
     * 检测当前输入框申报资料
     */
    boolean checkAllInputData() {
        boolean hasVerify = true;
        // The address checks still run when the name checks fail, so every bad field is flagged in
        // a single pass.
        hasVerify = checkNameAndEmail();
        if (billingAddressToggle.ischecked()) {
            // 检测详细地址
            if (!ValidateFactory.validateNotBank(billingAddressView.addrDetailsView, billingAddressView.wrapSubsurbView, billingAddressView.wrapPostCodeView)) {
                hasVerify = false;
            }
            if (Utils.isBlankStr(billingAddressView.getState())) {
                billingAddressView.setStateViewHintError();
                hasVerify = false;
            }
        }
        return hasVerify;
    }

    /**
     * 提交资料编辑
     */
    public void paramsToSubmit() {
        // Names and email are trimmed, but the display name is sent as typed.
        String firstName = firstNameView.getText().trim();
        String lastName = lastNameView.getText().trim();
        String displayName = displayNameView.getText();
        String strAddress = liveInValueTv.getText().toString().trim();
        String strEmail = emailView.getText().trim();
        // The home location is required: an empty label turns its hint red and stops the submit
        // before any request is sent.
        if (StringUtils.isEmpty(strAddress)) {
            setLiveInValueTv(true);
            return;
        }

        if (StringUtils.isEmpty(homePostCode)){
            homePostCode = accountInfo.getHomePostCode();
        }
        String introduce = introduceEtv.getText().toString();
        // 注册阶段直接修改名字 留空保存个人资料
        if (this.isRegisterStep) {
            // 注册阶段获取保存的具体收费地址信息
            executeCMD_2_2(firstName, lastName,displayName, strEmail, strAddress, homePostCode, User.getInstance().getUserInfo().getBusinessAddress(), introduce);
        } else {
            BusinessAddress businessAddress = new BusinessAddress();
            // 检查是否显示了详细地址
            if (billingAddressToggle.ischecked()) {
                // 检测详细地址
                if (!ValidateFactory.validateNotBank(billingAddressView.addrDetailsView, billingAddressView.wrapSubsurbView, billingAddressView.wrapPostCodeView)) {
                    if (Utils.isBlankStr(billingAddressView.getState())) {
                        billingAddressView.setStateViewHintError();
                    }
                    return;
                }
                businessAddress.setUnit(billingAddressView.getUnit());
                businessAddress.setStreet(billingAddressView.getAddrDetails());
                businessAddress.setSuburb(billingAddressView.getSubsurb());
                businessAddress.setPostcode(billingAddressView.getPostCode());
                if (Utils.isBlankStr(billingAddressView.getState())) {
                    billingAddressView.setStateViewHintError();
                    return;
                } else {
                    businessAddress.setState(billingAddressView.getState());
                }

            } else {
                // 如果不填写则传空数据
                businessAddress.setUnit("");
                businessAddress.setStreet("");
                businessAddress.setSuburb("");
                businessAddress.setState("");
                businessAddress.setPostcode("");
            }

            executeCMD_2_2(firstName, lastName,displayName, strEmail, strAddress, homePostCode, businessAddress, introduce);

        }
    }

    /**
     * true shows the red "Suburb" hint used by a failed submit; false restores the normal
     * required-suburb hint.
     */
    public void setLiveInValueTv(boolean isError) {
        if (isError) {
            liveInValueTv.setHintTextColor(mContext.getResources().getColor(R.color.red));
            liveInValueTv.setHint(mContext.getResources().getString(R.string.Suburb));
        } else {
            liveInValueTv.setHintTextColor(mContext.getResources().getColor(R.color.text_color_hint));
            liveInValueTv.setHint(mContext.getResources().getString(R.string.suburb_required));
        }
    }

    /**
     * The packet copies tracking, reviewed and role from the current user, like updateNetAvatarId
     * does. On success the global user is replaced; the account screen also posts a change event
     * and returns the packet. Both modes then finish. A failure keeps the activity open.
     */
    private void executeCMD_2_2(String firstName, String lastName,String dispalyName, String emailStr, String address, String postCode, BusinessAddress businessAddress, String introduce) {
        EditProfileOutPacketEntity entity = new EditProfileOutPacketEntity(firstName, lastName, dispalyName, emailStr, address, postCode, businessAddress, introduce);
        // 填充之前默认保存的参数信息
        entity.setAllowTracking(User.getInstance().getUserInfo().isAllowTracking());
        entity.setReviewed(User.getInstance().getUserInfo().isReviewed());
        entity.setRole(User.getInstance().getUserInfo().getRole());
        new CommonCMDTask<InPacketEntity2_2_0>(EditProfileActivity.this, CMDType.CMD_2_2_0) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_0> inPacketCommonEntity) {

                InPacketEntity2_2 inPacket = inPacketCommonEntity.getResult();
                User.getInstance().setUserInfo(inPacket);
                if(!isRegisterStep){
                    // 通知更新用户面版
                    EventBusUtils.sendUseInfoChange(new UserInfoChangeEntity());
                    Intent intent = new Intent();
                    intent.putExtra(EditProfileActivity.ACCOUNT_INFO_RESULT_KEY, inPacket);
                    setResult(RESULT_OK, intent);// 提交修改成功
                    EditProfileActivity.this.finish();
                }else{
                    EditProfileActivity.this.finish();
                }

            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_2_0> inPacketCommonEntity) {
                super.onLogicFailed(inPacketCommonEntity);
            }

        }.execute(entity);
    }


    // onCreate 传入的初始化数据
    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();

        // Runs before installViews reads these two fields; with no extras the account is null and
        // the account-screen mode is used.
        accountInfo = (UserInfo) getIntent().getSerializableExtra(ACCOUNT_INFO_KEY);
        isRegisterStep = getIntent().getBooleanExtra(ISREGISTERSTEPKEY, false);
    }

    @Override
    protected void onDestroy() {
        // 清空所有缓冲图片
        ImageHepler.getInstance().clear();
        super.onDestroy();
        // 随activity注销
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void finish() {
        // Every finish, whether after a submit or not, sends register push 1 over RxBus.
        super.finish();
        // 发送通知 是否过编辑的最后一步
        RxBusUtils.sendRegisterPush(1);
    }
}
