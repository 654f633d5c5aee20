package com.seldatix.framework.mvc.view.component.takephoto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.seldatix.framework.util.log.SCPrint;

/**
 * 拍照界面。
 * Opens the camera and hands its result back unchanged to the screen that started this one
 * for result; SCImageUtil.getBitmapFromIntentByTakePicture reads the photo from it.
 */
public class SCFrameworkTakePictureActivity extends Activity {

    private static final int TAKE_PICTURE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the camera request is still pending, so it is not sent twice.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                SCPrint.e(this, "no camera app.");
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE_REQUEST_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }
}
