/*
 * Shows a ListView built in code, without a layout file, holding ten generated
 * ContactItemViewEntity rows displayed through RatesAdapter.
 */
package au.com.ixtenex.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import au.com.ixtenex.adapter.RatesAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.view.ContactItemViewEntity;

import java.util.ArrayList;
import java.util.List;

public class MidRateFragment  extends BaseFragment {
    private List<ContactItemViewEntity> dataList;
    private RatesAdapter ratesAdapter;

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(mContext);
        initViews();
        return listView;
    }

    private void initViews() {
        dataList = loadContactData();
        ratesAdapter = new RatesAdapter(mContext, dataList);
        listView.setAdapter(ratesAdapter);
    }

    /**
     * Creates ten rows titled with indexes 0 to 9; every row gets the same fixed time string.
     */
    private ArrayList<ContactItemViewEntity> loadContactData() {
        ArrayList<ContactItemViewEntity> dataList = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            ContactItemViewEntity contactViewEntity = new ContactItemViewEntity();
            contactViewEntity.setTitle("Midcoment. " + i);
            contactViewEntity.setTime("04-06-22 6:18");
            dataList.add(contactViewEntity);
        }

        return dataList;
    }
}
