/*
 * Shows the user's bank cards in a pull-to-refresh swipe list, with an Edit/Done toggle in the
 * title bar, swipe-to-delete on each card, and a button that opens the add-card screen. dataList
 * is the one list shared by the adapter, the load callback, the delete paths and the edit toggle,
 * so each change to it is followed by notifyDataSetChanged or a new adapter. Loading goes through
 * BankCardDataManager. Deleting sends command 2-12-3 and removes the row only after a logic
 * success. The static needReLoadData flag lets other screens request a reload on the next resume,
 * and two static helpers keep collected card ids in shared preferences.
 */
package au.com.ixtenex.module.account;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.BankCardSwipeAdater;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.BankCardDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_12_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_12_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_12_3;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.PullToRefreshSmoothView;

import com.daimajia.swipe.util.Attributes;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyCardsActivity extends AbsBaseActivity implements PullToRefreshSmoothView.onPullRefreshListener, AdapterView.OnItemClickListener {
    @InjectView(id = R.id.listView)
	private PullToRefreshSmoothView listView;
    @InjectView(id = R.id.createNewCardsBtn)
	private Button createNewCardBtn;
    private final BankCardDataManager mDataManager = BankCardDataManager.getInstance();
    private BankCardSwipeAdater mBankCardAdapter;
    private final List<InPacketEntity2_12_4> dataList = new ArrayList<InPacketEntity2_12_4>();
    /**
     * True while the list is in edit mode; setRightBtn reads it for the button label and
     * clickEditOrDone copies it into every card's local edit flag.
     */
    boolean isEditAll;
    private boolean mIsDelayed = false;// true once the first delayed refresh has run
    
    /** When true, the list is reloaded on the next resume. */
    public static boolean needReLoadData = false;
    
    @Override
    public void installViews() {
    	super.installViews();
    	setAdapter();
    	listView.setOnPullRefreshListener(this);
    }
    
    /**
     * Called once at install and again after every load, each time wrapping dataList itself in a
     * new adapter; Multiple mode lets several rows stay swiped open at once.
     */
    void setAdapter() {
        mBankCardAdapter = new BankCardSwipeAdater(mContext, dataList);
        mBankCardAdapter.setMode(Attributes.Mode.Multiple);
        listView.setOnItemClickListener(this);
        mBankCardAdapter.setOnSwipeOperationListener(new BankCardSwipeAdater.OnSwipeOperationListener() {
			@Override
			public void onDelete(InPacketEntity2_12_4 data, int position) {
				// The swiped card leaves edit mode at once but keeps its row until the delete
				// command succeeds; deleteBankCardSuccess then finds it by id, not by this
				// position.
				dataList.remove(position);
				data.setLocalEdit(false);
				dataList.add(position, data);
				mBankCardAdapter.notifyDataSetChanged();
				executeDeleteBankCMD_2_12_3(data.getId());
			}
        });
        listView.setAdapter(mBankCardAdapter);
    }
    
	@Override
	public void registerEvents() {
		super.registerEvents();
		createNewCardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	// Leaves edit mode and clears every card's edit flag before opening the add-card
		    	// screen.
		    	if(isEditAll) {
		    		isEditAll = false;
		    		clickEditOrDone();
		    	}
				jumpTo(AddBankCardActivity.class);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads when the base class reports a refresh is needed or another screen set
		// needReLoadData; the flag is cleared here so one request gives one reload.
		if (needRefresh() || needReLoadData) {
			if (needReLoadData) needReLoadData = false;
    		reloadData();
    	}
	}
	
	private void loadData() {
		mDataManager.executeListData(MyCardsActivity.this, false, new BankCardDataManager.ResultListCallBack() {
			
			@Override
			public void onResultCallBack(boolean isSuccess, ArrayList<InPacketEntity2_12_4> data) {
				// Replaces the list with the result and rebuilds the adapter, ends the refresh
				// state, binds the empty-list tip, and updates the title-bar button for the new
				// card count.
				dataList.clear();
				dataList.addAll(data);
				setAdapter();
				listView.onRefreshSuccess(false);
				EmptyView.bindListView(listView, R.string.list_empty_tip_cards);
				setRightBtn();
			}
		});
	}
	
	public void reloadData() {
		// The first call waits 500 ms on a Handler before starting the refresh, and later calls
		// start it at once; mIsDelayed is set only inside the runnable, so a second call within
		// those 500 ms posts another delayed refresh.
		if (mIsDelayed) {
			listView.setRefreshing();
		}else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.setRefreshing();
					mIsDelayed = true;
				}
			}, 500);
		}
	}
	
	// cmd 2-12-3
	private void executeDeleteBankCMD_2_12_3(final int bankcardId) {
		// Only onLogicSuccess is handled here, so the row is removed only when the server reports
		// success for this card id.
		OutPacketEntity2_12_3 outPacket = new OutPacketEntity2_12_3(bankcardId);
		CommonCMDTask<InPacketEntity2_12_3> task = new CommonCMDTask<InPacketEntity2_12_3>(this, CMDType.CMD_2_12_3) {
			@Override
			public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_12_3> entity) {
				deleteBankCardSuccess(bankcardId);
			}
		};
		task.execute(outPacket);
	}
	
	void deleteBankCardSuccess(int bankcardId) {
		// Removes the first card whose id matches and stops; if none matches, nothing is removed,
		// but the title bar is still updated so the Edit button hides once the list is empty.
		for (int i = 0; i < dataList.size(); i++) {
			InPacketEntity2_12_4 entity = dataList.get(i);
			if (bankcardId == entity.getId()) {
				dataList.remove(i);
				mBankCardAdapter.notifyDataSetChanged();
				break;
			}
		}
		setRightBtn();
	}
	
	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.bank_account);
	}
	
    void setRightBtn() {
    	// With no cards the Edit/Done text is hidden; otherwise its label follows isEditAll and
    	// each click flips edit mode.
    	if (dataList.isEmpty()) {
			mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.bank_account);
			mNaviBarView.setRightTextViewVisible(View.GONE);
		}else {
			mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.bank_account);
			mNaviBarView.setRightTextViewVisible(View.VISIBLE);
			mNaviBarView.setRightText(isEditAll ? "Done" : "Edit");
			mNaviBarView.setRightTextClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			    	isEditAll = !isEditAll;
			    	clickEditOrDone();
				}
			});
		}
    }
    
    void clickEditOrDone() {
    	if (isEditAll) {
    		mNaviBarView.setRightText("Done");
    	}else {
    		mNaviBarView.setRightText("Edit");
    	}
    	// Copies isEditAll into every card's local edit flag; each entity is removed and put back
    	// at the same index, so size and order are unchanged, and a single notifyDataSetChanged
    	// redraws all rows.
    	for (int i = 0; i < dataList.size(); i++) {
    		InPacketEntity2_12_4 entity = dataList.get(i);
    		if (isEditAll) {
    			entity.setLocalEdit(true);
    		}else {
    			entity.setLocalEdit(false);
    		}
    		dataList.remove(i);
    		dataList.add(i, entity);
    	}
    	mBankCardAdapter.notifyDataSetChanged();
    }

	@Override public void onRefresh() { 
		// A pull refresh turns edit mode off first, so the toggle label and card flags are reset
		// before dataList is replaced.
		if(isEditAll) {
    		isEditAll = false;
    		clickEditOrDone();
    	}
		loadData();
	}
	@Override public void onLoadMore() { }
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }
	
	/**
	 * Card ids are kept as decimal strings in one set under a single preferences key, so card 42
	 * is stored as "42"; a missing key reads as an empty set and gives false.
	 */
	public static boolean hasRecordCardId(int cardId){
		Set<String> idsSet = SharePrefUtils.get().getStringSet("bank_card_collected_record", new HashSet<String>());
		if (idsSet.contains(String.valueOf(cardId))) {
			return true;
		}else {
			return false;
		}
	}
	
	public static void recordOrCancelCollectCardId(int cardId){
		Set<String> idsSet = SharePrefUtils.get().getStringSet("bank_card_collected_record", new HashSet<String>());
		String idStr = String.valueOf(cardId);
		// Toggles membership, removing an id that is present and adding one that is not, then
		// writes the whole set back.
		if (idsSet.contains(idStr)) {
			idsSet.remove(idStr);
		}else {
			idsSet.add(idStr);
		}
		SharePrefUtils.get().setStringSet("bank_card_collected_record", idsSet);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static reload flag so a request made while this screen was open does not
		// carry over to the next instance.
		needReLoadData = false;
		super.onDestroy();
	}
}
