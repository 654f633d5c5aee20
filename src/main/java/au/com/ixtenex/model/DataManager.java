/*
 * Keeps app-wide session state in one shared instance: last coordinates and location, a
 * geolocation flag, a job-edit draft, shift and my-jobs filters, picked runners, deep-link data, a
 * shared image list and a cache of job details. executeJobDetail fetches one job with command
 * 2_6_3. It takes the typed result when present and otherwise re-parses the raw response text
 * through MyJobDataManager's converter, then caches the job by its own id and reports to the
 * callback. clearDataOnLogout empties the caches of the other data managers.
 */
package au.com.ixtenex.model;

import android.content.Context;
import android.location.Location;

import au.com.ixtenex.model.inpacket.InPacketEntity2_10_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.InPacketEntity2_6_3_1;
import au.com.ixtenex.model.inpacket.base.MyJobsFilter;
import au.com.ixtenex.model.inpacket.base.ShiftFilter;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_6_3;
import au.com.ixtenex.model.view.EditJobViewEntity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.grid.GridItemEntity;

import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
    protected static final String TAG = "DataManager";

    private static DataManager sInstance;
    private double latitude = 0;
    private double longitude = 0;
    private boolean isGeoLocation = false;
    private Location mCurrentLocation;
    private EditJobViewEntity mEditJobViewEntity;
    private Map<String, String> deepLinkData;

    /**
     * Keyed by the id inside the returned entity, not by the id that was requested.
     */
    private final HashMap<Integer, InPacketEntity2_6_3> jobDetailMap = new HashMap<>();

    private int jobId;

    private Set<InPacketEntity2_10_1> pickerRunner;

    private ShiftFilter mShiftFilter;

    private MyJobsFilter myJobsFilter;

    /**
     * The getter hands out this same list, so changes a caller makes to it change the shared list.
     */
    private final ArrayList<GridItemEntity> imagePathList = new ArrayList<>();

    private DataManager() {
    }

    /**
     * Lazy singleton with a second null check under the class lock, so concurrent first calls
     * still create one instance.
     */
    public static DataManager getInstance() {
        if (sInstance == null) {
            synchronized (DataManager.class) {
                if (sInstance == null) {
                    sInstance = new DataManager();
                }
            }
        }
        return sInstance;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Location getmCurrentLocation() {
        return mCurrentLocation;
    }

    public void setmCurrentLocation(Location mCurrentLocation) {
        this.mCurrentLocation = mCurrentLocation;
    }

    public boolean isGeoLocation() {
        return isGeoLocation;
    }

    public void setGeoLocation(boolean geoLocation) {
        isGeoLocation = geoLocation;
    }

    public EditJobViewEntity getEditJobViewEntity() {
        // Creates an empty draft on first access, so this getter never returns null;
        // setEditJobViewEntity(null) makes the next call build a new one.
        if (mEditJobViewEntity == null) {
            mEditJobViewEntity = new EditJobViewEntity();
        }
        return mEditJobViewEntity;
    }

    public void setEditJobViewEntity(EditJobViewEntity data) {
        mEditJobViewEntity = data;
    }

    public ShiftFilter getmShiftFilter() {
        return mShiftFilter;
    }

    public void setmShiftFilter(ShiftFilter mShiftFilter) {
        this.mShiftFilter = mShiftFilter;
    }

    public void setMyJobsFilter(MyJobsFilter mFilter) {
        this.myJobsFilter = mFilter;
    }

    public MyJobsFilter getMyJobsFilter() {
        return myJobsFilter;
    }

    public void addImagePath(GridItemEntity imagePath) {
        // Each image-list method logs the list as it stands before its own change.
        L.d(TAG, "addImagePath", imagePathList);
        imagePathList.add(imagePath);
    }

    public void addImagePathAll(ArrayList<GridItemEntity> imagePas) {
        L.d(TAG, "addImagePathAll", imagePathList);
        imagePathList.addAll(imagePas);
    }

    public void removeImagePath(GridItemEntity imagePath) {
        L.d(TAG, "removeImagePath", imagePathList);
        imagePathList.remove(imagePath);
    }

    public void clearImagePath() {
        L.d(TAG, "clearImagePath", imagePathList);
        imagePathList.clear();
    }

    public ArrayList<GridItemEntity> getimagePathList() {
        L.d(TAG, "getimagePathList", imagePathList);
        return imagePathList;
    }

    public void executeJobDetail(Context context, int jobId, boolean isShowProgressDialog, ResultJobDetailCallBack callBack) {
        executeJobDetailCMD_2_6_3(context, jobId, isShowProgressDialog, callBack);
    }

    /**
     * Returns null for a job that was never loaded or whose load produced no entity.
     */
    public InPacketEntity2_6_3 getJobDetail(int jobId) {
        return jobDetailMap.get(jobId);
    }

    private void executeJobDetailCMD_2_6_3(Context context, int jobId, boolean isShowProgressDialog, final ResultJobDetailCallBack callBack) {
        OutPacketEntity2_6_3 source = new OutPacketEntity2_6_3(jobId);
        CMDType cmdType = CMDType.CMD_2_6_3;
        // Writes the token requirement onto the shared CMD_2_6_3 constant before each request, so
        // the request carries a token only while a user is logged in.
        cmdType.needToken = User.hasLogin();
        new CommonCMDTask<InPacketEntity2_6_3>(context, isShowProgressDialog, false, cmdType) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_6_3> response) {
                // Three ways to get the entity: the typed result, then the raw text patched as a
                // JSON object, then the raw text parsed as it is.
                InPacketEntity2_6_3 resultEntity = null;
                if (response.getResult() != null) {
                    resultEntity = response.getResult();
                } else {
                    String resultStr = response.resultStr;
                    JSONObject jobJSONObject = null;
                    // Blank text is never parsed, so jobJSONObject stays null and the raw-text
                    // branch below handles it.
                    if (!Utils.isBlankStr(resultStr)) {
                        try {
                            jobJSONObject = new JSONObject(resultStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (jobJSONObject != null) {
                        // optString yields an empty string for a missing runner key; putting an
                        // empty object there lets the runner field parse as an object, so "runner"
                        // absent becomes "runner":{}.
                        if (SCValueUtil.checkStringIsEmpty(jobJSONObject.optString("runner"))) {
                            try {
                                jobJSONObject.put("runner", new JSONObject());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        InPacketEntity2_6_3_1 result = SCJSONUtil.jsonStrToEntity(jobJSONObject.toString(), InPacketEntity2_6_3_1.class);
                        if (result != null) {
                            // Converts the alternate response shape into the InPacketEntity2_6_3
                            // form that callers and the cache use.
                            resultEntity = MyJobDataManager.getInstance().convertJobDetailInfo(result);
                        }
                    } else {
                        // Reached when resultStr is blank or is not a valid JSON object; a null
                        // parse leaves resultEntity null.
                        InPacketEntity2_6_3_1 result = SCJSONUtil.jsonStrToEntity(resultStr, InPacketEntity2_6_3_1.class);
                        if (result != null) {
                            resultEntity = MyJobDataManager.getInstance().convertJobDetailInfo(result);
                        }
                    }
                }
                L.d(TAG, "inPacketEntity=", response);
                // Success means an entity was obtained; only then is it cached, and on either path
                // the server's error code and message reach the callback.
                if (resultEntity != null) {
                    jobDetailMap.put(resultEntity.getId(), resultEntity);
                    if (callBack != null) {
                        callBack.onDetailCallBack(true, resultEntity, response.getErrorCode(), response.getMessage());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onDetailCallBack(false, null, response.getErrorCode(), response.getMessage());
                    }
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_6_3> response) {
                super.onLogicFailed(response);
                // After the default failure handling, tells WaitingJobMarkerManager to mark the
                // requested job's waiting as complete, using the jobId passed in.
                WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(jobId);
            }
        }.cancelShowFailedToast(true).execute(source);
    }

    // callback area.
    public interface ResultJobDetailCallBack {
        void onDetailCallBack(boolean result, InPacketEntity2_6_3 detailEntity, int errorCode, String message);
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public Set<InPacketEntity2_10_1> getPickerRunner() {
        return pickerRunner;
    }

    public void setPickerRunner(Set<InPacketEntity2_10_1> pickerRunner) {
        this.pickerRunner = pickerRunner;
    }

    public Map<String, String> getDeepLinkData() {
        return deepLinkData;
    }

    public void setDeepLinkData(Map<String, String> deepLinkData) {
        this.deepLinkData = deepLinkData;
    }

    /**
     * Clears the listed managers only; this object's own fields, image list and job-detail cache
     * keep their values.
     */
    public void clearDataOnLogout() {
        AddrDataManager.getInstance().clear();
        BankCardDataManager.getInstance().clear();
        BidsDataManager.getInstance().clear();
        ContactDataManager.getInstance().clear();
        EvaluationDataManager.getInstance().clear();
        MsgDataManager.getInstance().clear();
        MyJobDataManager.getInstance().clear();
        ShiftDataManager.getInstance().clear();
        MapDirectionManager.getInstance().clear();
    }

}
