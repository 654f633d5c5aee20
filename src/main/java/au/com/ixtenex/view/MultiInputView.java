/*
 * A slide-up panel of input actions: camera capture, gallery pick, a scan button that only reports
 * its click, and up to three job-dependent actions (Cancel, New Address, Return). Each tap reports
 * a click type to the ClickMultiListener, and the camera and gallery taps first start their flow
 * through the host Activity, after a runtime permission check. The host forwards its activity
 * results to onActivityResult. That method turns the request code into a file path for a
 * FileUtils.CallBack, sometimes via a 400x400 crop step whose output Uri is kept in returnUri
 * between the two calls. show and dismiss add and remove the view from a container and keep
 * mIsShow in step.
 */
package au.com.ixtenex.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.file.SCFileOperationUtil;

import java.io.File;

public class MultiInputView extends SCBaseView {


  @InjectView(id = R.id.cameraBtn)
  private ImageButton cameraBtn;
  @InjectView(id = R.id.photoBtn)
  private ImageButton photoBtn;
  @InjectView(id = R.id.scanBtn)
  private ImageButton scanBtn;

  @InjectView(id = R.id.secondRowMenuView)
  private LinearLayout secondRowMenuView;

  @InjectView(id = R.id.auto_layout_one)
  private LinearLayout autoLayoutOne;
  @InjectView(id = R.id.auto_tv_one)
  private TextView autoTvOne;
  @InjectView(id = R.id.auto_btn_one)
  private ImageButton autoBtnOne;
  @InjectView(id = R.id.auto_layout_two)
  private LinearLayout autoLayoutTwo;
  @InjectView(id = R.id.auto_tv_two)
  private TextView autoTvTwo;
  @InjectView(id = R.id.auto_btn_two)
  private ImageButton autoBtnTwo;
  @InjectView(id = R.id.auto_layout_three)
  private LinearLayout autoLayoutThree;
  @InjectView(id = R.id.auto_tv_three)
  private TextView autoTvThree;
  @InjectView(id = R.id.auto_btn_three)
  private ImageButton autoBtnThree;


  /**
   * File Uri for the camera output, built from saveImagePath in the constructor; the camera writes
   * the full image here, and the crop step later reads it back as its input.
   */
  private Uri imageUri;
  private ClickMultiListener clickMultiListener;
  /**
   * Set true by show but cleared only in dismissView, which runs 500 ms after dismiss, so isShow
   * stays true while the slide-down animation plays.
   */
  private boolean mIsShow;
  /**
   * When true, both the camera and gallery flows end with a CROP_BIG_PICTURE result instead of
   * reporting a path directly.
   */
  private boolean needCrop = false;
  /**
   * Request codes passed to ActivityCompat.requestPermissions, so the host's permission callback
   * can tell which flow asked.
   */
  public final static int requestPermissionCamera = 120;
  public final static int requestPermissionPhoto = 121;
  private Activity mAct;


  /**
   * Activity request codes; onActivityResult branches on them, and the KITKAT variant is the one
   * used on API 19 and above.
   */
  public final static int PICK_PIC_WITH_CAMERA = 0x1001;
  public final static int PICK_PIC_WITH_PHOTO = 0x1002;
  public final static int PICK_PIC_WITH_PHOTO_KITKAT = 0x1007;
  public final static int CROP_BIG_PICTURE = 0x1003;

  /**
   * 图片存储的路径
   */
  private String saveImagePath = Environment.getExternalStorageDirectory() + File.separator + "/images"
      + File.separator + "new_comment_image.jpg";
  /**
   * When true, the Cancel action takes the first auto slot and New Address and Return each move
   * one slot to the right.
   */
  private boolean isCancelJob = false;
  private InPacketEntity2_6_3 mJobDetail;
  /**
   * Crop output location, made fresh for each crop by createReturnUri; its path is reported when
   * the crop result carries no data Uri.
   */
  private Uri returnUri;

  /**
   * A null imagePath keeps the default saveImagePath; imageUri must exist before the buttons are
   * wired, because a camera tap uses it.
   */
  public MultiInputView(String imagePath,Context context, Activity activity, boolean needCropImg, boolean isCancelJobFlag, InPacketEntity2_6_3 jobDetail) {
    super(context);
    mAct = activity;
    needCrop = needCropImg;
    isCancelJob = isCancelJobFlag;
    mJobDetail = jobDetail;
    if(imagePath != null){
        saveImagePath = imagePath;
    }
    imageUri = createUri(saveImagePath);
    initViews();
  }

  public void setClickMultiListener(ClickMultiListener listener) {
    clickMultiListener = listener;
  }

  void initViews() {

    cameraBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        clickTakeCameraListener();
        if (clickMultiListener != null) {
          clickMultiListener.onClickMultiListener(0);
        }
      }
    });
    photoBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        clickChoicePhotoListener();
        if (clickMultiListener != null) {
          clickMultiListener.onClickMultiListener(1);
        }
      }
    });
    scanBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (clickMultiListener != null) {
          clickMultiListener.onClickMultiListener(2);
        }
      }
    });
    initAutoView();
  }

  /**
   * index tracks the first free slot: 3 means slot one is free, 4 means Cancel took it. Worked
   * example with status 1 and return allowed: if isCancelJob is true, the slots read Cancel, New
   * Address, Return and the second row is shown. If it is false, they read New Address and Return.
   */
  void initAutoView() {
    int index = 3;
    // With neither a cancel action nor a job, slot one is made INVISIBLE, so it keeps its space,
    // and the second row is removed.
    if (!isCancelJob && mJobDetail == null) {
      autoLayoutOne.setVisibility(View.INVISIBLE);
      secondRowMenuView.setVisibility(View.GONE);
      return;
    }
    if (isCancelJob) {
      autoLayoutOne.setVisibility(View.VISIBLE);
      autoTvOne.setText("Cancel");
      autoBtnOne.setImageResource(R.drawable.ic_job_comment_cancel_job);
      autoBtnOne.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          if (clickMultiListener != null) {
            clickMultiListener.onClickMultiListener(3);
          }
        }
      });
      index = 4;
    }
    // Only job statuses 1 and 2 get New Address and Return; any other status leaves just Cancel,
    // if present.
    if (mJobDetail != null && mJobDetail.getStatus() >0 && mJobDetail.getStatus() <= 2) {

      if (index == 3) {
        autoLayoutOne.setVisibility(View.VISIBLE);
        autoTvOne.setText("New Address");
        autoBtnOne.setImageResource(R.drawable.ic_job_comment_new_address);
        autoBtnOne.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            if (clickMultiListener != null) {
              clickMultiListener.onClickMultiListener(4);
            }
          }
        });
        index++;
        // index is 4 after the increment, so only isAllowReturn decides whether Return appears.
        if (mJobDetail.isAllowReturn() && index == 4) {
          secondRowMenuView.setVisibility(View.VISIBLE);
          autoLayoutTwo.setVisibility(View.VISIBLE);
          autoTvTwo.setText("Return");
          autoBtnTwo.setImageResource(R.drawable.ic_job_comment_return_job);
          autoBtnTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              if (clickMultiListener != null) {
                clickMultiListener.onClickMultiListener(5);
              }
            }
          });
        }
      } else if (index == 4) {
        secondRowMenuView.setVisibility(View.VISIBLE);
        autoLayoutTwo.setVisibility(View.VISIBLE);
        autoTvTwo.setText("New Address");
        autoBtnTwo.setImageResource(R.drawable.ic_job_comment_new_address);
        autoBtnTwo.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            if (clickMultiListener != null) {
              clickMultiListener.onClickMultiListener(4);
            }
          }
        });
        index++;
        // index is 5 here, so again only isAllowReturn decides; Return takes the third slot on the
        // second row.
        if (mJobDetail.isAllowReturn() && index == 5) {
          autoLayoutThree.setVisibility(View.VISIBLE);
          autoTvThree.setText("Return");
          autoBtnThree.setImageResource(R.drawable.ic_job_comment_return_job);
          autoBtnThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              if (clickMultiListener != null) {
                clickMultiListener.onClickMultiListener(5);
              }
            }
          });
        }
      }
    }
  }

  /**
   * initAutoView only ever sets slots VISIBLE, so everything is first set GONE to stop the
   * previous job's actions from staying on screen.
   */
  public void refreshAutoMenu(InPacketEntity2_6_3 jobDetail) {
    mJobDetail = jobDetail;
    autoLayoutOne.setVisibility(GONE);
    autoLayoutTwo.setVisibility(GONE);
    autoLayoutThree.setVisibility(GONE);
    secondRowMenuView.setVisibility(GONE);
    initAutoView();
  }

  /**
   * On API 23+ both CAMERA and READ_EXTERNAL_STORAGE must be granted. Otherwise both are requested
   * under requestPermissionCamera, and nothing here starts the capture after a grant;
   * startCameraTakePic is public so the caller can run it.
   */
  void clickTakeCameraListener() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
          ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        startCameraTakePic();
      } else {
        requestCameraPremissions();
      }
    } else {
      startCameraTakePic();
    }
  }

  /**
   * Needs only READ_EXTERNAL_STORAGE; when it is requested, the pick is likewise not started here,
   * and startPhotoTakePic is public for the caller.
   */
  void clickChoicePhotoListener() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        requestPhotoPremissions();
      } else {
        startPhotoTakePic();
      }
    } else {
      startPhotoTakePic();
    }
  }

  void requestCameraPremissions() {
    if (ActivityCompat.shouldShowRequestPermissionRationale(mAct, Manifest.permission.CAMERA) &&
        ActivityCompat.shouldShowRequestPermissionRationale(mAct, Manifest.permission.READ_EXTERNAL_STORAGE)) {
      ActivityCompat.requestPermissions(mAct, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionCamera);
    } else {
      ActivityCompat.requestPermissions(mAct, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionCamera);
    }
  }

  void requestPhotoPremissions() {
    if (ActivityCompat.shouldShowRequestPermissionRationale(mAct, Manifest.permission.READ_EXTERNAL_STORAGE)) {
      ActivityCompat.requestPermissions(mAct, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionPhoto);
    } else {
      ActivityCompat.requestPermissions(mAct, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionPhoto);
    }
  }

  /**
   * 开始拍照
   */
  public void startCameraTakePic() {
    // Because EXTRA_OUTPUT is set, the camera writes to imageUri, and the result reports
    // saveImagePath instead of reading the returned intent.
    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // 指定拍照intent
    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    mAct.startActivityForResult(cameraIntent, PICK_PIC_WITH_CAMERA);
  }

  /**
   * Both gallery request codes end in FileUtils.saveOfflineBitmap. ActivityNotFoundException is
   * caught only in the non-crop branch.
   */
  public void startPhotoTakePic() {
    //生成裁剪后保存的地址。
    if (needCrop) {
      returnUri = createReturnUri();
      chooseBigPicture(returnUri, 400, 400, CROP_BIG_PICTURE);
    } else {
      try {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          mAct.startActivityForResult(intent, PICK_PIC_WITH_PHOTO_KITKAT);
        } else {
          mAct.startActivityForResult(intent, PICK_PIC_WITH_PHOTO);
        }
      } catch (ActivityNotFoundException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * 进入选择大图
   *
   * @param myUri
   * @param width
   * @param height
   * @param CodeType
   */
  public void chooseBigPicture(Uri myUri, int width, int height, int CodeType) {
    // Asks the picker to crop to a 1:1 ratio, scale to width x height and write a PNG to myUri
    // instead of returning data; the picking app decides whether it honours these extras.
    Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
    i.setType("image/*");
    i.putExtra("crop", "true");     // crop=true    可剪裁
    i.putExtra("aspectX", 1);      // aspectX aspectY   宽高的比例
    i.putExtra("aspectY", 1);
    i.putExtra("outputX", width);     //outputX outputY
    i.putExtra("outputY", height);    //是图片剪切之后生成的大小
    i.putExtra("scale", true);
    i.putExtra("return-data", false);
    i.putExtra(MediaStore.EXTRA_OUTPUT, myUri);
    i.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
    i.putExtra("noFaceDetection", false);
    mAct.startActivityForResult(i, CodeType);
  }


  /**
   * Sends an existing image, here the camera file, to the crop action, which writes the result to
   * output.
   */
  private void cropImageUri(Uri oldUri, Uri output, int width, int height, int requestCode) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(oldUri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);

    intent.putExtra("outputX", width);// 输出图片大小
    intent.putExtra("outputY", height);
    intent.putExtra("scale", true);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
    intent.putExtra("return-data", false);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
    intent.putExtra("noFaceDetection", true); // no face detection
    mAct.startActivityForResult(intent, requestCode);
  }

  /**
   * The new file name from FileUtils.createFileName is placed at the root of external storage.
   */
  private Uri createReturnUri() {
    String presentName = FileUtils.createFileName();
    String imgPath = Environment.getExternalStorageDirectory() + File.separator + presentName;
    L.d(TAG, "createReturnPath=", imgPath);
    return createUri(imgPath);
  }

  public Uri createUri(String imagePath) {
    File imageFile = new File(imagePath);
    if (!imageFile.exists()) {
      imageFile.getParentFile().mkdirs();
    }
    return Uri.fromFile(imageFile);
  }

  /**
   * onActivityResult回调，默认压缩
   *
   * @param requestCode
   * @param resultCode
   * @param intent
   */
  public void onActivityResult(int requestCode, int resultCode, final Intent intent, final FileUtils.CallBack cb) {
    // Defaults needCompress to true.
    onActivityResult(requestCode, resultCode, intent, cb, true);
  }

  public void onActivityResult(int requestCode, int resultCode, final Intent intent, final FileUtils.CallBack cb, boolean needCompress) {
    // Any result other than RESULT_OK, such as a cancelled pick, is dropped without calling cb.
    if (resultCode == Activity.RESULT_OK) {
      // Handled the same way as PICK_PIC_WITH_PHOTO.
      if (requestCode == MultiInputView.PICK_PIC_WITH_PHOTO_KITKAT) {
        // 相册选择
        FileUtils.saveOfflineBitmap(mContext, mContext, intent, new FileUtils.CallBack() {
          @Override
          public void onCallBack(String path, Object... object) {
            L.d(TAG, path);
            if (cb != null) {
              cb.onCallBack(path, object);
            }
          }
        }, needCompress);
        return;
      }
      switch (requestCode) {
        case PICK_PIC_WITH_CAMERA:
          // With cropping on, cb is not called yet; it fires later, when the crop returns
          // CROP_BIG_PICTURE.
          if(needCrop){
            returnUri = createReturnUri();
            L.d(TAG, "returnUri=", returnUri);
            cropImageUri(imageUri, returnUri, 400, 400, CROP_BIG_PICTURE);
          }else{
            L.d(TAG, saveImagePath);
            if (cb != null) {
              cb.onCallBack(saveImagePath);
            }
          }
          // 拍照成功
          break;
        case PICK_PIC_WITH_PHOTO:
          // 相册选择
          FileUtils.saveOfflineBitmap(mContext, mContext, intent, new FileUtils.CallBack() {
            @Override
            public void onCallBack(String path, Object... object) {
              L.d(TAG, path);
              if (cb != null) {
                cb.onCallBack(path, object);
              }
            }
          }, needCompress);
          break;
        case CROP_BIG_PICTURE:
          Log.d(TAG, "CROP_BIG_PICTURE: data = " + intent);
          // This local variable hides the field of the same name. A data Uri in the result is
          // resolved to a file path; without one, this.returnUri, where the crop was asked to
          // write, gives the path.
          Uri returnUri = intent != null ? intent.getData() : null;
          if (cb != null) {
            if (returnUri != null) {
              //分图库时
              cb.onCallBack(SCFileOperationUtil.getRealFilePath(mContext, returnUri));
            } else {
              cb.onCallBack(this.returnUri.getPath());
            }
          }
          break;
      }
    }

  }

  /**
   * Restarts the slide-up animation. The view is added only when the container has no children, so
   * repeated calls don't add it twice.
   */
  public void show(final LinearLayout containerView) {
    this.clearAnimation();
    setAnimation(AnimationUtils.loadAnimation(mContext,
        R.anim.slide_down_to_up));
    setVisibility(View.VISIBLE);
    if (containerView.getChildCount() == 0) {
      containerView.addView(this);
    }
    mIsShow = true;
  }

  public void dismiss(final LinearLayout containerView) {
    this.clearAnimation();
    setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down));
    // new Handler() binds to the calling thread's Looper, so dismiss must be called from a looper
    // thread such as the UI thread; removal waits 500 ms for the slide-down.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      public void run() {
        dismissView(containerView);
      }
    }, 500);
  }

  void dismissView(LinearLayout containerView) {
    setVisibility(View.GONE);
    containerView.removeView(this);
    mIsShow = false;
  }

  public boolean isShow() {
    return mIsShow;
  }

  public interface ClickMultiListener {
    /**
     * @param clickType 0:拍照,1:上传相册，2扫码，3、取消，4、加地址，5、退货
     */
    void onClickMultiListener(int clickType);
  }


}
