/*
 * Replays work saved offline for the signed-in user. Stored signature records are rebuilt and
 * either sent through FirebaseHandler or have their signature image uploaded, then are submitted
 * as completed scans. Stored not-safe-to-leave returns are resent as CMD_2_8_16 tasks.
 * syncOfflineDatas starts both passes, and each pass keeps its own busy flag and pending counter:
 * the counter is set to the batch size, each asynchronous outcome decrements it through a
 * synchronized method, and the flag drops at zero, so sync calls made meanwhile are ignored.
 * During sync a stored row is removed only after the server reports success.
 */
package au.com.ixtenex.model.offline;

import android.content.Context;

import au.com.ixtenex.global.IHandleException;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.ScanCodeDataManager;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.firebase.SignatureFirebaseEntity;
import au.com.ixtenex.model.firebase.SignatureFirebaseItemNumberEntity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_16;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_1;
import au.com.ixtenex.model.inpacket.OutPacketEntity2_8_16;
import au.com.ixtenex.model.scan.JobScanned;
import au.com.ixtenex.model.scan.ScanItem;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.grid.GridItemEntity;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.file.SCFileOperationUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

public class OfflineSignatureHandler {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static OfflineSignatureHandler sInstance;
    /**
     * Stored by syncOfflineDatas each time it runs.
     */
    private Context mContext;
    private OfflineSignatureHandler() {

    }
    /**
     * True while a signature batch has outcomes outstanding; cleared by onSignatureJobFinished.
     */
    private boolean isSyncWorking = false;
    private boolean isNotSafeToLeaveWorking = false;
    /**
     * Outcomes still awaited in the current signature batch. For example, 3 stored rows set it to
     * 3, each completion or failure takes one off, and the busy flag clears on the third.
     */
    private int mPendingSignatureJobs = 0;
    private int mPendingNotSafeToLeaveJobs = 0;
    public static OfflineSignatureHandler getInstance() {
        if (sInstance == null) {
            synchronized (OfflineSignatureHandler.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new OfflineSignatureHandler();
                }
            }
        }
        return sInstance;
    }

    public final static String TAG = "OfflineSignatureHandler";

    /**
     * The signature pass runs before the not-safe-to-leave pass. Each returns at once while its
     * own flag is set, and does nothing when no user is signed in.
     */
    public void syncOfflineDatas(Context context) {
        this.mContext = context;
        syncOfflineJobSignature();
        syncOfflineNotSafeToLeaveJobs();
    }

    /**
     * The busy flag is raised before the loop and cleared once every entity's callback has run, so a
     * call made meanwhile returns without re-sending.
     */
    public void syncOfflineJobSignature() {
        try {
            if (isSyncWorking) {
                return;
            }

            if (User.getInstance().getUserInfo() == null) {
                return;
            }
            // Selects only rows whose targetId equals the current user's id, which is concatenated
            // into the where clause.
            List<SignatureFirebaseEntity> offlineJobList = LitePal.where("targetId = "+User.getInstance().getUserInfo().getId())
                    .find(SignatureFirebaseEntity.class);
            if (offlineJobList != null && !offlineJobList.isEmpty()) {
                isSyncWorking = true;
                // The counter is set before any job is sent, so an outcome that arrives while the
                // loop is still running cannot bring it to zero while jobs remain.
                mPendingSignatureJobs = offlineJobList.size();
                // Consumes the list from the front so each entity is sent once. If signatureJob
                // throws, that entity is counted as finished right away, so the flag can still
                // clear.
                while (offlineJobList.size() > 0) {
                    try {
                        signatureJob(offlineJobList.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                        onSignatureJobFinished();
                    }
                    offlineJobList.remove(0);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds entity.jobs from the stored JSON as a map from job id to item number to picked and
     * scanned flags. For example, job 42 with items "A1" and "B2" gives {"42": {"A1": …, "B2":
     * …}}. If an item number repeats within a job, the last one wins; a repeated job id replaces
     * the earlier entry.
     */
    void signatureJob(SignatureFirebaseEntity entity) {
        // When the JSON is blank, jobs is left as stored.
        if (!Utils.isBlankStr(entity.getJobsJsonContent())) {
            TypeToken<List<JobScanned>> typeToken = new TypeToken<List<JobScanned>>() {
            };
            List<JobScanned> scannedList = SCJSONUtil.jsonStrToEntityList(entity.getJobsJsonContent(), typeToken);
            HashMap<String, HashMap<String, SignatureFirebaseItemNumberEntity>> map = new HashMap<>();
            for (int i = 0; i < scannedList.size(); i++) {
                JobScanned item = scannedList.get(i);
                HashMap<String, SignatureFirebaseItemNumberEntity> numberEntityMap = new HashMap<>();
                if (item.getItems() != null) {
                    for (int j = 0; j < item.getItems().size(); j++) {
                        ScanItem itemNumberEntity = item.getItems().get(j);
                        SignatureFirebaseItemNumberEntity numberEntity = new SignatureFirebaseItemNumberEntity(itemNumberEntity.getNumber(), itemNumberEntity.isPicked(), itemNumberEntity.isScan());
                        numberEntityMap.put(itemNumberEntity.getNumber(), numberEntity);
                    }
                }

                // The numeric job id becomes the string key by concatenation.
                String jobId = "" + item.getId();
                map.put(jobId, numberEntityMap);
            }
            entity.setJobs(map);
        }

        // Firebase route: it needs the user's offline-signature setting, a non-blank job guid and
        // a successful Firebase sign-in. It skips the image upload and submits completion
        // directly.
        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isOfflineSignature()) {
            if (!Utils.isBlankStr(entity.getJobGuid())) {
                if (FirebaseHandler.getInstance().isSignSuccess()) {
                    FirebaseHandler.getInstance().signatureJobs(entity.getJobGuid(), entity);
                    execScanCompleteSignatureJob(entity);
                    return;
                }
            }
        }

        // Prefers the single image path, otherwise takes the first entry of the path list. The
        // image is uploaded only if that file exists.
        String imagePath = null;
        if (!Utils.isBlankStr(entity.getImageLocalPath())) {
            imagePath = entity.getImageLocalPath();
        } else if (entity.getImageLocalPathList() != null && entity.getImageLocalPathList().size() > 0) {
            imagePath = entity.getImageLocalPathList().get(0);
        }
        if (imagePath != null && SCFileOperationUtil.checkFileIsExist(imagePath)) {
            ImageDataManager.getInstance().executeUploadImage(new UploadFailureReceiver(), false,
                    imagePath, new ImageDataManager.ResulCallBack() {
                        @Override
                        public void onResultCallBack(boolean isSuccess, GridItemEntity item) {
                            // On success the uploaded image's tag id becomes the entity's
                            // signature id.
                            if (isSuccess) {
                                entity.setSignatureId(item.getTagId());
                            }
                            // Completion is submitted whatever isSuccess is; when it is false the
                            // signature id keeps its stored value.
                            execScanCompleteSignatureJob(entity);
                        }
                    });
        } else {
            // With no usable image file, completion is submitted without an upload.
            execScanCompleteSignatureJob(entity);
        }
    }

    /**
     * Local rows are deleted only on success; on failure they stay for the next sync. Either way
     * each callback counts down, and the flag clears when none remain.
     */
    void execScanCompleteSignatureJob(SignatureFirebaseEntity entity) {
        ScanCodeDataManager.getInstance().execScanCompleteJobs(this, entity, false, new ScanCodeDataManager.ResultCallBack() {
            @Override
            public void onResultCallBack(final boolean isSuccess, InPacketEntity5_5_1 inPacketEntity5_5_1) {
                if (isSuccess) {
                    onCompleteItemSuccess(entity);
                }
                // The decrement runs after the success-path delete, so the busy flag clears only
                // once the row is gone.
                onSignatureJobFinished();
            }
        });
    }

    /**
     * Synchronized so that outcomes arriving on different threads don't lose decrements. Testing
     * <= 0 rather than == 0 also clears the flag if extra outcomes push the count below zero.
     */
    private synchronized void onSignatureJobFinished() {
        mPendingSignatureJobs--;
        if (mPendingSignatureJobs <= 0) {
            isSyncWorking = false;
        }
    }

    /**
     * Receiver of a signature image upload. The upload calls back only on success, so its
     * failures come here and count the entity as finished; its rows stay for the next sync.
     */
    private class UploadFailureReceiver implements IHandleException, IHandleException.IAllException {
        @Override
        public <T> void onTokenInvalid(Object request, InPacketCommonEntity<T> result) {
            onSignatureJobFinished();
        }

        @Override
        public void onNoNetException(Object request) {
        }

        @Override
        public void onTimeoutException(Object request) {
        }

        @Override
        public <T> void onLogicFailed(Object request, InPacketCommonEntity<T> result) {
            onSignatureJobFinished();
        }

        @Override
        public void callBackOnAllException(Object request, Exception ex) {
            onSignatureJobFinished();
        }
    }

    public void syncOfflineNotSafeToLeaveJobs() {
        if (isNotSafeToLeaveWorking) {
            return;
        }

        if (User.getInstance().getUserInfo() == null) {
            return;
        }
        List<NotSafeToLeaveOfflineEntity> list = OfflineDataHandler.getInstance().getJobCacheNotSafeToLeaveOffline(-1);
        if (list == null || list.isEmpty()) {
            return;
        }

        // Same scheme as the signature pass: the flag and counter are set before any task is sent,
        // and each task outcome counts down through onNotSafeToLeaveJobFinished.
        isNotSafeToLeaveWorking = true;
        mPendingNotSafeToLeaveJobs = list.size();
        while (list.size() > 0) {
            doReturnJob(list.get(0));
            list.remove(0);
        }
    }

    /**
     * Loads only jobId, date, status and arrivalAddressId, so the other fields of the returned
     * entities are unset. Returns null when no user is signed in.
     */
    public List<SignatureFirebaseEntity> getOfflineJobSignatures() {
        if (User.getInstance().getUserInfo() == null) {
            return null;
        }
        return LitePal.where("targetId = "+User.getInstance().getUserInfo().getId())

                .select("jobId", "date", "status", "arrivalAddressId")
                .find(SignatureFirebaseEntity.class);
    }

    /**
     * Merges stored signature rows with not-safe-to-leave rows, each copied into a
     * SignatureFirebaseEntity with status "2". For example, two signature rows plus a return for
     * job 7 give three entries, the last with jobId "7". With a user signed in but nothing stored,
     * the result is an empty list, not null.
     */
    public List<SignatureFirebaseEntity> getOfflineFilterRouteIds() {
        if (User.getInstance().getUserInfo() == null) {
            return null;
        }
        List<SignatureFirebaseEntity> list = new ArrayList<>();
        List<SignatureFirebaseEntity> offlineJobList = getOfflineJobSignatures();
        if (offlineJobList != null && !offlineJobList.isEmpty()) {
            list.addAll(offlineJobList);
        }

        List<NotSafeToLeaveOfflineEntity> offlineNotSafeToLeaveJobList = OfflineDataHandler.getInstance().getJobCacheNotSafeToLeaveOffline(0);
        if (offlineNotSafeToLeaveJobList != null && !offlineNotSafeToLeaveJobList.isEmpty()) {
            for (int i = 0; i < offlineNotSafeToLeaveJobList.size(); i++) {
                NotSafeToLeaveOfflineEntity item = offlineNotSafeToLeaveJobList.get(i);
                SignatureFirebaseEntity temp = new SignatureFirebaseEntity();
                temp.setJobId(""+item.getJobId());
                temp.setArrivalAddressId(item.getArrivalAddressId());
                temp.setStatus("2");
                list.add(temp);
            }
        }

        return list;
    }

    /**
     * Builds the return packet from the stored type, reason, cancelled flag, decimal job id and
     * actual return time, then runs it as a CommonCMDTask. Only logic success removes the stored
     * row; success, logic failure and exception each count the job as finished.
     */
    void doReturnJob(NotSafeToLeaveOfflineEntity entity){
        String jobIdStr = String.format("%d", entity.getJobId());

        OutPacketEntity2_8_16 outPacket = new OutPacketEntity2_8_16(entity.getType(), entity.getReason(), entity.isCancelled(), jobIdStr);
        outPacket.setActualReturnTime(entity.getActualReturnTime());

        new CommonCMDTask<InPacketEntity2_8_16>(this, CMDType.CMD_2_8_16) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_16> inPacket) {
                super.onLogicSuccess(inPacket);
                // The row is removed before the decrement, so the flag clears only after the row
                // is gone.
                OfflineDataHandler.getInstance().removeNotSafeToLeaveOfflineEntityFromDB(entity);
                onNotSafeToLeaveJobFinished();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_8_16> inPacket) {
                super.onLogicFailed(inPacket);
                onNotSafeToLeaveJobFinished();
            }

            @Override
            public void onFailure(Exception exception) {
                super.onFailure(exception);
                onNotSafeToLeaveJobFinished();
            }
        }.execute(new OutPacketBaseEntity[]{outPacket});
    }

    /**
     * Synchronized, with the same <= 0 rule as onSignatureJobFinished.
     */
    private synchronized void onNotSafeToLeaveJobFinished() {
        mPendingNotSafeToLeaveJobs--;
        if (mPendingNotSafeToLeaveJobs <= 0) {
            isNotSafeToLeaveWorking = false;
        }
    }

    void onCompleteItemSuccess(SignatureFirebaseEntity entity) {
        // Deletes every stored signature row with this jobId, whatever its targetId.
        LitePal.deleteAll(SignatureFirebaseEntity.class, "jobId = ?", String.valueOf(entity.getJobId()));
    }

    /**
     * Removes every stored signature row for all users; stored not-safe-to-leave rows are not
     * touched here.
     */
    public void deleteAllOfflineData() {
        LitePal.deleteAll(SignatureFirebaseEntity.class);
    }
}
