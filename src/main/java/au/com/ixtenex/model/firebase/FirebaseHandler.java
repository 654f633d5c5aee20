/*
 * Signs the current user in to Firebase with a custom token, watches the Realtime Database
 * connection, and uploads signature entities under the "signatures" node keyed by job guid. A
 * successful sign-in sets the signed-in flag, runs the app's Firebase setup and starts
 * checkStatus. That check registers for push when connected, and calls signFirebase again when the
 * connection drops or is cancelled while the user's FCM token flag is unset. signatureJob writes
 * one entity as given. signatureJobs restamps time and position and splits a multi-image entity
 * into per-image copies built by getItemFirebaseEntity and written by signatureImageItemJob.
 */
package au.com.ixtenex.model.firebase;

import android.content.Context;
import android.os.Handler;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.module.firebasepush.FcmController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.List;

/**
 * Lazily created singleton; the sign-in flag and the connection listener live on the instance, so
 * callers share them only by going through getInstance.
 */
public class FirebaseHandler {

    public static final String TAG = "FirebaseHandler";

    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to obtain an instance, and nothing in this class clears it.
     */
    private static FirebaseHandler sInstance;

    /**
     * Set to true only by a successful custom-token sign-in; nothing in this class sets it back to
     * false, so a later failed sign-in leaves an earlier true in place.
     */
    private boolean isSignSuccess = false;

    /**
     * The listener currently attached to .info/connected, kept so checkStatus can detach it before
     * attaching a replacement; without that, every re-sign-in would stack another listener and
     * repeat the push registration and sign-in calls.
     */
    private ValueEventListener mConnectedListener;

    private FirebaseHandler() {

    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static FirebaseHandler getInstance() {

        if (sInstance == null) {
            synchronized (FirebaseHandler.class) {
                if (sInstance == null) {
                    sInstance = new FirebaseHandler();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing unless the user has info and a Firebase entry, which supplies the token. The
     * result arrives asynchronously, so isSignSuccess can still be false right after this returns.
     */
    public void signFirebase(final Context context) {

        if ( User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getFirebase() != null) {
            FirebaseAuth.getInstance().signInWithCustomToken(User.getInstance().getUserInfo().getFirebase().getToken())
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {

                @Override
                public void onComplete(Task<AuthResult> task) {
                    // A failed task takes no branch: the flag keeps its value and no connection
                    // watch is started.
                    if (task.isSuccessful()) {

                        L.e(TAG, "Auth success.");

                        isSignSuccess = true;

                        // With no app object, Firebase app setup is skipped but the connection
                        // watch below still starts.
                        if (null != PPostApp.getApp()) {
                            PPostApp.getApp().initFirebaseApp();
                        }

                        // Starting the watch after sign-in forms a cycle with checkStatus: a
                        // dropped connection can lead back here, and each success calls
                        // checkStatus again, which swaps in a fresh listener.
                        checkStatus(context);
                    }
                }
            });
        }
    }

    /**
     * True only when all three hold: user info exists, the user is flagged for offline signature,
     * and a sign-in has succeeded at some point since this instance was created.
     */
    public boolean isOfflineSignOk() {
        return null != User.getInstance().getUserInfo() && User.getInstance().getUserInfo().isOfflineSignature() && isSignSuccess();
    }

    public void checkStatus(final Context context) {
        // Initialises the default Firebase app from the context before
        // FirebaseDatabase.getInstance is used on the next line.
        FirebaseApp.initializeApp(context);
        // .info/connected is the Realtime Database location reporting whether this client is
        // connected to the server; its listener fires on every change of that state.
        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        if (mConnectedListener != null) {
            connectedRef.removeEventListener(mConnectedListener);
        }
        mConnectedListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    L.d(TAG, "Firebase connected");
                    // Push registration and re-sign-in are both gated on the user's FCM token flag
                    // being unset; once it is set, connection changes are only logged.
                    if(!User.getInstance().isFcmTokenFlag()){
                        FcmController.getInstance().registerGcm(context);
                    }
                } else {
                    L.d(TAG, "Firebase not connected");
                    if(!User.getInstance().isFcmTokenFlag()){
                        // Every disconnect event with the flag unset starts another sign-in; this
                        // listener is only detached when one of those sign-ins succeeds and calls
                        // checkStatus.
                        signFirebase(context);
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                L.d(TAG, "===onCancelled====" + error);
                // A cancelled listener is handled like a disconnect: with the flag unset it
                // retries sign-in.
                if(!User.getInstance().isFcmTokenFlag()){
                    signFirebase(context);
                }

            }

        };
        connectedRef.addValueEventListener(mConnectedListener);
    }

    public boolean isSignSuccess() {
        return isSignSuccess;
    }

    /**
     * Writes one entity to signatures/jobGuid, replacing whatever that node holds. A null entity
     * or one with blank imageData gets an error dialog and no write; imageDataList is not
     * considered here.
     */
    public void signatureJob(String jobGuid, SignatureFirebaseEntity signatureFirebaseEntity) {

        if (null != signatureFirebaseEntity && !Utils.isBlankStr(signatureFirebaseEntity.getImageData())) {

            // Date, timestamp and position are filled only when the date is blank, so an entity
            // that already carries a date keeps its original time and position.
            if (Utils.isBlankStr(signatureFirebaseEntity.getDate())) {
                long nowTime  = Calendar.getInstance().getTimeInMillis();

                signatureFirebaseEntity.setDate(Utils.formatDateLongToString(nowTime,"yyyy-MM-dd HH:mm:ss"));
                // The timestamp is the same millisecond value used for the date, as a decimal
                // string, so both fields describe one instant.
                signatureFirebaseEntity.setTimestamp(nowTime+"");

                // update lat and lng, falling back to the last route position
                signatureFirebaseEntity.setLat(0.0 != DataManager.getInstance().getLatitude()? DataManager.getInstance().getLatitude()+"" :  SharePrefUtils.get().getDouble("lastRouteLat",0.0d) +"");
                // A reading of exactly 0.0 counts as no fix and falls back to the saved
                // lastRouteLng, itself 0.0 if never saved; a live longitude of 151.2 is stored as
                // the string "151.2".
                signatureFirebaseEntity.setLng(0.0 != DataManager.getInstance().getLongitude()? DataManager.getInstance().getLongitude()+"" : SharePrefUtils.get().getDouble("lastRouteLng",0.0d) +"");
            }

            // setValue replaces the whole node at this key; the listener runs once the write
            // finishes, with a non-null error if it failed.
            FirebaseDatabase.getInstance().getReference("signatures").child(jobGuid).setValue(signatureFirebaseEntity, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError error, DatabaseReference ref) {
                    // jobId must hold an int for parseInt; the offline cache entry for that id is
                    // removed in this callback.
                    Utils.removeSignedOfflineCache(Integer.parseInt(signatureFirebaseEntity.getJobId()));
                    if (null == error) {
                        L.d(TAG, "Offline Signature success");
                    }
                }
            });
        } else {

            // The dialog is built on PPostApp's current activity, so this path needs the app
            // object and that activity to be present.
            CommonDialog dlg = DialogUtils.createCommonDialog(PPostApp.getApp().mCurrentActivity,
                    Utils.getString(R.string.ppost_name), "Empty Signature information.", null);
            dlg.setConfirmButton(Utils.getString(R.string.ok));
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();

        }

    }

    /**
     * Unlike signatureJob, this always restamps date, timestamp and position, and also accepts an
     * entity whose images are only in imageDataList. Exceptions raised while this method runs are
     * caught and printed; the delayed uploads run later, outside this try.
     */
    public void signatureJobs(final String guid, SignatureFirebaseEntity signatureFirebaseEntity) {
        try {
            if (null != signatureFirebaseEntity &&
                    (!Utils.isBlankStr(signatureFirebaseEntity.getImageData()) || (signatureFirebaseEntity.getImageDataList() != null && !signatureFirebaseEntity.getImageDataList().isEmpty()))) {


                long nowTime  = Calendar.getInstance().getTimeInMillis();
                signatureFirebaseEntity.setDate(Utils.formatDateLongToString(nowTime,"yyyy-MM-dd HH:mm:ss"));

                // Cleared on the entity so that, when it is written directly below, it carries no
                // local path; per-image copies never receive this field.
                signatureFirebaseEntity.setImageLocalPath(null);
                signatureFirebaseEntity.setTimestamp(nowTime+"");

                // update lat and lng, falling back to the last route position
                signatureFirebaseEntity.setLat(0.0 != DataManager.getInstance().getLatitude()? DataManager.getInstance().getLatitude()+"" :  SharePrefUtils.get().getDouble("lastRouteLat",0.0d) +"");
                signatureFirebaseEntity.setLng(0.0 != DataManager.getInstance().getLongitude()? DataManager.getInstance().getLongitude()+"" : SharePrefUtils.get().getDouble("lastRouteLng",0.0d) +"");


                final List<SignatureFirebaseImageLocationAndTimeEntity> imageLocationAndTimeEntityList = signatureFirebaseEntity.getImageDataList();
                // The batch is taken off the entity before it is written or copied, so no upload
                // carries the full list; each copy receives one element below.
                signatureFirebaseEntity.setImageDataList(null);

                // With no batch, the entity itself goes under the plain guid; the check above
                // guarantees it then has non-blank imageData.
                if (imageLocationAndTimeEntityList == null || imageLocationAndTimeEntityList.isEmpty()) {
                    signatureImageItemJob(guid, signatureFirebaseEntity);
                    return;
                }



                // upload each image as its own entry, staggered by 300 ms
                for (int i=0;i < imageLocationAndTimeEntityList.size(); i++) {
                    // Keys are 1-based suffixes on the guid: guid "A" with three images writes
                    // A-1, A-2 and A-3, and nothing under A itself.
                    String guidIndex = String.format("%s-%d",guid, (i+1));

                    // Each copy takes the shared fields of the already restamped entity, so every
                    // image in a batch carries the same date, timestamp and position, plus its own
                    // origin position and time.
                    final SignatureFirebaseEntity itemFirebaseEntity = getItemFirebaseEntity(signatureFirebaseEntity);
                    itemFirebaseEntity.setImageData(imageLocationAndTimeEntityList.get(i).getImageData());
                    itemFirebaseEntity.setImageOriginLat(imageLocationAndTimeEntityList.get(i).getImageOriginLat());
                    itemFirebaseEntity.setImageOriginLng(imageLocationAndTimeEntityList.get(i).getImageOriginLng());
                    itemFirebaseEntity.setImageOriginTime(imageLocationAndTimeEntityList.get(i).getImageOriginTime());

                    // The first image is written at once and image i is posted i * 300 ms later,
                    // so three images go out at 0, 300 and 600 ms.
                    if (0 == i) {
                        signatureImageItemJob(guidIndex, itemFirebaseEntity);
                    } else {
                        final int finalI = i;
                        // The no-argument Handler binds to the calling thread's Looper, so this
                        // method must run on a thread that has one; posted uploads still run after
                        // this method returns.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                signatureImageItemJob(guidIndex, itemFirebaseEntity);
                            }
                        }, finalI * 300);
                    }

                }
            } else {

                CommonDialog dlg = DialogUtils.createCommonDialog(PPostApp.getApp().mCurrentActivity,
                        Utils.getString(R.string.ppost_name), "Empty Signature information.", null);
                dlg.setConfirmButton(Utils.getString(R.string.ok));
                dlg.setCanceledOnTouchOutside(false);
                dlg.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Writes an already prepared entity to signatures/jobGuid with no validation or stamping;
     * signatureJobs passes either the plain guid or a guid-index key. jobId must hold an int for
     * the completion callback.
     */
    void signatureImageItemJob(String jobGuid, final SignatureFirebaseEntity signatureFirebaseEntity) {
        FirebaseDatabase.getInstance().getReference("signatures").child(jobGuid).setValue(signatureFirebaseEntity, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                Utils.removeSignedOfflineCache(Integer.parseInt(signatureFirebaseEntity.getJobId()));
                if (null == error) {
                    L.d(TAG, "Offline Signature success");
                }
            }
        });
    }



    /**
     * Builds a new entity from the job, status, reason, date, timestamp and position fields of the
     * source. Image data, image origin fields, local paths, signatureIds, signatureId, targetId,
     * isId and jobsJsonContent stay at their defaults. The jobs map is passed by reference, so
     * every copy and the source hold the same map object.
     */
    SignatureFirebaseEntity getItemFirebaseEntity(SignatureFirebaseEntity signatureFirebaseEntity) {
        SignatureFirebaseEntity entity = new SignatureFirebaseEntity();
        entity.setJobId(signatureFirebaseEntity.getJobId());
        entity.setJobId(signatureFirebaseEntity.getJobId());
        entity.setJobGuid(signatureFirebaseEntity.getJobGuid());
        entity.setSignatureName(signatureFirebaseEntity.getSignatureName());
        entity.setStatus(signatureFirebaseEntity.getStatus());
        entity.setIsChecked(signatureFirebaseEntity.getIsChecked());
        entity.setSignatureIsSign(signatureFirebaseEntity.isSignatureIsSign());
        entity.setContactLess(signatureFirebaseEntity.isContactLess());
        entity.setProofMissing(signatureFirebaseEntity.isProofMissing());
        entity.setArrivalAddressId(signatureFirebaseEntity.getArrivalAddressId());
        entity.setvCode(signatureFirebaseEntity.getvCode());
        entity.setRecipientCategory(signatureFirebaseEntity.getRecipientCategory());
        entity.setReason(signatureFirebaseEntity.getReason());
        entity.setReturnJob(signatureFirebaseEntity.isReturnJob());
        entity.setJobs(signatureFirebaseEntity.getJobs());
        entity.setDate(signatureFirebaseEntity.getDate());
        entity.setTimestamp(signatureFirebaseEntity.getTimestamp());
        entity.setFarawayReason(signatureFirebaseEntity.getFarawayReason());
        entity.setLat(signatureFirebaseEntity.getLat());

        entity.setLng(signatureFirebaseEntity.getLng());

        return entity;
    }

}
