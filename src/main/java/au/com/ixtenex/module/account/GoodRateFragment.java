/*
 * Shows a ListView built in code and filled with ten generated comment rows through RatesAdapter.
 * onCreateView creates the list, then initViews builds the rows and attaches the adapter.
 */
package au.com.ixtenex.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.ixtenex.adapter.RatesAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.view.ContactItemViewEntity;

import java.util.ArrayList;
import java.util.List;

public class GoodRateFragment extends BaseFragment {

    private ListView listView;
    private List<ContactItemViewEntity> dataList;
    private RatesAdapter ratesAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The ListView is created directly with mContext instead of being inflated from a layout,
        // and it is the fragment's whole view.
        listView = new ListView(mContext);
        initViews();
        return listView;
    }

    private void initViews() {
        dataList = loadContactData();
        ratesAdapter = new RatesAdapter(mContext, dataList);
        listView.setAdapter(ratesAdapter);
    }

    private ArrayList<ContactItemViewEntity> loadContactData() {
        ArrayList<ContactItemViewEntity> dataList = new ArrayList<>();
        // Builds exactly ten entries, titled "Comments. 0" through "Comments. 9", all with the
        // same time string.
        for (int i = 0; i < 10; i++) {
            ContactItemViewEntity contactItemViewEntity = new ContactItemViewEntity();
            contactItemViewEntity.setTitle("Comments. " + i);
            contactItemViewEntity.setTime("04-06-22 6:18");
            dataList.add(contactItemViewEntity);
        }

        return dataList;
    }
}
