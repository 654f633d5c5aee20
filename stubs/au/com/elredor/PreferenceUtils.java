// Stand-in for the camera sample class au.com.elredor.PreferenceUtils (not published anywhere): the
// face detector settings. The app offers no settings screen for them, so they are the defaults.
package au.com.elredor;

import android.content.Context;

import com.google.mlkit.vision.face.FaceDetectorOptions;

public class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static FaceDetectorOptions getFaceDetectorOptions(Context context) {
        return new FaceDetectorOptions.Builder().build();
    }
}
