/*
 * A lazily created singleton that caches server payloads as JSON strings in LitePal tables,
 * covering job detail, pick-run detail, shifts, list data, user info and not-safe-to-leave
 * records. Every save checks whether a matching row exists, then either inserts a new row or
 * rewrites the last matching one. Reads take the last matching row and parse its JSON, and job and
 * shift results are flagged as coming from the cache. Shift, list and not-safe rows are scoped to
 * the current user id from User, while job rows are keyed by job id alone. Clean-up methods remove
 * rows by age or delete whole tables.
 */
package au.com.ixtenex.model.offline;

import android.text.TextUtils;

import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_5;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * Des: 数据库缓存管理,管理jobDetail,user info，MyList
 */
public class OfflineDataHandler {
    public static final String TAG = "OfflineSignatureHandler";

    private static OfflineDataHandler sInstance = null;

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static OfflineDataHandler getInstance() {
        if (sInstance == null) {
            synchronized (OfflineDataHandler.class) {
                if (sInstance == null) {
                    sInstance = new OfflineDataHandler();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private OfflineDataHandler() {
    }

    /* ---------------------  jobDetail info  --------------------------- */

    /**
     * save jobDetail info
     */
    public void saveJobDetail(InPacketEntity2_6_3 entity) {
        // A null entity returns without touching the database.
        if (entity == null) {
            return;
        }
        // The wrapper is built before the existence check so that its serialised content can be
        // reused in the update branch.
        JobDetailOfflineEntity offlineEntity = new JobDetailOfflineEntity(entity);
        // Rows are matched by jobId only, with no user filter. A second save for the same job
        // rewrites that row instead of adding a duplicate.
        if (!LitePal.isExist(JobDetailOfflineEntity.class, "jobId = " + entity.getId())) {
            offlineEntity.save();
        } else {
            try {
                // If several rows match, findLast picks the newest one. Only dataContent is
                // replaced on it.
                JobDetailOfflineEntity localEntity = LitePal.where("jobId = " + entity.getId()).findLast(JobDetailOfflineEntity.class);
                localEntity.setDataContent(offlineEntity.getDataContent());
                localEntity.saveOrUpdate("jobId = " + entity.getId());
            } catch (Exception e) {
                // Update failures are printed and swallowed. The caller gets no signal, and the
                // old content stays in place.
                e.printStackTrace();
            }
        }
    }

    /**
     * get jobDetail info
     */
    public InPacketEntity2_6_3 getJobDetailFromDB(int jobId) {
        // The fully qualified class name is checked against the classes the cache database maps.
        // When the table is not registered, the method returns null before querying.
        if(!isDBExitTable(JobDetailOfflineEntity.class.getName())){
            return null;
        }
        JobDetailOfflineEntity entity = LitePal.where("jobId = " + jobId).findLast(JobDetailOfflineEntity.class);
        if (entity != null) {
            // A successful parse is flagged with setFromDBCache(true) so callers can tell it apart
            // from a live response.
            InPacketEntity2_6_3 jobInfo = SCJSONUtil.jsonStrToEntity(entity.getDataContent(), InPacketEntity2_6_3.class);
            if (jobInfo != null) {
                jobInfo.setFromDBCache(true);
            }
            return jobInfo;
        }
        return null;
    }


    /* ---------------------  PickRunFlow of jobDetail info  --------------------------- */
    public void savePickRunDetail(InPacketEntity2_6_3 entity) {
        // Same insert-or-update pattern as saveJobDetail, but in a separate table. A job can
        // therefore hold a job-detail copy and a pick-run copy side by side.
        if (entity == null) {
            return;
        }
        PickRunDetailOfflineEntity offlineEntity = new PickRunDetailOfflineEntity(entity);
        if (!LitePal.isExist(PickRunDetailOfflineEntity.class, "jobId = " + entity.getId())) {
            offlineEntity.save();
        } else {
            try {
                PickRunDetailOfflineEntity localEntity = LitePal.where("jobId = " + entity.getId()).findLast(PickRunDetailOfflineEntity.class);
                localEntity.setDataContent(offlineEntity.getDataContent());
                localEntity.saveOrUpdate("jobId = " + entity.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Mirrors getJobDetailFromDB against the pick-run table.
     */
    public InPacketEntity2_6_3 getPickRunDetailFromDB(int jobId) {
        if(!isDBExitTable(PickRunDetailOfflineEntity.class.getName())){
            return null;
        }
        PickRunDetailOfflineEntity entity = LitePal.where("jobId = " + jobId).findLast(PickRunDetailOfflineEntity.class);
        if (entity != null) {
            InPacketEntity2_6_3 jobInfo = SCJSONUtil.jsonStrToEntity(entity.getDataContent(), InPacketEntity2_6_3.class);
            if (jobInfo != null) {
                jobInfo.setFromDBCache(true);
            }
            return jobInfo;
        }
        return null;
    }


    /* ---------------------  shift info  --------------------------- */
    public void saveShiftDetail(ShiftJob shift) {
        if (shift == null) {
            return;
        }
        ShiftDetailOfflineEntity entity = new ShiftDetailOfflineEntity(shift);
        String uuid = shift.getGuid();
        // The user id is read back from the new wrapper rather than from User, so the row is
        // scoped to whatever id the wrapper carries.
        int userId = entity.getTargetId();
        // The first element is the condition, and the guid is bound to its ? placeholder while the
        // user id is concatenated in directly. String.valueOf turns a null guid into the text
        // "null".
        String[] sqlWhere = {"guid = ? and targetId=" + userId, String.valueOf(uuid)};
        if (!LitePal.isExist(ShiftDetailOfflineEntity.class, sqlWhere)) {
            entity.save();
        } else {
            try {
                ShiftDetailOfflineEntity localEntity = LitePal.where(sqlWhere).findLast(ShiftDetailOfflineEntity.class);
                localEntity.setDataContent(entity.getDataContent());
                localEntity.saveOrUpdate(sqlWhere);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ShiftJob getShiftDetailFromDB(String guid) {
        // Three early exits return null, in this order: no logged-in user, no shift table, or an
        // empty guid.
        if (User.getInstance().getUserInfo() == null) {
            return null;
        }
        if(!isDBExitTable(ShiftDetailOfflineEntity.class.getName())){
            return null;
        }
        if(TextUtils.isEmpty(guid)){
            return null;
        }
        // Matches both the guid and the current user, so a shift cached under another account is
        // not returned.
        String[] sqlWhere = {"guid = ? and targetId=" + User.getInstance().getUserInfo().getId(), guid};
        ShiftDetailOfflineEntity entity = LitePal.where(sqlWhere).findLast(ShiftDetailOfflineEntity.class);
        if (entity != null) {
            ShiftJob shiftJob = SCJSONUtil.jsonStrToEntity(entity.getDataContent(), ShiftJob.class);
            if (shiftJob != null) {
                shiftJob.setFromDBCache(true);
            }
            return shiftJob;
        }
        return null;
    }


    /* ---------------------  MyList info  --------------------------- */

    public void saveMyListData(String type, String content) {
        // Nothing is saved without a logged-in user. Each row is unique per type and user id.
        if (User.getInstance().getUserInfo() == null) {
            return;
        }
        String[] sqlWhere = {"type = ? and targetId = " + User.getInstance().getUserInfo().getId(), String.valueOf(type)};
        // The constructor stamps the same current user id, so an inserted row matches this
        // sqlWhere on the next save and is updated rather than duplicated.
        MyListOfflineEntity offlineEntity = new MyListOfflineEntity(type, content);
        if (!LitePal.isExist(MyListOfflineEntity.class, sqlWhere)) {
            offlineEntity.save();
        } else {
            try {
                MyListOfflineEntity localEntity = LitePal.where(sqlWhere).findLast(MyListOfflineEntity.class);
                localEntity.setDataContent(content);
                localEntity.saveOrUpdate(sqlWhere);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MyListOfflineEntity getMyListData(String type) {
        // Any database error is printed and turned into null. The raw row is returned with its
        // content still unparsed.
        try {
            if (User.getInstance().getUserInfo() == null) {
                return null;
            }
            String[] sqlWhere = {"type = ? and targetId = " + User.getInstance().getUserInfo().getId(), String.valueOf(type)};
            return LitePal.where(sqlWhere).findLast(MyListOfflineEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the cached active-job list, parses it as a list of InPacketEntity2_6_5, and converts
     * the first job whose id matches. For example, with cached ids [12, 40] and jobId 40, the
     * second entry is converted. The result is null when there is no cache, blank content, an
     * empty or unparsable list, or no match.
     */
    public InPacketEntity2_6_3 getMyJobListJobInfo(int jobId) {
        MyListOfflineEntity result = getMyListData("kOfflineMyActiveJobList");
        if (result != null && !Utils.isBlankStr(result.getDataContent())) {
            TypeToken<ArrayList<InPacketEntity2_6_5>> jobListType = new TypeToken<ArrayList<InPacketEntity2_6_5>>() {
            };
            ArrayList<InPacketEntity2_6_5> myJobList = SCJSONUtil.jsonStrToEntityList(result.getDataContent(), jobListType);
            if (myJobList != null && !myJobList.isEmpty()) {
                for (int i = 0; i < myJobList.size(); i++) {
                    InPacketEntity2_6_5 job = myJobList.get(i);
                    if (job.getId() == jobId) {
                        return MyJobDataManager.getInstance().convertJobDetailInfo(job);
                    }
                }
            }
        }
        return null;
    }

    /* ---------------------  user info  --------------------------- */

    public void saveUserData(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Both tokens are blanked on the caller's own object before serialising, so the stored
        // JSON never holds them. The caller's UserInfo keeps the blanked values afterwards.
        userInfo.setAccessToken("");
        userInfo.setToken("");
        String dataContent = SCJSONUtil.objectToJsonStr(userInfo);
        UserOfflineEntity entity = new UserOfflineEntity();
        entity.setUserId(userInfo.getId());
        entity.setMobile(userInfo.getMobile());
        entity.setDataContent(dataContent);
        // Keyed by userId alone. The mobile number is written only on insert, because the update
        // branch replaces dataContent only.
        if (!LitePal.isExist(UserOfflineEntity.class, "userId = " + userInfo.getId())) {
            entity.save();
        } else {
            try {
                UserOfflineEntity localEntity = LitePal.where("userId = " + userInfo.getId()).findLast(UserOfflineEntity.class);
                localEntity.setDataContent(dataContent);
                localEntity.saveOrUpdate("userId = " + userInfo.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public UserInfo getUserInfoFromDB() {
        // The user id comes from shared preferences, with 0 meaning none. Missing preferences or
        // an id of 0 both return null before any query runs.
        int userId = 0;
        if (SharePrefUtils.get() != null) {
            userId = SharePrefUtils.get().getInt("userIdKey", 0);
            if (userId == 0) {
                return null;
            }
        } else {
            return null;
        }
        UserOfflineEntity entity = LitePal.where("userId = " + userId).findLast(UserOfflineEntity.class);
        if (entity != null && !Utils.isBlankStr(entity.getDataContent())) {
            // Unlike the job and shift readers, this does not set a cache flag. The tokens come
            // back blank because saveUserData cleared them.
            return SCJSONUtil.jsonStrToEntity(entity.getDataContent(), UserInfo.class);
        }
        return null;
    }


    /* ---------------------  Not safe to leave info  --------------------------- */

    public void saveOrUpdateNotSafeToLeave(NotSafeToLeaveOfflineEntity entity) {
        if (entity == null) {
            return;
        }
        // Without a logged-in user, the entity keeps whatever targetId it already carries.
        if (User.getInstance().getUserInfo() != null) {
            entity.setTargetId(User.getInstance().getUserInfo().getId()); // 这里需要注意一下，每次执行都是保存当时的targetId
        }
        // Job id, type and user id are concatenated as bare numbers into a single condition
        // string.
        String sqlWhere = "jobId = " + entity.getJobId() + " and type=" + entity.getType() + " and targetId = " + entity.getTargetId();
        // Pickup(0): if the cancelled state changed, delete the local record instead of updating it
        if (entity.getType() == 0 && LitePal.isExist(NotSafeToLeaveOfflineEntity.class, sqlWhere)) {
            NotSafeToLeaveOfflineEntity localEntity =
                    LitePal.where(sqlWhere).findLast(NotSafeToLeaveOfflineEntity.class);
            // For example, a stored row with cancelled=false and an incoming cancelled=true for
            // type 0 deletes every matching row and saves nothing. Other types, or an unchanged
            // state, fall through to the insert-or-update below.
            if (localEntity != null && localEntity.isCancelled() != entity.isCancelled()) {
                LitePal.deleteAll(NotSafeToLeaveOfflineEntity.class, sqlWhere);
                return;
            }
        }
        if (!LitePal.isExist(NotSafeToLeaveOfflineEntity.class, sqlWhere)) {
            entity.save();
        } else {
            try {
                NotSafeToLeaveOfflineEntity localEntity =
                        LitePal.where(sqlWhere).findLast(NotSafeToLeaveOfflineEntity.class);
                // Only the reason, cancelled state and actual return time are copied. All other
                // columns of the stored row keep their values.
                localEntity.setReason(entity.getReason());
                localEntity.setCancelled(entity.isCancelled());
                localEntity.setActualReturnTime(entity.getActualReturnTime());
                localEntity.saveOrUpdate(sqlWhere);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A negative type means all types. For user 7, type -1 gives "targetId = 7" and type 1 gives
     * "targetId = 7 and type = 1". The result is null when no user is logged in.
     */
    public List<NotSafeToLeaveOfflineEntity> getJobCacheNotSafeToLeaveOffline(int type) {
        if (User.getInstance().getUserInfo() == null) {
            return null;
        }
        String sqlWhere = "targetId = " + User.getInstance().getUserInfo().getId();
        if (type >= 0) {
            sqlWhere += " and type = " + type;
        }
        return LitePal.where(sqlWhere).find(NotSafeToLeaveOfflineEntity.class);
    }

    public void removeNotSafeToLeaveOfflineEntityFromDB(NotSafeToLeaveOfflineEntity entity) {
        // Filters by job and type without targetId, so matching rows for every user are removed. A
        // null entity throws a NullPointerException.
        String sqlWhere = "jobId = " + entity.getJobId() + " and type = " + entity.getType();
        LitePal.deleteAll(NotSafeToLeaveOfflineEntity.class, sqlWhere);
    }


    /* ---------------------  clear cache data info  --------------------------- */

    /**
     * 清理7天的job和shift数据
     */
    public void clearOutTimeDBData() {
        // Equal to 7 × 24 × 60 × 60 × 1000 milliseconds.
        long day7 = 604800000L;//1000 * 60 * 60 * 24 * 7;
        // The cutoff is compared as quoted text. This pattern runs from year down to second at
        // fixed width, so text order matches time order for values in this form.
        String dateStr = Utils.formatDateLongToString(System.currentTimeMillis() - day7, "yyyy-MM-dd HH:mm:ss");
        LitePal.deleteAll(JobDetailOfflineEntity.class, "date < \"" + dateStr + "\"");
        // Only the job and shift tables are pruned. The list, user and not-safe rows are left
        // untouched.
        LitePal.deleteAll(ShiftDetailOfflineEntity.class, "date < \"" + dateStr + "\"");
    }

    public void clearCacheData() {
        // Empties three tables for every user. The user and not-safe-to-leave tables are kept.
        LitePal.deleteAll(JobDetailOfflineEntity.class);
        LitePal.deleteAll(ShiftDetailOfflineEntity.class);
        LitePal.deleteAll(MyListOfflineEntity.class);
    }

    public void clearUserCacheData() {
        // Removes the stored info of every user, not just the current one.
        LitePal.deleteAll(UserOfflineEntity.class);
    }


    /** ----------------------- tools info ---------------------- **/
    public boolean isDBExitTable(String tableName) {
        // Builds a LitePalDB configuration from the default one under the given name, then reads
        // the class names it maps.
        LitePalDB litePalDB = LitePalDB.fromDefault("GoPeopleCache");
        List<String> classNameList = litePalDB.getClassNames();
        if(classNameList == null || classNameList.isEmpty()){
            return false;
        }
        for (int i = 0; i < classNameList.size(); i++) {
            String className = classNameList.get(i);
            // An exact, case-sensitive match against a fully qualified class name, which is why
            // callers pass Class.getName(). An empty or null list gives false.
            if(className.equals(tableName)){
                return true;
            }
        }
        return false;
    }

}
