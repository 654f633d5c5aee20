/*
 * A lazily created singleton that keeps an in-memory flag for the delete-test-jobs button and
 * reads and writes guide state through SharePrefUtils.get(). Each accessor checks that the helper
 * is non-null, so with no helper writes are dropped and reads fall back to false or 0.
 * clearGuideUserFlag resets a fixed list of boolean keys to false and one rollback int to -1.
 */
package au.com.ixtenex.view.userGuide;

import au.com.ixtenex.util.SharePrefUtils;

public class GuideBean {

    public static final String TAG = "GuideBean";
    public static final String DBG = "GuildeBean";

    private static GuideBean mInstance;

    /**
     * The null check runs once outside and once inside the class lock, so only early callers pay
     * for synchronization and two racing first callers still end up sharing one instance.
     */
    public static GuideBean getInstance() {
        if (mInstance == null) {
            synchronized (GuideBean.class) {
                if (mInstance == null) {
                    mInstance = new GuideBean();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private GuideBean() {

    }

    /*Whether to show the button of delete test jobs */
    private boolean isShowDeleteTestJobButton=false;

    public boolean isShowDeleteTestJobButton() {
        return isShowDeleteTestJobButton;
    }

    public void setShowDeleteTestJobButton(boolean showDeleteTestJobButton) {
        isShowDeleteTestJobButton = showDeleteTestJobButton;
    }

    /**
     * If SharePrefUtils.get() returns null the value is not stored anywhere, and a later
     * getGuideUserData for the same key returns false.
     */
    public void saveGuideUserData(String key, Boolean flag){
        if(SharePrefUtils.get() != null){
            SharePrefUtils.get().setBoolean(key, flag);
        }
    }

    /**
     * False is returned both when no helper exists and, via the passed default, when the key was
     * never written, so callers cannot tell these cases apart.
     */
    public boolean getGuideUserData(String key){
        if (SharePrefUtils.get() != null) {
             return SharePrefUtils.get().getBoolean(key,false);
        }
        return false;
    }

    public void saveGuideUserRollbackData(String key, int value){
        if(SharePrefUtils.get() != null){
            SharePrefUtils.get().setInt(key,value);
        }
    }

    /**
     * Returns 0 when there is no helper or as the default for an unset key.
     */
    public int getGuideUserRollbackData(String key){
        return SharePrefUtils.get() != null ? SharePrefUtils.get().getInt(key,0) : 0;
    }

    /**
     * Only the keys listed here are reset, so a new guide key must be added here to be cleared
     * too.
     */
    public void clearGuideUserFlag() {
        getInstance().saveGuideUserData("homeGuideDataFlag", false);
        getInstance().saveGuideUserData("StopRouteListGuideDataFlag", false);
        getInstance().saveGuideUserData("StopRouteRollbackGuideDataFlag", false);
        getInstance().saveGuideUserData("StopRouteRollbackPickupDataFlag", false);
        //job detail
        getInstance().saveGuideUserData("jobDetailsGuideDataFlag", false);
        getInstance().saveGuideUserData("jobDetailsPickUpAddressGuideDataFlag", false);
        getInstance().saveGuideUserData("jobDetailsDropOffAddressGuideDataFlag", false);
        getInstance().saveGuideUserData("jobDetailsDeclinedLeftGuideDataFlag", false);
        getInstance().saveGuideUserData("jobDetailsDeclinedRightGuideDataFlag", false);
        getInstance().saveGuideUserData("pickupScanGuideDataFlag", false);
        getInstance().saveGuideUserData("pickupScanListGuideDataFlag", false);
        getInstance().saveGuideUserData("pickupScanBtnGuideDataFlag", false);
        getInstance().saveGuideUserData("pickupScanRemoveBtnGuideDataFlag", false);
        getInstance().saveGuideUserData("pickupScanRemoveShowDialogBtnGuideDataFlag", false);
        getInstance().saveGuideUserData("jobDetailsDistanceBtnGuideDataFlag", false);
        getInstance().saveGuideUserData("makeDeliveryGuideDataFlag", false);
        getInstance().saveGuideUserData("makeDeliveryListGuideDataFlag", false);
        getInstance().saveGuideUserData("makeDeliveryBtnGuideDataFlag", false);
        getInstance().saveGuideUserData("jobSignatureGivingPersonGuideDataFlag", false);
        getInstance().saveGuideUserData("jobSignatureNoHomeGuideDataFlag", false);
        getInstance().saveGuideUserData("jobSignatureGivingPersonBtnGuideDataFlag", false);
        getInstance().saveGuideUserData("jobSignatureNoHomeFirstImageGuideDataFlag", false);
        getInstance().saveGuideUserData("jobSignatureNoHomeLeftBtnGuideDataFlag", false);
        getInstance().saveGuideUserData("jobSignatureNoHomeRightBtnGuideDataFlag", false);
        getInstance().saveGuideUserData("jobDetailSignImageBtnGuideDataFlag", false);
        // Stored as -1 rather than 0, so a reset value differs from the 0 that
        // getGuideUserRollbackData returns for an unset key.
        getInstance().saveGuideUserRollbackData("key_job_item_not_finish_dialog_flag", -1);
    }

}
