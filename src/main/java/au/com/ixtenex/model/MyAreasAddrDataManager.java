package au.com.ixtenex.model;

import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.outpacket.OutPacketEntity4_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity4_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity4_7;
import au.com.ixtenex.model.outpacket.OutPacketEntity4_8;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;

/**
 * The areas (subscriptions) in which the runner wants to hear about new jobs.
 */
public class MyAreasAddrDataManager extends BaseDataManager<Address> {
    public static final String TAG = MyAreasAddrDataManager.class.getSimpleName();

    private MyAreasAddrDataManager() {
    }

    private static MyAreasAddrDataManager sInstance;

    public static MyAreasAddrDataManager getInstance() {
        if (sInstance == null) {
            synchronized (MyAreasAddrDataManager.class) {
                if (sInstance == null) {
                    sInstance = new MyAreasAddrDataManager();
                }
            }
        }
        return sInstance;
    }

    public interface ResultListCallBack {
        void onResultCallBack(boolean isSuccess, ArrayList<Address> datas);
    }

    public interface AddOneCallBack {
        void onAddCallBack();
    }

    public interface DeleteListCallBack {
        void onDeleteCallBack(boolean isSuccess);
    }

    /**
     * 获取 Subscription列表
     */
    public void executeListData(Object context, boolean showLoading, final ResultListCallBack callBack) {
        new CommonCMDTask<Object>(context, showLoading, "", CMDType.CMD_4_6) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> entity) {
                ArrayList<Address> response = SCJSONUtil.jsonStrToEntityList(entity.resultStr, new TypeToken<ArrayList<Address>>() {});
                MyAreasAddrDataManager.this.clear();
                if (response != null) {
                    MyAreasAddrDataManager.this.addAll(response);
                }
                if (callBack != null) {
                    callBack.onResultCallBack(true, MyAreasAddrDataManager.this.getList());
                }
                L.d(TAG, "response=", response);
            }
        }.execute(new OutPacketEntity4_6());
    }

    /**
     * 通过地图添加多个Subscription: every area inside the rectangle.
     */
    public void executeSubmitSubscription(Object context, boolean showLoading, double topLeftLat, double topLeftLng,
                                          double bottomRightLat, double bottomRightLng, final ResultListCallBack callBack) {
        OutPacketEntity4_4 entity4_4 = new OutPacketEntity4_4(topLeftLat, topLeftLng, bottomRightLat, bottomRightLng);
        new CommonCMDTask<Object>(context, showLoading, "", CMDType.CMD_4_4) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> entity) {
                ArrayList<Address> response = SCJSONUtil.jsonStrToEntityList(entity.resultStr, new TypeToken<ArrayList<Address>>() {});
                if (callBack != null) {
                    callBack.onResultCallBack(entity.getSuccess(), response);
                }
            }
        }.execute(entity4_4);
    }

    /**
     * 添加一个Subscription
     */
    public void executeAddAreaData(Object context, String postCode, String suburb, final AddOneCallBack callBack) {
        new CommonCMDTask<Object>(context, true, "", CMDType.CMD_4_8) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> entity) {
                if (callBack != null) {
                    callBack.onAddCallBack();
                }
            }
        }.execute(new OutPacketEntity4_8(postCode, suburb));
    }

    /**
     * 删除所有的Subscription
     */
    public void executeDeleteAll(Object context, final DeleteListCallBack callBack) {
        new CommonCMDTask<Object>(context, true, "", CMDType.CMD_4_7) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> entity) {
                if (callBack != null) {
                    callBack.onDeleteCallBack(entity.getSuccess());
                }
            }
        }.execute(new OutPacketEntity4_7());
    }

    @Override
    protected Class<Address> getTargetTClass() {
        return Address.class;
    }
}
