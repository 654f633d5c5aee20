package au.com.ixtenex.model;

import au.com.ixtenex.model.firebase.SignatureFirebaseEntity;
import au.com.ixtenex.model.firebase.SignatureFirebaseItemNumberEntity;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_5_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_1;
import au.com.ixtenex.model.scan.JobScanned;
import au.com.ixtenex.model.scan.ScanItem;
import au.com.ixtenex.model.scan.ScanSamePickupJobItem;
import au.com.ixtenex.model.scan.ScanSamePickupNumberItem;
import au.com.ixtenex.model.view.ScanCodeItemEntity;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scan list helpers of the drop off screens (same matching rules as PickUpScanActivity), and the
 * completion of a delivery or return from its proof of delivery (CMD_5_5_1).
 */
public class ScanCodeDataManager {

    public static final String TAG = "ScanCodeDataManager";

    /**
     * CMD_5_5_1 modes: 1 starts delivering (pick up screen), 2 completes a delivery, 3 completes
     * a return.
     */
    private static final int MODE_DELIVERED = 2;
    private static final int MODE_RETURNED = 3;

    private static ScanCodeDataManager sInstance;

    private ScanCodeDataManager() {
    }

    public static ScanCodeDataManager getInstance() {
        if (sInstance == null) {
            synchronized (ScanCodeDataManager.class) {
                if (sInstance == null) {
                    sInstance = new ScanCodeDataManager();
                }
            }
        }
        return sInstance;
    }

    public interface ResultCallBack {
        void onResultCallBack(boolean isSuccess, InPacketEntity5_5_1 inPacketEntity5_5_1);
    }

    /**
     * Sends the proof of delivery kept in entity: its jobs map (job id to item number to item
     * state), the signature and photo ids, the reason and the delivery time. The callback gets
     * false on any failure, so queued offline deliveries stay queued.
     */
    public void execScanCompleteJobs(Object uiContext, SignatureFirebaseEntity entity, boolean showLoading, final ResultCallBack callBack) {
        OutPacketEntity5_5_1 outPacketEntity = new OutPacketEntity5_5_1();
        List<JobScanned> jobScannedList = new ArrayList<JobScanned>();
        if (entity.getJobs() != null) {
            for (Map.Entry<String, HashMap<String, SignatureFirebaseItemNumberEntity>> job : entity.getJobs().entrySet()) {
                JobScanned jobScanned = new JobScanned();
                List<ScanItem> items = new ArrayList<ScanItem>();
                if (job.getValue() != null) {
                    for (SignatureFirebaseItemNumberEntity numberEntity : job.getValue().values()) {
                        ScanItem item = new ScanItem();
                        item.setNumber(numberEntity.getNumber());
                        item.setPicked(numberEntity.isPicked());
                        item.setScan(numberEntity.isScan());
                        item.setReason("");
                        items.add(item);
                    }
                }
                jobScanned.setId(Integer.parseInt(job.getKey()));
                jobScanned.setItems(items);
                jobScannedList.add(jobScanned);
            }
        }
        outPacketEntity.setJobs(jobScannedList);
        outPacketEntity.setMode(entity.isReturnJob() ? MODE_RETURNED : MODE_DELIVERED);
        if (!Utils.isBlankStr(entity.getJobId())) {
            outPacketEntity.setCurrentJobId(Integer.parseInt(entity.getJobId()));
        }
        outPacketEntity.setReason(entity.getReason());
        outPacketEntity.setSignatureCopy(entity.getSignatureName());
        outPacketEntity.setSignatureIsSign(entity.isSignatureIsSign());
        outPacketEntity.setSignatureId(entity.getSignatureId());
        outPacketEntity.setSignatureIds(entity.getSignatureIds());
        if (!Utils.isBlankStr(entity.getRecipientCategory())) {
            outPacketEntity.setRecipientCategory(Integer.parseInt(entity.getRecipientCategory()));
        }
        // A delivery made offline keeps the time and place it was made.
        outPacketEntity.setActualArrivalTime(entity.getDate());
        if (!Utils.isBlankStr(entity.getLat()) && !Utils.isBlankStr(entity.getLng())) {
            outPacketEntity.setLat(Double.parseDouble(entity.getLat()));
            outPacketEntity.setLng(Double.parseDouble(entity.getLng()));
        }
        outPacketEntity.setContactLess(entity.isContactLess());
        outPacketEntity.setProofMissing(entity.isProofMissing());
        L.d(TAG, "execScanCompleteJobs", outPacketEntity);

        new CommonCMDTask<InPacketEntity5_5_1>(uiContext, showLoading, "", CMDType.CMD_5_5_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_5_1> packet) {
                super.onLogicSuccess(packet);
                if (callBack != null) {
                    callBack.onResultCallBack(true, packet.getResult());
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity5_5_1> packet) {
                super.onLogicFailed(packet);
                if (callBack != null) {
                    callBack.onResultCallBack(false, null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                if (callBack != null) {
                    callBack.onResultCallBack(false, null);
                }
            }
        }.execute(outPacketEntity);
    }

    /**
     * Matches a code in list order: equal item number, equal ref, or a long code that contains
     * the ref. ScanReapeat means the matched item is already picked.
     */
    public PickUpScanActivity.ScanCodeStatus getScanResultStatus(List<ScanCodeItemEntity> allItems, String scanCode) {
        if (allItems == null || allItems.isEmpty()) {
            return PickUpScanActivity.ScanCodeStatus.NoPickUpItems;
        }
        ScanCodeItemEntity entity = getScanResultItem(allItems, scanCode);
        if (entity == null) {
            return PickUpScanActivity.ScanCodeStatus.ScanError;
        }
        entity.setDate(System.currentTimeMillis());
        return entity.isPicked() ? PickUpScanActivity.ScanCodeStatus.ScanReapeat : PickUpScanActivity.ScanCodeStatus.ScanSuccess;
    }

    /**
     * The first item the code matches, or null.
     */
    public ScanCodeItemEntity getScanResultItem(List<ScanCodeItemEntity> allItems, String scanCode) {
        for (int i = 0; i < allItems.size(); i++) {
            ScanCodeItemEntity entity = allItems.get(i);
            if (entity.getNumber().equals(scanCode)) {
                return entity;
            } else if (StringUtils.isNotEmpty(entity.getRef()) && (entity.getRef().equals(scanCode) || isAuPostCode(scanCode, entity.getRef()))) {
                return entity;
            }
        }
        return null;
    }

    /**
     * A post barcode (16 characters or more) carries the item's ref inside it.
     */
    public boolean isAuPostCode(String scanCode, String ref) {
        if (Utils.isBlankStr(ref)) {
            return false;
        }
        return scanCode.length() >= 16 && scanCode.contains(ref);
    }

    /**
     * 按picked状态和顺序把item插入列表，返回插入的位置: unpicked items first, then picked ones,
     * each group by indexOrder.
     */
    public int setIndexScanItem(ScanCodeItemEntity entityMove, List<ScanCodeItemEntity> items) {
        int movePosition = items.size();
        for (int i = 0; i < items.size(); i++) {
            ScanCodeItemEntity entityExist = items.get(i);
            if (entityMove.isPicked() == entityExist.isPicked()) {
                if (entityExist.getIndexOrder() > entityMove.getIndexOrder()) {
                    movePosition = i;
                    break;
                }
            } else if (!entityMove.isPicked()) {
                movePosition = i;
                break;
            }
        }
        entityMove.setCurrentPosition(movePosition);
        items.add(movePosition, entityMove);
        return movePosition;
    }

    public int getPickedItemsNum(List<ScanCodeItemEntity> allItems) {
        int num = 0;
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).isPicked()) {
                num += 1;
            }
        }
        return num;
    }

    /**
     * Jobs whose items are all picked.
     */
    public int getPickedUpJobsNum(InPacketEntity5_5_3 sameAddressJobs) {
        int num = 0;
        if (sameAddressJobs == null || sameAddressJobs.getJobs() == null) {
            return num;
        }
        for (ScanSamePickupJobItem job : sameAddressJobs.getJobs()) {
            if (job.getItems() == null || job.getItems().isEmpty()) {
                continue;
            }
            boolean isAllPicked = true;
            for (ScanSamePickupNumberItem item : job.getItems()) {
                if (!item.isPicked()) {
                    isAllPicked = false;
                    break;
                }
            }
            if (isAllPicked) {
                num += 1;
            }
        }
        return num;
    }
}
