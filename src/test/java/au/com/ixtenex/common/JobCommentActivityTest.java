package au.com.ixtenex.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.ScreenTestBase;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.jobs.JobDetailDistanceActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.OutputStream;

/** Job chat: the chat of a job the runner is picking up, opened from its detail. */
@Config(qualifiers = "w400dp-h1400dp")
public class JobCommentActivityTest extends ScreenTestBase {

    private static JsonArray comments(int jobId) {
        return api("GET", "/job/" + jobId + "/comment", null).getAsJsonArray("result");
    }

    private static JsonObject last(int jobId) {
        JsonArray all = comments(jobId);
        return all.size() == 0 ? new JsonObject() : all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void s15_chatAboutAJobWithTextAndPhoto() throws Exception {
        signIn();
        // An earlier comment, so the screen's first load is seen before anything is sent.
        api("POST", "/job/2003/comment", "{\"content\":\"On my way\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        JobDetailNewActivity detail = Robolectric.buildActivity(JobDetailNewActivity.class,
                new Intent().putExtra(JobDetailNewActivity.JOB_ID_KEY, 2003)).setup().get();
        await("job detail", () -> texts(detail.getWindow().getDecorView()).contains("GP2003"));
        awaitReplies(); // the server's copy of the job, not the offline one
        detail.findViewById(R.id.jobDetailNewCommentLL).performClick();
        JobCommentActivity chat = follow(detail, JobCommentActivity.class);
        int before = comments(2003).size();
        ListView list = chat.findViewById(R.id.listView);
        await("earlier comments", () -> list.getCount() == before);

        // Nothing typed: nothing is sent.
        chat.findViewById(R.id.send_btn).performClick();
        assertEquals(before, list.getCount());
        EditText input = chat.findViewById(R.id.et_input);
        input.setText("At the door now");
        chat.findViewById(R.id.send_btn).performClick();
        await("message in the list", () -> find(chat, "At the door now") != null);
        assertEquals("", input.getText().toString());
        await("comment on the server", () -> comments(2003).size() == before + 1);
        assertEquals("At the door now", last(2003).get("content").getAsString());
        assertEquals(1001, last(2003).getAsJsonObject("user").get("id").getAsInt());
        awaitReplies(); // the send's reply, before the next action on the chat

        // A photo from the gallery is uploaded and sent as a comment with its media.
        chat.findViewById(R.id.comment_photo_btn).performClick();
        choosePhotoInSheet();
        answerGallery(chat, "door");
        await("photo comment on the server", () -> comments(2003).size() == before + 2);
        assertEquals(server.baseUrl(), last(2003).getAsJsonObject("media").get("image").getAsString()
                .substring(0, server.baseUrl().length()));
    }

    /**
     * On Android 6 (below 10, the camera writes to a file the app names) the chat is recreated
     * while the camera app is open: the photo it took still comes back and is sent.
     */
    @Test
    public void s15_cameraPhotoAfterTheChatWasRecreated() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            signIn();
            grantPictures();
            JobDetailNewActivity detail = Robolectric.buildActivity(JobDetailNewActivity.class,
                    new Intent().putExtra(JobDetailNewActivity.JOB_ID_KEY, 2003)).setup().get();
            await("job detail", () -> texts(detail.getWindow().getDecorView()).contains("GP2003"));
            awaitReplies();
            detail.findViewById(R.id.jobDetailNewCommentLL).performClick();
            ActivityController<JobCommentActivity> chat = Robolectric.buildActivity(JobCommentActivity.class, nextIntent(detail)).setup();
            awaitReplies();
            int before = comments(2003).size();
            chat.get().findViewById(R.id.comment_photo_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(chat.get()).getNextStartedActivityForResult();
            Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream os = new FileOutputStream(photo.getPath())) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            chat.recreate();
            shadowOf(chat.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
            await("photo comment on the server", () -> comments(2003).size() == before + 1);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** The chat of a job on its way, opened from the distance check: it has no drop-off location yet. */
    @Test
    public void s16_chatAboutAJobBeingDelivered() throws Exception {
        signIn();
        api("POST", "/job/2202/comment", "{\"content\":\"Leaving the depot\"}");
        standAt(-33.881, 151.171);
        JobDetailNewActivity detail = Robolectric.buildActivity(JobDetailNewActivity.class,
                new Intent().putExtra(JobDetailNewActivity.JOB_ID_KEY, 2202)).setup().get();
        await("job detail", () -> texts(detail.getWindow().getDecorView()).contains("GP2202"));
        awaitReplies();
        tap(detail, detail.getString(R.string.make_delivery));
        JobDetailDistanceActivity distance = open(detail, JobDetailDistanceActivity.class);
        distance.findViewById(R.id.rightBtn0).performClick();
        JobCommentActivity chat = follow(distance, JobCommentActivity.class);
        await("earlier comment", () -> find(chat, "Leaving the depot") != null);
    }
}
