package au.com.ixtenex.view.UploadMorePhoto.picture.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import au.com.ixtenex.module.common.ZoomImageActivity;

import java.util.List;

/**
 * Screens opened from picture lists.
 */
public class JumpUtils {

    /**
     * Opens the picture at position full screen in the zoomable viewer (placeholder "-1", as for
     * any picture without a parcel type). An index outside the list opens nothing. The viewer has
     * no download action, so isDownload changes nothing.
     */
    public static void previewImage(Context context, int position, List<String> imageList, boolean isDownload) {
        if (imageList == null || position < 0 || position >= imageList.size()) {
            return;
        }
        ZoomImageActivity.open(context, imageList.get(position), "-1");
    }

    /**
     * Plays the bundle's "videoPath" (a web address) in a video player app; from an activity the
     * player is started for the given request code.
     */
    public static void startPictureVideoPlayActivity(Context context, Bundle bundle, int requestCode) {
        String videoPath = bundle.getString("videoPath");
        if (videoPath == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoPath), "video/*");
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
