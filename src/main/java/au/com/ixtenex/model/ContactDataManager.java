/*
 * Loads the user's contacts with command 2_10_1, turns each into a list row, and deletes a contact
 * with command 2_10_2. Each list load goes through convertData, which clears the inherited rows
 * and the detail cache before adding the new rows. executeDetail only reads detailMap.
 * deleteContact reports its outcome through its own callback and leaves the local list as it is.
 * One shared instance is reached through getInstance.
 */
package au.com.ixtenex.model;

import android.content.Context;

import au.com.ixtenex.model.inpacket.InPacketEntity1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_10_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_10_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_10_2;
import au.com.ixtenex.model.view.ContactItemViewEntity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactDataManager extends BaseDataManager<ContactItemViewEntity> {
    public final static String TAG = "ContactDataManager";
    private static ContactDataManager sInstance;
    /**
     * Keys are String.valueOf(id); clear, which every list load triggers, empties it.
     */
    private HashMap<String, ContactItemViewEntity> detailMap = new HashMap<>();

    private ContactDataManager() {

    }

    /**
     * Lazy singleton: the second null check under the class lock keeps concurrent first calls from
     * creating two instances.
     */
    public static ContactDataManager getInstance() {
        if (sInstance == null) {
            synchronized (ContactDataManager.class) {
                if (sInstance == null) {
                    sInstance = new ContactDataManager();
                }
            }
        }
        return sInstance;
    }

    public void executeListData(Context context, ResultListCallBack resultBackCallBack) {
        executeCMD_2_10_1(context, resultBackCallBack);
    }

    /**
     * Answers only from detailMap: on a miss no request is made and the callback is never called.
     */
    public void executeDetail(Context context, int id, ResultDetailCallBack resultBackCallBack) {
        if (detailMap.get(String.valueOf(id)) != null) {
            //get from    cached data.
            if (resultBackCallBack != null)
                resultBackCallBack.onDetailCallBack(true, getDetail(id));
        }
    }

    private void executeCMD_2_10_1(Context context, final ResultListCallBack callBack) {
        OutPacketEntity2_10_1 packetBaseEntity = new OutPacketEntity2_10_1();
        new CommonCMDTask<InPacketEntity2_10_1>(context, false, "", CMDType.CMD_2_10_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_10_1> response) {
                // resultStr is parsed as a JSON array; the TypeToken subclass keeps the element
                // type for the list.
                ArrayList<InPacketEntity2_10_1> result = SCJSONUtil.jsonStrToEntityList(response.resultStr, new TypeToken<ArrayList<InPacketEntity2_10_1>>() {
                });
                // convertData clears first, so the rows are replaced, not appended to.
                convertData(result);
                if (callBack != null) {
                    callBack.onResultCallBack(true, ContactDataManager.this.getList());
                }
                L.d(TAG, "respone=", result);
            }
        }.execute(packetBaseEntity);
    }

    /**
     * Deletes on the server only; the local rows still contain the contact until the list is
     * loaded again.
     */
    public void deleteContact(Context context, final int id, final ResultDeleteCallBack callBack) {
        OutPacketEntity2_10_2 packetBaseEntity = new OutPacketEntity2_10_2(id);
        new CommonCMDTask<InPacketEntity1_1>(context, false, "", CMDType.CMD_2_10_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_1> response) {
                if (callBack != null) {
                    // An error code of 0 counts as success; any other code reports false with the
                    // same id, so the caller can match the reply to its row.
                    if (response.getErrorCode() == 0)
                        callBack.onResultDelete(true, id);
                    else
                        callBack.onResultDelete(false, id);
                }
            }
        }.execute(packetBaseEntity);
    }

    private void convertData(ArrayList<InPacketEntity2_10_1> result) {
        // Runs even for a null result, so an empty or unparseable response leaves an empty list
        // and an empty detail cache.
        clear();
        if (result != null) {
            for (InPacketEntity2_10_1 item : result) {
                ContactItemViewEntity contactItemViewEntity = new ContactItemViewEntity();
                contactItemViewEntity.setTitle(item.getFullName());
                contactItemViewEntity.setIconUrl(item.getAvatar().getThumbnail());
                contactItemViewEntity.setXmppId(item.getXmppId());
                // The contact id is stored as arg0, while getDetailSelected looks up the selected
                // row's tag id.
                contactItemViewEntity.setArg0(item.getId());
                contactItemViewEntity.setObj(item);
                add(contactItemViewEntity);
            }
        }
    }

    public ContactItemViewEntity getDetailSelected() {
        return getDetail(getSelectedItem().getTagId());
    }

    /**
     * Falls back to a new empty entity on a miss, so the result is never null.
     */
    private ContactItemViewEntity getDetail(int id) {
        ContactItemViewEntity result = detailMap.get(String.valueOf(id));
        if (result == null) {
            result = new ContactItemViewEntity();
        }
        return result;
    }

    @Override
    protected Class<ContactItemViewEntity> getTargetTClass() {
        return ContactItemViewEntity.class;
    }

    @Override
    public void clear() {
        super.clear();
        detailMap.clear();
    }

    // callback area.

    public interface ResultListCallBack {
        void onResultCallBack(boolean result, ArrayList<ContactItemViewEntity> data);
    }

    public interface ResultDetailCallBack {
        void onDetailCallBack(boolean result, ContactItemViewEntity entity);
    }

    public interface ResultDeleteCallBack {
        void onResultDelete(boolean result, int id);
    }
}
