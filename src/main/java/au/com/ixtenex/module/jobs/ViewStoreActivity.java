/*
 * Shows the note of one store address in a list. initView, called from installViews, binds
 * ViewStoreAdapter to mDataList, reads the Address extra under VIEW_STORE_ADDRESS_KEY, gives the
 * adapter 80 percent of the screen width and loads the note. The running instance is also
 * published through the static viewStoreActivity field and cleared on destroy.
 */
package au.com.ixtenex.module.jobs;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.ViewStoreAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.AddressNote;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;

public class ViewStoreActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener{
	
	public static final String VIEW_STORE_ADDRESS_KEY = "viewStoreAddressKey";
	
	@InjectView(id = R.id.viewStoreListview)
    private ListView viewStoreListview;
	
	protected ViewStoreAdapter mAdapter;
	
	protected ArrayList<AddressNote> mDataList = new ArrayList<AddressNote>();

	protected Address address;
	
	public static ViewStoreActivity viewStoreActivity;

    protected int screenWidth;
	
	
	@Override
    public void installViews() {
	    super.installViews();
	    initView();
	    viewStoreActivity = this;
    }

	@Override
    public void frameworkInitTitleBar() {
	    super.frameworkInitTitleBar();
	    mNaviBarView.setTitle(getResources().getString(R.string.view_store_title));
    }

	@Override
    public void frameworkInitBaseData() {
	    super.frameworkInitBaseData();
    }
	
	public void initView(){
		mAdapter = new ViewStoreAdapter(mContext, mDataList);
	    viewStoreListview.setAdapter(mAdapter);
	    viewStoreListview.setOnItemClickListener(this);
	    address = (Address) getIntent().getSerializableExtra(VIEW_STORE_ADDRESS_KEY);
        basicParamInit();
        initData();
	}

    private void basicParamInit() {
        // 获取屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Takes 80 percent of the display width and truncates it, so a screen 1080 pixels wide
        // gives 864.
        screenWidth = (int) (metrics.widthPixels * 0.8);
        mAdapter.setScreenWidth(screenWidth);
    }
    
    public void initData(){
    	ArrayList<AddressNote> addressNotes = new ArrayList<AddressNote>();
    	// The list holds one entry, the note of the passed address; clearing mDataList first keeps
    	// repeated calls from duplicating it.
    	addressNotes.add(address.getNote());
    	mDataList.clear();
        mDataList.addAll(addressNotes);
    	mAdapter.notifyDataSetChanged(mDataList);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer instance that has
		// already registered itself is not wiped.
		if (viewStoreActivity == this) {
			viewStoreActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public ViewStoreActivity getContext() {
		return this;
	}
	
}
