package com.seldatix.framework.util.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

public class SCImageUtil {

    /**
     * Reads the photo from the result of SCFrameworkTakePictureActivity: the "data" bitmap the
     * camera puts in the extras, or else the image at the intent's Uri. Null when there is none.
     */
    public static Bitmap getBitmapFromIntentByTakePicture(Context context, Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null && extras.get("data") instanceof Bitmap) {
            return (Bitmap) extras.get("data");
        }
        if (data.getData() != null) {
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(data.getData());
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }
}
