/*
 * Keeps one shared, in-memory store of a courier's job data for the app: paged job lists per job
 * type, plus working lists of scanned items, picked-up items, sort items, added jobs, job comments
 * and three inbox lists. A list load goes through executeListData to executeCMD_2_6_5, which
 * serves active jobs (type 1) from the offline cache when there is no network, or sends a
 * CMD_2_6_5 request. Either way the jobs reach onLoadDataSuccess, which converts them with
 * convertData, updates the has-more flag and merges them into jobListCache through
 * updateJobListCacheType before calling back with that type's cached list. The
 * convertJobDetailInfo overloads turn list entries or string-typed packets into detail packets,
 * while the cache and clear methods add, replace, toggle or remove entries in the shared lists.
 */
package au.com.ixtenex.model;

import android.content.Context;
import android.text.TextUtils;

import au.com.ixtenex.model.firebase.SignatureFirebaseEntity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_5;
import au.com.ixtenex.model.inpacket.InPacketEntity6_0_1;
import au.com.ixtenex.model.inpacket.base.AddJobNewBean;
import au.com.ixtenex.model.inpacket.base.InPacketEntity2_6_3_1;
import au.com.ixtenex.model.inpacket.base.JobCommentBean;
import au.com.ixtenex.model.inpacket.base.MyJobsNewEntity;
import au.com.ixtenex.model.inpacket.base.TestJobs;
import au.com.ixtenex.model.offline.MyListOfflineEntity;
import au.com.ixtenex.model.offline.NotSafeToLeaveOfflineEntity;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.offline.OfflineSignatureHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_6_5;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.model.view.MessageItemViewEntity;
import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.module.jobs.MyJobFragment;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every piece of state lives on the single instance from getInstance, so all screens share the
 * same lists; the getters hand out these live lists rather than copies, and the fields are public
 * and can be changed directly.
 */
public class MyJobDataManager extends BaseDataManager<JobItemViewEntity> {

    // key:JobType,value:list
    public HashMap<Integer, ArrayList<JobItemViewEntity>> jobListCache = new HashMap<>();
    /**
     * Per job type, whether another page is expected. init sets it to true, onLoadDataSuccess sets
     * it from the page size, and getJobListHasMore reads a missing entry as false.
     */
    public HashMap<Integer, Boolean> jobListHasMore = new HashMap<>();

    public ArrayList<ScanCodeItemEntity> scanItems = new ArrayList<>();// 등록된 밧지수집 잡
    public ArrayList<ScanCodeItemEntity> pickedUpItems = new ArrayList<>();// 픽업된 밧지수집잡
    public ArrayList<InPacketEntity6_0_1> sortItems = new ArrayList<>();// sortd된잡
    public ArrayList<AddJobNewBean> pickUpAddJobLists = new ArrayList<>();// 픽업 추가된 잡
    public ArrayList<JobCommentBean> jobCommentLists = new ArrayList<>();// 잡에 달린 comment리스트 잡
    /**
     * The three inbox lists are picked by inboxType 0, 1 and 2. cacheInboxItemData does nothing
     * for any other value, while getCacheInboxList and clearInboxItem treat every other value as
     * 2.
     */
    public ArrayList<MessageItemViewEntity> inboxSystemItems = new ArrayList<>();
    public ArrayList<MessageItemViewEntity> inboxCommentItems = new ArrayList<>();
    public ArrayList<MessageItemViewEntity> inboxNoticeItems = new ArrayList<>();

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static MyJobDataManager sInstance;
    /**
     * Receives the success flag, the status filter list, the test jobs and the cached list for the
     * job type. When the list comes from the offline cache or the request fails, the status list
     * and test jobs are null.
     */
    public interface ResultListCallBack {
        void onResultCallBack(boolean success, ArrayList<MyJobsNewEntity.FilterBean.StatusBean> statusBeans, TestJobs testJobs, ArrayList<JobItemViewEntity> results);
    }

    /**
     * Carries a success flag and a detail packet of the same type the convertJobDetailInfo
     * overloads produce.
     */
    public interface ResultDetailCallBack {
        void onDetailCallBack(boolean success, InPacketEntity2_6_3 result);
    }

    public static final String TAG = "MyJobDataManager";
    private boolean addJobDataProblemFlag = false;//是否添加的job有问题

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private MyJobDataManager() {
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists. The inner
     * check stops two threads that both passed the outer check from each creating an instance.
     */
    public static MyJobDataManager getInstance() {
        if (sInstance == null) {
            synchronized (MyJobDataManager.class) {
                if (sInstance == null) {
                    sInstance = new MyJobDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Refills the existing list in place instead of assigning a new one, so a list already
     * returned by getScanCodeItems sees the new items. A null argument makes ArrayList.addAll
     * throw a NullPointerException.
     */
    public void setScanCodeItems(ArrayList<ScanCodeItemEntity> entitys) {
        scanItems.clear();
        scanItems.addAll(entitys);

    }

    /**
     * Returns the live list, so callers that change it change the manager's state.
     */
    public ArrayList<ScanCodeItemEntity> getScanCodeItems() {
        return scanItems;
    }

    /**
     * An item counts as finished when it is picked, or when it is not picked but carries a
     * non-blank reason. For example, items (picked), (not picked, reason "x") and (not picked,
     * blank reason) give 2.
     */
    public int getFinishedScanItem() {
        int finishedCount = 0;
        for (int i = 0; i < scanItems.size(); i++) {
            ScanCodeItemEntity entity = scanItems.get(i);
            if (entity.isPicked()) {
                finishedCount++;
            } else if (!entity.isPicked() && StringUtils.isNotBlank(entity.getReason())) {
                finishedCount++;

            }
        }
        return finishedCount;
    }

    /**
     * Replaces the first entry whose id matches by == and whose number matches by equals, keeping
     * its position. When nothing matches the list is unchanged and newEntity is not added.
     */
    public void updateScanItem(ScanCodeItemEntity newEntity) {
        if (scanItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < scanItems.size(); i++) {
            // equals is called on the stored entry's number, so stored entries must have a
            // non-null number.
            if (scanItems.get(i).getId() == newEntity.getId() && scanItems.get(i).getNumber().equals(newEntity.getNumber())) {
                // Removing and then inserting at the same index swaps in the new object without
                // shifting the other entries.
                scanItems.remove(i);
                scanItems.add(i, newEntity);
                break;
            }
        }
    }

    public void clearAllScanItems() {
        scanItems.clear();
    }

    /**
     * Prepares a fresh load for one job type by emptying its list in place (the same list object
     * stays in the map) and marking that more pages are expected.
     */
    public void init(int jobType) {
        if (jobListCache.get(jobType) != null && !jobListCache.get(jobType).isEmpty()) {
            jobListCache.get(jobType).clear();
        }
        jobListHasMore.put(jobType, true);
    }

    /**
     * Public entry point for list loads; it passes every argument straight to executeCMD_2_6_5.
     */
    public void executeListData(Context context, MyJobFragment.JobType curJobType, int fromId, int toId, int jobType, String statusFilter, int page, ResultListCallBack callBack) {
        executeCMD_2_6_5(context, curJobType, fromId, toId, jobType, statusFilter, page, callBack);
    }

    /**
     * Adjusts the given jobs in place to match locally stored signing state and returns the same
     * list. A status-2 job becomes status 3 when the offline signing check or a matching offline
     * signature says so. A job with a matching not-safe-to-leave record gets its askReturn flag
     * from that record.
     */
    public ArrayList<JobItemViewEntity> filterFirebaseSignatureJobs(ArrayList<JobItemViewEntity> jobs) {
        List<SignatureFirebaseEntity> offlineJobSignatures = OfflineSignatureHandler.getInstance().getOfflineJobSignatures();
        List<NotSafeToLeaveOfflineEntity> notSafeToLeaveOfflineEntities = OfflineDataHandler.getInstance().getJobCacheNotSafeToLeaveOffline(0);
        for (int i = 0; i < jobs.size(); i++) {
            JobItemViewEntity jobInfo = jobs.get(i);

            // Runs first, so a job it moves to status 3 no longer passes the status-2 test in the
            // signature loop below.
            if (jobInfo.getStatus() == 2 && Utils.isSigningOffline(jobInfo.getTagId())) {
                if (Utils.isSigningOfflineTime(jobInfo.getTagId(), jobInfo.getDateUpdated())) {
                    jobInfo.setStatus(3);
                    // The remove and add at index i put back the same object, so the list keeps
                    // its size and order and the loop index stays valid.
                    jobs.remove(i);
                    jobs.add(i, jobInfo);
                } else {
                    // Once the offline signing window no longer holds, the local signing mark for
                    // this job is dropped and its status is left unchanged.
                    Utils.removeSignedOfflineCache(jobInfo.getTagId());
                }
            }

            if (offlineJobSignatures != null && !offlineJobSignatures.isEmpty()) {
                for (int j = 0; j < offlineJobSignatures.size(); j++) {
                    SignatureFirebaseEntity jobSignature = offlineJobSignatures.get(j);
                    // Integer.parseInt throws a NumberFormatException for a non-numeric signature
                    // job id, and nothing here catches it.
                    if (jobInfo.getStatus() == 2 && Integer.parseInt(jobSignature.getJobId()) == jobInfo.getTagId()) {
                        if (Utils.isChooseDateOutArrivelDate(jobSignature.getDate(), jobInfo.getDateUpdated())) {
                            jobInfo.setStatus(3);
                            jobs.remove(i);
                            jobs.add(i, jobInfo);
                        }
                        // Stops at the first signature with this job id, whether or not the date
                        // check changed the status.
                        break;
                    }
                }
            }

            // for 'is it safe to leave' option
            if (notSafeToLeaveOfflineEntities != null && !notSafeToLeaveOfflineEntities.isEmpty()) {
                for (int j = 0; j < notSafeToLeaveOfflineEntities.size(); j++) {
                    NotSafeToLeaveOfflineEntity notSafeToLeaveOfflineEntity = notSafeToLeaveOfflineEntities.get(j);
                    if (notSafeToLeaveOfflineEntity.getJobId() == jobInfo.getTagId()) {
                        // Equivalent to setting askReturn to !isCancelled().
                        jobInfo.setAskReturn(notSafeToLeaveOfflineEntity.isCancelled() ? false : true);
                        jobs.remove(i);
                        jobs.add(i, jobInfo);
                        break;
                    }
                }
            }
        }

        return jobs;
    }

    /**
     * Only type 1 (active jobs) uses the offline cache. When the network is down but the cache is
     * blank or its job list is empty, the method still sends the request, and its failure path
     * then reports whatever list is already cached.
     */
    private void executeCMD_2_6_5(final Context context, final MyJobFragment.JobType curJobType, final int fromId, final int toId, final int type, final String statusFilter, final int page, final ResultListCallBack callBack) {
        if (type == 1) {//active job
            if (!SCNetStateReceiverManager.isNetworkAvailable()) {// 从本地cache读取数据
                // Must be the same key that cacheActiveJobsToDB writes.
                MyListOfflineEntity myListOfflineEntity = OfflineDataHandler.getInstance().getMyListData("kOfflineMyActiveJobList");
                if (myListOfflineEntity != null && !Utils.isBlankStr(myListOfflineEntity.getDataContent())) {
                    // The cache holds the bare job list, without the status filter or test jobs.
                    ArrayList<InPacketEntity2_6_5> cachedJobs = SCJSONUtil.jsonStrToEntityList(myListOfflineEntity.getDataContent(), new TypeToken<ArrayList<InPacketEntity2_6_5>>() {
                    });
                    // The cached copy is used only when the job list is non-empty. Otherwise the
                    // method falls through to the network request.
                    if (cachedJobs != null && !cachedJobs.isEmpty()) {
                        // The requested range is passed along unchanged, so cached jobs merge into
                        // jobListCache the same way a network page would.
                        onLoadDataSuccess(null, null, cachedJobs, fromId, toId, type, callBack);
                        return;
                    }
                }
            }
        }
        // The request carries the job type, the id range, the status filter and the page number.
        OutPacketEntity2_6_5 outPacketEntity2_6_5 = new OutPacketEntity2_6_5(type, fromId, toId, statusFilter, page);
        L.d(TAG, "outPacketEntity2_6_5", "type", type, "fromId", fromId, "toId", toId, "status", statusFilter);
        new CommonCMDTask<InPacketEntity2_6_5>(context, false, "", CMDType.CMD_2_6_5) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_6_5> inPacketCommonEntity) {
                // The raw result string is parsed again into the wrapper type to reach the jobs,
                // test jobs and filter. A null parse result or a missing filter object causes a
                // NullPointerException here.
                MyJobsNewEntity mJobs = SCJSONUtil.jsonStrToEntity(inPacketCommonEntity.resultStr, MyJobsNewEntity.class);
                ArrayList<InPacketEntity2_6_5> jobs = mJobs.getJobs();
                TestJobs testJobs = mJobs.getTestJobs();
                ArrayList<MyJobsNewEntity.FilterBean.StatusBean> status = mJobs.getFilter().getStatus();
                // Only the jobs in this response are stored, so after a paged fetch the offline
                // cache holds that page alone, not the merged list.
                if (type == 1) {
                    cacheActiveJobsToDB(jobs);
                }
                // Runs after caching, so the callback fires after the offline copy is written.
                onLoadDataSuccess(status, testJobs, jobs, fromId, toId, type, callBack);
                L.d(TAG, "response=", jobs);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the callback gets success false together with whatever list is
                // currently cached for the type, which is null if that type has never loaded.
                super.onFailure(e);
                if (callBack != null)
                    callBack.onResultCallBack(false, null, null, getJobListByType(type));
            }
        }.cancelShowFailedToast(true).execute(outPacketEntity2_6_5);
    }

    /**
     * Converts a page, updates the has-more flag and merges the page into jobListCache, then calls
     * back with the whole cached list for the type. A null page converts to an empty list, which
     * still goes through the merge, so a (0, 0) load with a null page leaves an empty list for the
     * type.
     */
    void onLoadDataSuccess(ArrayList<MyJobsNewEntity.FilterBean.StatusBean> status, TestJobs testJobs, ArrayList<InPacketEntity2_6_5> jobsnew, int fromId, int toId, int jobType, ResultListCallBack callBack) {
        ArrayList<JobItemViewEntity> jobs = convertData(jobsnew);
        if (jobsnew != null) {
            // The two cases together reduce to fromId == 0. Example: such a load returning 20 jobs
            // sets has-more to true, and one returning 13 sets it to false. Loads with a non-zero
            // fromId leave the flag as it was.
            if ((fromId == 0 && toId == 0) || (fromId == 0 && toId != 0)) {
                jobListHasMore.put(jobType, jobsnew.size() == 20);
            }
        }
        updateJobListCacheType(fromId, toId, jobType, jobs);
        if (callBack != null)
            callBack.onResultCallBack(true, status, testJobs, getJobListByType(jobType));

    }

    /**
     * Copies each packet field by field into a new view entity; a null input gives an empty list.
     * The source packet is kept on each entity so that convertJobDetailInfo can recover it later.
     */
    private ArrayList<JobItemViewEntity> convertData(ArrayList<InPacketEntity2_6_5> inPacketEntities) {
        ArrayList<JobItemViewEntity> list = new ArrayList<>();

        if (inPacketEntities != null) {
            for (InPacketEntity2_6_5 inPacketEntity : inPacketEntities) {
                JobItemViewEntity jobItemViewEntity = new JobItemViewEntity();

                jobItemViewEntity.setPickupTimeStr(inPacketEntity.getPickupTimeStr());
                jobItemViewEntity.setActualPickupTimeStr(inPacketEntity.getActualPickupTimeStr());

                jobItemViewEntity.setDropOffTimeStr(inPacketEntity.getDropOffTimeStr());
                jobItemViewEntity.setActualDropOffTimeStr(inPacketEntity.getActualDropOffTimeStr());
                jobItemViewEntity.setSuburbs(inPacketEntity.getSuburbs());
                jobItemViewEntity.setTitle(inPacketEntity.getTitle());
                jobItemViewEntity.setDistance(inPacketEntity.getDistance());
                // The pickup address is read without a null check, so a packet without one throws
                // a NullPointerException.
                jobItemViewEntity.setFromPlace(inPacketEntity.getPickupAddress().getSuburb());
                // toPlace comes only from the arrival address, while arriveAddr below falls back
                // to the drop-off address. A job that has only a drop-off address therefore gets
                // arriveAddr set and toPlace left null.
                jobItemViewEntity.setToPlace(inPacketEntity.getArrivalAddress() != null ? inPacketEntity.getArrivalAddress().getSuburb() : null);
                if (inPacketEntity.getArrivalAddress() != null) {
                    jobItemViewEntity.setArriveAddr(inPacketEntity.getArrivalAddress());
                } else {
                    jobItemViewEntity.setArriveAddr(inPacketEntity.getDropoffAddress());
                }
                jobItemViewEntity.setPickupAddr(inPacketEntity.getPickupAddress());
                jobItemViewEntity.setDateCreated(inPacketEntity.getDateCreated());
                jobItemViewEntity.setTagId(inPacketEntity.getId());
                jobItemViewEntity.setNumber(inPacketEntity.getNumber());
                jobItemViewEntity.setIconUrl(inPacketEntity.getImage());
                jobItemViewEntity.setRecipientId(inPacketEntity.getRecipientId());
                jobItemViewEntity.setStatus(inPacketEntity.getStatus());
                jobItemViewEntity.setSender_is_verified(inPacketEntity.getSender_is_verified());
                jobItemViewEntity.setMode(inPacketEntity.getMode());
                jobItemViewEntity.setItemNum(inPacketEntity.getItemNum());
                jobItemViewEntity.setDispute(inPacketEntity.isDispute());
                jobItemViewEntity.setSignatureRequired(inPacketEntity.isSignatureRequired());
                jobItemViewEntity.setSignature(inPacketEntity.getSignature());
                jobItemViewEntity.setSameAddressItemNum(inPacketEntity.getSameAddressItemNum());
                jobItemViewEntity.setSameAddressJobNum(inPacketEntity.getSameAddressJobNum());
                jobItemViewEntity.setInternalRef(inPacketEntity.getInternalRef());
                jobItemViewEntity.setType(inPacketEntity.getType());
                jobItemViewEntity.setPickupTime(inPacketEntity.getPickupTime());
                jobItemViewEntity.setDropOffTime(inPacketEntity.getDropOffTime());
                jobItemViewEntity.setDateUpdated(inPacketEntity.getDateUpdated());
                jobItemViewEntity.setCategory(inPacketEntity.getCategory());
                jobItemViewEntity.setAskReturn(inPacketEntity.isAskReturn());
                // A blank GUID is skipped, so the view entity keeps its default value instead of
                // an empty string.
                if (!Utils.isBlankStr(inPacketEntity.getGuid())) {
                    jobItemViewEntity.setGuid(inPacketEntity.getGuid());
                }
                jobItemViewEntity.setHasDispute(inPacketEntity.isHasDispute());
                jobItemViewEntity.setPriceAfterCut(inPacketEntity.getPriceAfterCut());
                jobItemViewEntity.setNet(inPacketEntity.isNet());
                jobItemViewEntity.setIncGst(inPacketEntity.isIncGst());
                jobItemViewEntity.setEarningDetails(inPacketEntity.getEarningDetails());
                // convertJobDetailInfo(JobItemViewEntity) casts this object back to
                // InPacketEntity2_6_5.
                jobItemViewEntity.setObj(inPacketEntity);
                list.add(jobItemViewEntity);
            }
        }
        return list;
    }

    /**
     * A null or empty list stores an empty string, which the read path in executeCMD_2_6_5 treats
     * as blank and skips. Each call overwrites the value stored before.
     */
    void cacheActiveJobsToDB(ArrayList<InPacketEntity2_6_5> jobs) {
        String jobForCache = "";
        if (jobs != null && !jobs.isEmpty()) {
            jobForCache = SCJSONUtil.objectToJsonStr(jobs);
        }
        OfflineDataHandler.getInstance().saveMyListData("kOfflineMyActiveJobList", jobForCache);
    }


    /**
     * The cast holds only for entities built by convertData. Any other object in obj throws a
     * ClassCastException.
     */
    public InPacketEntity2_6_3 convertJobDetailInfo(JobItemViewEntity viewEntity) {
        return convertJobDetailInfo((InPacketEntity2_6_5) viewEntity.getObj());
    }

    /**
     * Builds a detail packet that holds only the fields a list packet carries; every other detail
     * field stays at its default.
     */
    public InPacketEntity2_6_3 convertJobDetailInfo(InPacketEntity2_6_5 entity) {
        InPacketEntity2_6_3 inPacketEntity26_3 = new InPacketEntity2_6_3();
        inPacketEntity26_3.setId(entity.getId());
        inPacketEntity26_3.setStatus(entity.getStatus());
        inPacketEntity26_3.setTitle(entity.getTitle());
        inPacketEntity26_3.setPickupAddress(entity.getPickupAddress());
        inPacketEntity26_3.setArrivalAddress(entity.getArrivalAddress());
        inPacketEntity26_3.setDistance(entity.getDistance());
        inPacketEntity26_3.setPrice(entity.getPrice());
        inPacketEntity26_3.setPInsure(entity.getpInsure());
        inPacketEntity26_3.setDateCreated(entity.getDateCreated());
        inPacketEntity26_3.setDateUpdated(entity.getDateUpdated());
        inPacketEntity26_3.setSameAddressItemNum(entity.getSameAddressItemNum());
        inPacketEntity26_3.setSameAddressJobNum(entity.getSameAddressJobNum());
        inPacketEntity26_3.setItemNum(entity.getItemNum());
        inPacketEntity26_3.setGuid(entity.getGuid());
        inPacketEntity26_3.setCategory(entity.getCategory());
        inPacketEntity26_3.setAskReturn(entity.isAskReturn());
        inPacketEntity26_3.setNumber(entity.getNumber());
        inPacketEntity26_3.setSignatureRequired(entity.isSignatureRequired());
        inPacketEntity26_3.setRunner(entity.getRunner());
        inPacketEntity26_3.setPickupTime(entity.getPickupTime());
        inPacketEntity26_3.setNet(entity.isNet());
        inPacketEntity26_3.setPriceAfterCut(entity.getPriceAfterCut());
        inPacketEntity26_3.setIncGst(entity.isIncGst());
        inPacketEntity26_3.setEarningDetails(entity.getEarningDetails());

        // The arrival time is the packet's arrival time when non-blank, otherwise its drop-off
        // time, and is left unset when both are blank.
        if (!Utils.isBlankStr(entity.getArrivalTime())) {
            inPacketEntity26_3.setArrivalTime(entity.getArrivalTime());
        } else if (!Utils.isBlankStr(entity.getDropOffTime())) {
            inPacketEntity26_3.setArrivalTime(entity.getDropOffTime());
        }
        // Jobs with status 4 or higher get comments set to -1. Example: status 5 gives -1, and
        // status 3 leaves comments at its default.
        if (entity.getStatus() >= 4) {
            inPacketEntity26_3.setComments(-1);
        }
        inPacketEntity26_3.setSender(entity.getSender());
        return inPacketEntity26_3;
    }


    /**
     * Converts a packet whose numeric fields arrive as strings; each one is parsed only when
     * non-blank. Any exception, such as a NumberFormatException from a value like "abc", is caught
     * and printed, and the packet is returned partly filled, with every field after the failing
     * one left at its default.
     */
    public InPacketEntity2_6_3 convertJobDetailInfo(InPacketEntity2_6_3_1 entity) {
        InPacketEntity2_6_3 inPacketEntity26_3 = new InPacketEntity2_6_3();
        try {
            if (!Utils.isBlankStr(entity.getId())) {
                // The id stays at its default when the source id is blank.
                inPacketEntity26_3.setId(Integer.parseInt(entity.getId()));
            }
            inPacketEntity26_3.setGuid(entity.getGuid());
            inPacketEntity26_3.setIncGst(entity.isIncGst());
            inPacketEntity26_3.setNet(entity.isIsNet());
            inPacketEntity26_3.setNumber(entity.getNumber());
            inPacketEntity26_3.setGroupId(entity.getGroupId());
            inPacketEntity26_3.setInternalRef(entity.getInternalRef());
            inPacketEntity26_3.setZonerun(entity.getZonerun());
            inPacketEntity26_3.setTitle(entity.getTitle());
            if (!Utils.isBlankStr(entity.getType())) {
                inPacketEntity26_3.setType(Integer.parseInt(entity.getType()));
            }
            inPacketEntity26_3.setMode(entity.getMode());
            inPacketEntity26_3.setTypeDescription(entity.getTypeDescription());
            inPacketEntity26_3.setCityId(entity.getCityId());
            inPacketEntity26_3.setCpAddressId(entity.getCpAddressId());
            inPacketEntity26_3.setPickupAddress(entity.getPickupAddress());
            inPacketEntity26_3.setPickupTime(entity.getPickupTime());
            inPacketEntity26_3.setExpectedPickupTime(entity.getExpectedPickupTime());

            inPacketEntity26_3.setArrivalAddress(entity.getArrivalAddress());
            if (!Utils.isBlankStr(entity.getDistance())) {
                inPacketEntity26_3.setDistance(Double.parseDouble(entity.getDistance()));
            }
            // The arrival time is the actual arrival time when given, else the expected one, and
            // is left unset when both are blank.
            if (!Utils.isBlankStr(entity.getArrivalTime())) {
                inPacketEntity26_3.setArrivalTime(entity.getArrivalTime());
            } else if (!Utils.isBlankStr(entity.getExpectedArrivalTime())) {
                inPacketEntity26_3.setArrivalTime(entity.getExpectedArrivalTime());
            }
            inPacketEntity26_3.setDescription(entity.getDescription());
            if (!Utils.isBlankStr(entity.getWidth())) {
                inPacketEntity26_3.setWidth(Integer.parseInt(entity.getWidth()));
            }
            if (!Utils.isBlankStr(entity.getHeight())) {
                inPacketEntity26_3.setHeight(Integer.parseInt(entity.getHeight()));
            }
            if (!Utils.isBlankStr(entity.getLength())) {
                inPacketEntity26_3.setLength(Integer.parseInt(entity.getLength()));
            }
            if (!Utils.isBlankStr(entity.getWeight())) {
                inPacketEntity26_3.setWeight(Integer.parseInt(entity.getWeight()));
            }
            if (!Utils.isBlankStr(entity.getStatus())) {
                inPacketEntity26_3.setStatus(Integer.parseInt(entity.getStatus()));
            }
            inPacketEntity26_3.setDispute(entity.isDispute());
            inPacketEntity26_3.setDisputeStarterId(entity.getDisputeStarterId());
            if (!Utils.isBlankStr(entity.getSenderReviewId())) {
                inPacketEntity26_3.setSenderReviewId(Integer.parseInt(entity.getSenderReviewId()));
            }
            if (!Utils.isBlankStr(entity.getRunnerReviewId())) {
                inPacketEntity26_3.setRunnerReviewId(Integer.parseInt(entity.getRunnerReviewId()));
            }
            inPacketEntity26_3.setDateCreated(entity.getDateCreated());
            inPacketEntity26_3.setDateUpdated(entity.getDateUpdated());
            inPacketEntity26_3.setSignatureRequired(entity.isSignatureRequired());
            inPacketEntity26_3.setRate(entity.getRate());
            inPacketEntity26_3.setTrackingCode(entity.getTrackingCode());
            if (!Utils.isBlankStr(entity.getItemNum())) {
                inPacketEntity26_3.setItemNum(Integer.parseInt(entity.getItemNum()));
            }
            inPacketEntity26_3.setRecipientId(entity.getRecipientId());
            inPacketEntity26_3.setConfirmerName(entity.getConfirmerName());
            inPacketEntity26_3.setAuthorityToLeave(entity.isIsAuthorityToLeave());
            inPacketEntity26_3.setIncludeAlcohol(entity.isIncludeAlcohol());
            inPacketEntity26_3.setCategory(entity.getCategory());
            inPacketEntity26_3.setFakeJob(entity.isIsFakeJob());
            inPacketEntity26_3.setMaskedNumber(entity.isIsMaskedNumber());
            inPacketEntity26_3.setIsGroup(entity.isIsGroup());
            inPacketEntity26_3.setIsGroupJob(entity.isIsGroupJob());
            inPacketEntity26_3.setGroupNumber(entity.getGroupNumber());
            if (!Utils.isBlankStr(entity.getPrice())) {
                inPacketEntity26_3.setPrice(Double.parseDouble(entity.getPrice()));
            }
            inPacketEntity26_3.setWonPrice(entity.getWonPrice());
            inPacketEntity26_3.setPriceAfterCut(entity.getPriceAfterCut());
            inPacketEntity26_3.setEarningDetails(entity.getEarningDetails());
            inPacketEntity26_3.setFees(entity.getFees());
            inPacketEntity26_3.setShift(entity.getShift());
            inPacketEntity26_3.setReturnFeeText(entity.getReturnFeeText());
            inPacketEntity26_3.setAskReturn(entity.isAskReturn());
            inPacketEntity26_3.setComments(entity.getComments());
            inPacketEntity26_3.setActualPickupTime(entity.getActualPickupTime());
            inPacketEntity26_3.setActualArrivalTime(entity.getActualArrivalTime());
            inPacketEntity26_3.setActualPickupLocation(entity.getActualPickupLocation());
            inPacketEntity26_3.setActualArrivalLocation(entity.getActualArrivalLocation());
            inPacketEntity26_3.setBidding(entity.getBidding());
            inPacketEntity26_3.setUnreadBidding(entity.getUnreadBidding());
            inPacketEntity26_3.setSender(entity.getSender());
            // A null runner leaves the packet's default runner in place.
            if (entity.getRunner() != null) {
                inPacketEntity26_3.setRunner(entity.getRunner());
            }
            inPacketEntity26_3.setSignatureNote(entity.getSignatureNote());
            inPacketEntity26_3.setSignatureCopy(entity.getSignatureCopy());
            if (!Utils.isBlankStr(entity.getSameAddressItemNum())) {
                inPacketEntity26_3.setSameAddressItemNum(Integer.parseInt(entity.getSameAddressItemNum()));
            }
            inPacketEntity26_3.setSameAddressJobNum(entity.getSameAddressJobNum());
            inPacketEntity26_3.setSupportNumber(entity.getSupportNumber());
            inPacketEntity26_3.setItemNumIsEditable(entity.isItemNumIsEditable());
            inPacketEntity26_3.setContactLessSign(entity.isContactLessSign());
            inPacketEntity26_3.setEwt(entity.getEwt());
            inPacketEntity26_3.setIsFrozen(entity.isIsFrozen());
            inPacketEntity26_3.setFrozenReason(entity.getFrozenReason());
            inPacketEntity26_3.setAllowReturn(entity.isAllowReturn());
            inPacketEntity26_3.setEtaRequired(entity.isEtaRequired());
            inPacketEntity26_3.setTakeLimit(entity.getTakeLimit());
            inPacketEntity26_3.setWaiting(entity.isIsWaiting());
            inPacketEntity26_3.setDeliveryNote(entity.getDeliveryNote());
            inPacketEntity26_3.setReturnNote(entity.getReturnNote());
            inPacketEntity26_3.setAllowCpDelivering(entity.isAllowCpDelivering());
            inPacketEntity26_3.setCpName(entity.getCpName());
            inPacketEntity26_3.setCpDelivering(entity.isIsCpDelivering());
            inPacketEntity26_3.setRedelivery(entity.isIsRedelivery());
            inPacketEntity26_3.setSimplePod(entity.isSimplePod());
            inPacketEntity26_3.setSignatureOnly(entity.isSignatureOnly());
            inPacketEntity26_3.setIdCheckRequired(entity.isIdCheckRequired());
            inPacketEntity26_3.setAllowCallback(entity.isAllowCallback());
            inPacketEntity26_3.setTopNote(entity.getTopNote());
            inPacketEntity26_3.setItemSummary(entity.getItemSummary());
            inPacketEntity26_3.setImages(entity.getImages());
            inPacketEntity26_3.setRoute(entity.getRoute());
            inPacketEntity26_3.setRouteSummary(entity.getRouteSummary());
            // Status is parsed here again without a blank check. A blank status throws here, but
            // this is the last step, so only the -1 comments marker is skipped; statuses of 4 and
            // above get -1, as in the other overload.
            if (Integer.parseInt(entity.getStatus()) >= 4) {
                inPacketEntity26_3.setComments(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inPacketEntity26_3;
    }

    /**
     * Returns the tag id of the first cached job for the type, or 0 when the type has no list or
     * an empty one. updateJobListCacheType and onLoadDataSuccess treat 0 as an unset end of the
     * range.
     */
    public int getFisrtItemId(int type) {
        ArrayList<JobItemViewEntity> jobList = getJobListByType(type);
        if (jobList != null && !jobList.isEmpty()) {
            JobItemViewEntity jobItemViewEntity = jobList.get(0);
            return jobItemViewEntity.getTagId();
        }
        return 0;
    }

    /**
     * Returns the tag id of the last cached job for the type, or 0 when there is none.
     */
    public int getLastItemId(int type) {
        ArrayList<JobItemViewEntity> jobList = getJobListByType(type);
        if (jobList != null && !jobList.isEmpty()) {
            JobItemViewEntity jobItemViewEntity = jobList.get(jobList.size() - 1);
            return jobItemViewEntity.getTagId();
        }
        return 0;
    }

    /**
     * Returns the live cached list, or null if the type has never been loaded.
     */
    public ArrayList<JobItemViewEntity> getJobListByType(int jobType) {
        return jobListCache.get(jobType);
    }

    /**
     * Unboxes the stored flag, with a missing entry giving false.
     */
    public boolean getJobListHasMore(int jobType) {
        Boolean hasMore = jobListHasMore.get(jobType);
        if (hasMore == null) {
            return false;
        }
        return hasMore;
    }

    @Override
    protected Class<JobItemViewEntity> getTargetTClass() {
        return JobItemViewEntity.class;
    }


    /**
     * Resets the base manager's state and the job lists only. The has-more flags, scan, picked-up,
     * sort, add-job, comment and inbox lists and both boolean flags keep their contents.
     */
    @Override
    public void clear() {
        super.clear();
        jobListCache.clear();
    }

    /**
     * Merges a page into the cached list for a type, treating 0 as an unset end of the range. With
     * from 0 and to set, the page is appended; with from set and to 0, it is inserted at the
     * front; any other combination replaces the list. Example: with cache [A, B] and page [C], (0,
     * 5) gives [A, B, C], (5, 0) gives [C, A, B] and (0, 0) gives [C].
     */
    private void updateJobListCacheType(int from, int to, int type, ArrayList<JobItemViewEntity> list) {
        ArrayList<JobItemViewEntity> jobItemViewEntities = jobListCache.get(type);
        if (from == 0 && to != 0) {
            if (jobItemViewEntities != null) {
                jobItemViewEntities.addAll(list);
            } else {
                // With no list yet, the page's own list object is stored, so later appends change
                // that object.
                jobListCache.put(type, list);
            }
        } else if (from != 0 && to == 0) {
            if (jobItemViewEntities != null) {
                jobItemViewEntities.addAll(0, list);
            } else {
                jobListCache.put(type, list);
            }
        } else {
            jobListCache.put(type, list);
        }
    }

    /**
     * Keeps pickedUpItems as the set of items that are picked or not ready, matched by number.
     * isEmpty is read once before the loop, so when the list starts empty every qualifying item in
     * the batch is added without matching against the others.
     */
    public void cachePickedUpItemData(List<ScanCodeItemEntity> mScanCodeItems) {
        if (mScanCodeItems == null || mScanCodeItems.isEmpty())
            return;

        boolean isEmpty = pickedUpItems.isEmpty();
        for (int i = 0; i < mScanCodeItems.size(); i++) {
            ScanCodeItemEntity itemEntity = mScanCodeItems.get(i);
            if (isEmpty) {
                if (itemEntity.isPicked()) {
                    pickedUpItems.add(itemEntity);
                } else if (itemEntity.isNotReady()) {
                    pickedUpItems.add(itemEntity);
                }
            } else {
                for (int j = 0; j < pickedUpItems.size(); j++) {
                    ScanCodeItemEntity item = pickedUpItems.get(j);
                    // On a number match, an item that is neither picked nor not ready removes the
                    // stored entry; otherwise the incoming item replaces it at the same position.
                    if (item.getNumber().equals(itemEntity.getNumber())) {
                        if (!itemEntity.isPicked() && !itemEntity.isNotReady()) {
                            pickedUpItems.remove(j);
                            break;
                        } else if (itemEntity.isPicked() || itemEntity.isNotReady()) {
                            pickedUpItems.remove(j);
                            pickedUpItems.add(j, itemEntity);
                        }
                        break;
                    } else {
                        // Reaching the last stored entry without a match means the number is new,
                        // so the item is appended only if it is picked or not ready.
                        if (j == pickedUpItems.size() - 1) {
                            if (itemEntity.isPicked()) {
                                pickedUpItems.add(itemEntity);
                            } else if (itemEntity.isNotReady()) {
                                pickedUpItems.add(itemEntity);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Treats zone runs as a toggle. When the list starts empty, the whole batch is added.
     * Otherwise an incoming item with a zone run already stored removes that entry and is not
     * added, and one with a new zone run is appended. Example: [Z1] plus [Z2] gives [Z1, Z2], and
     * [Z1] plus [Z1] gives an empty list.
     */
    public void cacheSortItemData(List<InPacketEntity6_0_1> mItems) {
        if (mItems == null || mItems.isEmpty())
            return;

        boolean isEmpty = sortItems.isEmpty();
        for (int i = 0; i < mItems.size(); i++) {
            InPacketEntity6_0_1 itemEntity = mItems.get(i);
            if (isEmpty) {
                sortItems.add(itemEntity);
            } else {
                for (int j = 0; j < sortItems.size(); j++) {
                    InPacketEntity6_0_1 item = sortItems.get(j);
                    // equals is called on the stored item's zone run, so stored entries need a
                    // non-null zone run.
                    if (item.getZoneRun().equals(itemEntity.getZoneRun())) {
                        sortItems.remove(j);
                        break;
                    } else if (j == sortItems.size() - 1) {
                        sortItems.add(itemEntity);
                        break;
                    }

                }
            }
        }
    }

    /**
     * Keeps only not-ready added jobs, each given a local id made of a fixed prefix plus an
     * address. A stored entry is matched by number when it has one, and otherwise by address when
     * it has one.
     */
    public void cacheAddJobData(List<AddJobNewBean> mItems) {
        if (mItems == null || mItems.isEmpty())
            return;

        boolean isEmpty = pickUpAddJobLists.isEmpty();
        for (int i = 0; i < mItems.size(); i++) {
            AddJobNewBean itemEntity = mItems.get(i);
            if (isEmpty) {
                if (itemEntity.isNotReady()) {
                    // clearAddJobItem falls back to this local id when either side has no number,
                    // so the prefix and address format must stay the same in all three places that
                    // build it.
                    itemEntity.setLocalId("#C100-121-" + itemEntity.getAddress());
                    pickUpAddJobLists.add(itemEntity);
                }
            } else {
                for (int j = 0; j < pickUpAddJobLists.size(); j++) {
                    AddJobNewBean item = pickUpAddJobLists.get(j);
                    if (!TextUtils.isEmpty(item.getNumber())) {
                        // String.contentEquals throws a NullPointerException for a null argument,
                        // so an incoming item needs a number whenever the stored entry has one.
                        if (item.getNumber().contentEquals(itemEntity.getNumber())) {
                            if (!itemEntity.isNotReady()) {
                                pickUpAddJobLists.remove(j);
                                break;
                            } else {
                                pickUpAddJobLists.remove(j);
                                // The replacement takes its local id from the stored entry's
                                // address, not the incoming one, so the local id stays the same
                                // across updates.
                                itemEntity.setLocalId("#C100-121-" + item.getAddress());
                                pickUpAddJobLists.add(j, itemEntity);
                                break;
                            }
                        }
                    } else if (!TextUtils.isEmpty(item.getAddress())) {
                        if (item.getAddress().contentEquals(itemEntity.getAddress())) {
                            if (!itemEntity.isNotReady()) {
                                pickUpAddJobLists.remove(j);
                                break;
                            } else {
                                pickUpAddJobLists.remove(j);
                                itemEntity.setLocalId("#C100-121-" + item.getAddress());
                                pickUpAddJobLists.add(j, itemEntity);
                                break;
                            }
                        }
                    }
                    // After a full pass with no match, the item is appended if it is not ready.
                    if (j == pickUpAddJobLists.size() - 1) {
                        if (itemEntity.isNotReady()) {
                            itemEntity.setLocalId("#C100-121-" + itemEntity.getAddress());
                            pickUpAddJobLists.add(itemEntity);
                        }

                    }
                }
            }
        }

    }

    /**
     * Upserts comments: an incoming comment replaces the stored one with the same non-null id, or
     * else the one with the same non-empty message, in place. A comment with no match is appended,
     * and when the list starts empty the whole batch is added.
     */
    public void cacheJobCommentData(List<JobCommentBean> mItems) {
        if (mItems == null || mItems.isEmpty())
            return;

        boolean isEmpty = jobCommentLists.isEmpty();
        for (int i = 0; i < mItems.size(); i++) {
            JobCommentBean itemEntity = mItems.get(i);
            if (isEmpty) {
                jobCommentLists.add(itemEntity);
            } else {
                for (int j = 0; j < jobCommentLists.size(); j++) {
                    JobCommentBean item = jobCommentLists.get(j);
                    if (item.getId() != null) {
                        if (item.getId().equals(itemEntity.getId())) {
                            jobCommentLists.remove(j);
                            jobCommentLists.add(j, itemEntity);
                            break;
                        }
                    } else if (!TextUtils.isEmpty(item.getMessage())) {
                        if (item.getMessage().contentEquals(itemEntity.getMessage())) {
                            jobCommentLists.remove(j);
                            jobCommentLists.add(j, itemEntity);
                            break;
                        }
                    }
                    // The append happens when the scan reaches the last stored entry without
                    // having broken out on a match.
                    if (j == jobCommentLists.size() - 1) {
                        jobCommentLists.add(itemEntity);
                    }
                }
            }
        }

    }

    /**
     * Picks the inbox list by inboxType. If that list is empty at the start, the whole batch is
     * appended; otherwise each item is toggled through setInboxData. An inboxType other than 0, 1
     * or 2 adds nothing.
     */
    public void cacheInboxItemData(ArrayList<MessageItemViewEntity> mItems, int inboxType) {
        if (mItems == null || mItems.isEmpty())
            return;
        // Defaults to true so that an unknown inboxType takes the add branch, which then matches
        // no list.
        boolean isEmpty = true;

        if (inboxType == 0) {
            isEmpty = inboxSystemItems.isEmpty();
        } else if (inboxType == 1) {
            isEmpty = inboxCommentItems.isEmpty();
        } else if (inboxType == 2) {
            isEmpty = inboxNoticeItems.isEmpty();
        }

        for (int i = 0; i < mItems.size(); i++) {
            MessageItemViewEntity itemEntity = mItems.get(i);
            if (isEmpty) {
                if (inboxType == 0) {
                    inboxSystemItems.add(itemEntity);
                } else if (inboxType == 1) {
                    inboxCommentItems.add(itemEntity);
                } else if (inboxType == 2) {
                    inboxNoticeItems.add(itemEntity);
                }
            } else {
                if (inboxType == 0) {
                    setInboxData(itemEntity, inboxSystemItems);
                } else if (inboxType == 1) {
                    setInboxData(itemEntity, inboxCommentItems);
                } else if (inboxType == 2) {
                    setInboxData(itemEntity, inboxNoticeItems);
                }
            }
        }
    }

    /**
     * Toggles by tag id: a match removes the stored entry without adding the new one, and no match
     * appends the new one at the end. Example: [m1, m2] with m2 gives [m1], and with m3 gives [m1,
     * m2, m3]. An empty list stays empty because the loop never runs.
     */
    public void setInboxData(MessageItemViewEntity itemEntity, ArrayList<MessageItemViewEntity> items) {
        for (int j = 0; j < items.size(); j++) {
            MessageItemViewEntity item = items.get(j);
            if (item.getTagId() == itemEntity.getTagId()) {
                items.remove(j);
                break;
            } else if (j == items.size() - 1) {
                items.add(itemEntity);
                break;
            }
        }
    }

    /**
     * Returns the live list that cachePickedUpItemData and clearPickedUpItem update.
     */
    public ArrayList<ScanCodeItemEntity> getCachePickedList() {
        return pickedUpItems;
    }

    public ArrayList<JobCommentBean> getCacheJobCommentList() {
        return jobCommentLists;
    }

    public ArrayList<AddJobNewBean> getCacheAddJobList() {
        return pickUpAddJobLists;
    }

    public ArrayList<InPacketEntity6_0_1> getCacheSortList() {
        return sortItems;
    }

    /**
     * inboxType 0 gives the system list, 1 gives the comment list and any other value gives the
     * notice list.
     */
    public ArrayList<MessageItemViewEntity> getCacheInboxList(int inboxType) {
        if (inboxType == 0) {
            return inboxSystemItems;
        } else if (inboxType == 1) {
            return inboxCommentItems;
        } else {
            return inboxNoticeItems;
        }
    }

    /**
     * The flag is changed only through this getter and its setter; clear() leaves it as it is.
     */
    public boolean isAddJobDataProblemFlag() {
        return addJobDataProblemFlag;
    }

    public void setAddJobDataProblemFlag(boolean addJobDataProblemFlag) {
        this.addJobDataProblemFlag = addJobDataProblemFlag;
    }

    /**
     * For each given item, removes the first stored entry with an equal number. Stored entries
     * must have a non-null number because equals is called on them.
     */
    public void clearPickedUpItem(List<ScanCodeItemEntity> mScanCodeItems) {
        if (mScanCodeItems == null || mScanCodeItems.isEmpty())
            return;
        if (pickedUpItems == null || pickedUpItems.isEmpty())
            return;

        for (int i = 0; i < mScanCodeItems.size(); i++) {
            ScanCodeItemEntity itemEntity = mScanCodeItems.get(i);
            for (int j = 0; j < pickedUpItems.size(); j++) {
                ScanCodeItemEntity item = pickedUpItems.get(j);
                if (item.getNumber().equals(itemEntity.getNumber())) {
                    pickedUpItems.remove(j);
                    break;
                }

            }
        }
    }

    /**
     * The early return has the same effect as clearing an empty list.
     */
    public void clearJobCommentItem() {
        if (jobCommentLists == null || jobCommentLists.isEmpty())
            return;

        jobCommentLists.clear();
    }

    public void clearSortItem() {
        if (sortItems == null || sortItems.isEmpty())
            return;

        sortItems.clear();
    }

    /**
     * Removes, for each given item, the first stored entry with the same zone run, and skips any
     * comparison where either zone run is empty.
     */
    public void clearSortItem(List<InPacketEntity6_0_1> mItems) {
        if (mItems == null || mItems.isEmpty())
            return;
        if (sortItems == null || sortItems.isEmpty())
            return;

        for (int i = 0; i < mItems.size(); i++) {
            InPacketEntity6_0_1 itemEntity = mItems.get(i);
            for (int j = 0; j < sortItems.size(); j++) {
                InPacketEntity6_0_1 item = sortItems.get(j);
                if (!TextUtils.isEmpty(item.getZoneRun()) && !TextUtils.isEmpty(itemEntity.getZoneRun())) {
                    if (item.getZoneRun().contentEquals(itemEntity.getZoneRun())) {
                        sortItems.remove(j);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Matches by number when both sides have one, and otherwise by local id when both have one.
     * Entries lacking both are never removed here.
     */
    public void clearAddJobItem(List<AddJobNewBean> mItems) {
        if (mItems == null || mItems.isEmpty())
            return;
        if (pickUpAddJobLists == null || pickUpAddJobLists.isEmpty())
            return;

        for (int i = 0; i < mItems.size(); i++) {
            AddJobNewBean itemEntity = mItems.get(i);
            for (int j = 0; j < pickUpAddJobLists.size(); j++) {
                AddJobNewBean item = pickUpAddJobLists.get(j);

                if (!TextUtils.isEmpty(item.getNumber()) && !TextUtils.isEmpty(itemEntity.getNumber())) {
                    if (item.getNumber().contentEquals(itemEntity.getNumber())) {
                        pickUpAddJobLists.remove(j);
                        break;
                    }
                } else if (!TextUtils.isEmpty(item.getLocalId()) && !TextUtils.isEmpty(itemEntity.getLocalId())) {
                    if (item.getLocalId().contentEquals(itemEntity.getLocalId())) {
                        pickUpAddJobLists.remove(j);
                        break;
                    }
                }


            }
        }
    }


    /**
     * Empties one inbox list by type, treating any type other than 0 or 1 as the notice list.
     */
    public void clearInboxItem(int inboxType) {
        if (inboxType == 0) {
            if (inboxSystemItems == null || inboxSystemItems.isEmpty())
                return;
            inboxSystemItems.clear();
        } else if (inboxType == 1) {
            if (inboxCommentItems == null || inboxCommentItems.isEmpty())
                return;
            inboxCommentItems.clear();
        } else {
            if (inboxNoticeItems == null || inboxNoticeItems.isEmpty())
                return;
            inboxNoticeItems.clear();
        }
    }

    /**
     * Set and read only through the accessors below; clear() does not reset it.
     */
    private boolean isCommentFirst = false;

    public boolean isCommentFirst() {
        return isCommentFirst;
    }

    public void setCommentFirst(boolean commentFirst) {
        isCommentFirst = commentFirst;
    }
}
