/*
 * Lets the user crop a picture and hands back the result. frameworkInitBaseData reads the image's
 * URI from the launching intent, and installViews decodes the file at that URI's path into the
 * crop view, fixed to a square crop frame. The title bar's right button crops the image and saves
 * it as a PNG. It also places the bitmap in the ImageHepler singleton and returns the saved file's
 * URI with RESULT_OK before finishing.
 */
package au.com.ixtenex.module.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.util.ImageHepler;
import au.com.ixtenex.view.NaviBarView;

import com.edmodo.cropper.CropImageView;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.file.SCFileOperationUtil;

import java.io.File;

public class EditPhotoActivity extends AbsBaseActivity {

    private static final int ON_TOUCH = 1;
    /**
     * Comes from the launching intent's data; installViews needs it set before it runs, because it
     * calls getPath on it.
     */
    private Uri pathName;

    private static final int ROTATE_NINETY_DEGREES = 90;

    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    /**
     * Used for both sides of the aspect ratio, so 10:10 gives a 1:1 square crop frame.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;

    Bitmap imageSource;
    
    @InjectView(id = R.id.cropImageView)
    private CropImageView cropImageView;
    
    Bitmap croppedImage;

	@Override
    public void installViews() {
        super.installViews();

        cropImageView.setImageBitmap(BitmapFactory.decodeFile(pathName.getPath()));
        cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
    }

    @Override
    public void registerEvents() {
        super.registerEvents();

    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.edit_photo);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("done");
                croppedImage = cropImageView.getCroppedImage();

                // The returned path is used directly to build the result URI, so the caller
                // receives the file that was just written.
                String path = SCFileOperationUtil.saveBitmapFile(File.separator+"/images"+File.separator+"new_corp_image.png",croppedImage);
                
                // Also kept in the shared helper, so code holding that singleton can use the
                // bitmap without reading the file.
                ImageHepler.getInstance().cropBitmap = croppedImage;
                
                Intent intent = new Intent();
                intent.setData(Uri.fromFile(new File(path)));
                setResult(RESULT_OK, intent);
                finish();

            }
        });

    }


    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        ld("11111");
        imageSource = ImageHepler.getInstance().bitmap;
        imageSource = getIntent().getParcelableExtra(CALL_BACK_CROP_DATA_KEY);
        pathName = getIntent().getData();
        ld("pathName="+pathName);
        ld("22222imageSource="+imageSource);

    }

    public static final String CALL_BACK_CROP_DATA_KEY = "CALL_BACK_CROP_DATA_KEY";

}
