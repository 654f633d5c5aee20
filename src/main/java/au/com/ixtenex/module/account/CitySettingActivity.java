/*
 * Shows the city list from command 1_5, marks the user's saved city, lets the user tap one, and
 * saves the choice with command 2_2. installViews binds the adapter to mDataList and starts
 * loadData, so mDataList is the one list the adapter reads and is refilled in place. mSelectedCity
 * is set either by matching the saved city on load or by a row tap. Save with nothing selected
 * just closes the screen. After a successful save, the cached UserInfo and SelectCityManager are
 * updated before the activity finishes.
 */
package au.com.ixtenex.module.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.CitySettingAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity1_5;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_5;
import au.com.ixtenex.model.outpacket.outPacket2_2.CitySettingOutPacketEntity;
import au.com.ixtenex.module.browse.SelectCityManager;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class CitySettingActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener
{

    @InjectView(id = R.id.cities_listview)
    private ListView mListView;

    @InjectView(id = R.id.common_btn)
    private Button saveBtn;

    private CitySettingAdapter mAdapter;

    /**
     * Backing list shared with mAdapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<InPacketEntity1_5> mDataList = new ArrayList<>();

    /**
     * Null until a saved city is matched or a row is tapped.
     */
    private InPacketEntity1_5 mSelectedCity;

    @Override
    public void installViews()
    {
        super.installViews();
        saveBtn.setText(getString(R.string.save));
        mAdapter = new CitySettingAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        loadData();
    }

    @Override
    public void frameworkInitTitleBar()
    {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(getString(R.string.city));
    }

    @Override
    public void registerEvents()
    {
        super.registerEvents();
        saveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doSaveUserCity();
            }
        });
    }

    void loadData()
    {
        final OutPacketEntity1_5 requestEntity = new OutPacketEntity1_5();
        // The reply is parsed from the raw resultStr into a list of InPacketEntity1_5, not taken
        // from the typed result; a null or empty list leaves the screen unchanged.
        CommonCMDTask<Object> task = new CommonCMDTask<Object>(this, true, "", CMDType.CMD_1_5)
        {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> result)
            {
                super.onLogicSuccess(result);
                List<InPacketEntity1_5> dataList = SCJSONUtil.jsonStrToEntityList(result.resultStr,
                                new TypeToken<ArrayList<InPacketEntity1_5>>()
                                                {
                                });
                if (dataList != null && !dataList.isEmpty())
                {
                    setMyCityInList(dataList);
                }
            }
        };
        task.execute(requestEntity);
    }

    void setMyCityInList(List<InPacketEntity1_5> dataList)
    {

        // Stays 0 when there is no user info or the city id is blank, and then matches only a city
        // whose id is 0.
        int userSettingCity = 0;
        UserInfo userInfo = User.getInstance().getUserInfo();
        if (userInfo != null)
        {
            if (!Utils.isBlankStr(User.getInstance().getUserInfo().getCityId()))
            {
                // The saved city id is a string, so it is parsed to compare with the int ids; for
                // example "12" marks the entry whose getId() is 12.
                userSettingCity = Integer.parseInt(User.getInstance().getUserInfo().getCityId());
            }
        }

        for (int i = 0; i < dataList.size(); i++)
        {
            InPacketEntity1_5 tempCity = dataList.get(i);
            // 标记用户已选城市
            if (userSettingCity == tempCity.getId())
            {
                tempCity.setCheck(true);
                dataList.remove(i);
                dataList.add(i, tempCity);
                mSelectedCity = tempCity;
                break;
            }
        }

        // Copied into mDataList instead of replacing it, so the adapter keeps seeing the same
        // list.
        mDataList.clear();
        mDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 调用开发接口2-2
     */
    void doSaveUserCity()
    {
        if (mSelectedCity == null)
        {
            this.finish();
            return;
        }
        // The int id is sent as a string, for example 12 becomes "12".
        CitySettingOutPacketEntity entity = new CitySettingOutPacketEntity(mSelectedCity.getId() + "");
        new CommonCMDTask<InPacketEntity2_2>(this, CMDType.CMD_2_2)
        {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2> result)
            {
                super.onLogicSuccess(result);
                try
                {
                    UserInfo userInfo = User.getInstance().getUserInfo();
                    // The selected id takes precedence; the cityId returned in the response is
                    // only the else branch.
                    if (!Utils.isBlankStr(mSelectedCity.getId() + ""))
                    {
                        userInfo.setCityId(mSelectedCity.getId() + "");
                    }
                    else if (!Utils.isBlankStr(result.getResult().getCityId()))
                    {
                        userInfo.setCityId(result.getResult().getCityId());
                    }
                    // Writing UserInfo back and reseeding SelectCityManager happen inside the try,
                    // so an exception there is only printed and the screen still closes.
                    User.getInstance().setUserInfo(userInfo);
                    SelectCityManager.getInstance().initLocalCityData(mSelectedCity);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                CitySettingActivity.this.finish();
            }
        }.execute(entity);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Single choice: every row's flag is reset and only the tapped position is set true;
        // position is used directly as an index into mDataList.
        for (int i = 0; i < mDataList.size(); i++)
        {
            InPacketEntity1_5 data = mDataList.get(i);
            data.setCheck(position == i);
            mDataList.remove(i);
            mDataList.add(i, data);
        }
        mAdapter.notifyDataSetChanged();
        mSelectedCity = mDataList.get(position);
    }
}
