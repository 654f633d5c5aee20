/*
 * Shows a ListView built in code, filled through RatesAdapter with ten entries generated locally
 * when the view is created.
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

public class BadRateFragment extends BaseFragment {

    private ListView listView;
    private List<ContactItemViewEntity> dataList;
    private RatesAdapter ratesAdapter;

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
     * Builds entries titled "Badment. 0" to "Badment. 9", each with the same fixed time string; no
     * other data source is read.
     */
    private ArrayList<ContactItemViewEntity> loadContactData() {

        ArrayList<ContactItemViewEntity> dataList = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            ContactItemViewEntity entity = new ContactItemViewEntity();
            entity.setTitle("Badment. " + i);

            entity.setTime("04-06-22 6:18");

            dataList.add(entity);
        }
        return dataList;
    }
}
