/*
 * Shows a multi-select contact list whose header row opens a search dialog, and records which
 * contacts the user has picked. A tap on the main list toggles a contact in recordSelected. A tap
 * on a search result only adds it and then closes the dialog. Searches filter contactData into
 * searchData by a case-insensitive title match, and getSeletedItems turns the selected keys into
 * their wrapped packet entities for callers.
 */
package au.com.ixtenex.module.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.ContactAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.inpacket.InPacketEntity2_10_1;
import au.com.ixtenex.model.view.ContactItemViewEntity;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.PullToRefreshSmoothView;
import au.com.ixtenex.view.SearchView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PickContactFragment extends BaseFragment {

	/**
	 * Backing list for the main adapter; the search filter reads from it but never changes it.
	 */
	private final ArrayList<ContactItemViewEntity> contactData = new ArrayList<ContactItemViewEntity>();
	/**
	 * Filtered results shown in the search dialog's list; cleared before each search, when the
	 * dialog opens and after each pick.
	 */
	private final ArrayList<ContactItemViewEntity> searchData = new ArrayList<ContactItemViewEntity>();
	/**
	 * Selected contacts: a key being present means selected, and the stored value is always true,
	 * so only the key set matters.
	 */
	private final HashMap<ContactItemViewEntity, Boolean> recordSelected = new HashMap<ContactItemViewEntity, Boolean>();
	private ContactAdapter contactAdapter;
	private ContactAdapter searchContactAdapter;
	private PullToRefreshSmoothView mContactListview;
	private SearchView mSearchView;

	public static PickContactFragment newInstance() {
		PickContactFragment fragment = new PickContactFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_contact,
				container, false);
		initViews(view, inflater);
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initViews(ViewGroup rootView,LayoutInflater inflater) {
		mContactListview = (PullToRefreshSmoothView) ViewUtils.getView(rootView,
				R.id.contact_pull_refresh_smooth_listview);
		addHeaderView(inflater);
		contactAdapter = new ContactAdapter(mContext, contactData,true);
		mContactListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mContactListview.setAdapter(contactAdapter);
		mContactListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Positions include the search header row, so subtracting the header count
						// gives the adapter index. With one header, position 3 is item 2, and a
						// tap on the header itself gives a negative index and is ignored.
						if (position - mContactListview.getHeaderViewsCount() >= 0) {
							ContactItemViewEntity record = (ContactItemViewEntity) contactAdapter
									.getItem(position
											- mContactListview.getHeaderViewsCount());
							// A missing key means the contact is not yet picked, so the tap adds
							// it; a second tap on the same contact removes it again.
							if (recordSelected.get(record) == null) {
								recordSelected.put(record, true);
							} else {
								recordSelected.remove(record);
							}
						}
					}
				});
		// Pull-to-refresh is turned off, so the view behaves as a plain list.
		mContactListview.setMode(PullToRefreshBase.Mode.DISABLED);
		
		mSearchView = new SearchView(mContext);
		if (searchContactAdapter == null) {
			// The adapter is bound to searchData, so each search only refills that list and calls
			// notifyDataSetChanged.
			searchContactAdapter = new ContactAdapter(mContext, searchData,true);
			mSearchView.getListView().setAdapter(searchContactAdapter);
			mSearchView.getListView().clearFocus();

		}
		mSearchView.setSearchListener(new SearchView.ISearchListener() {
			@Override
			public void onSearching(String key) {
				searchData.clear();
				mSearchView.getListView().setVisibility(View.VISIBLE);
				// The title and the key are both lowercased, so "ann" matches "Joanna". An empty
				// key would match every contact, because indexOf of an empty string returns 0.
				for (int i = 0; i < contactData.size(); i++) {
					ContactItemViewEntity entity = contactData.get(i);
					if (entity.getTitle().toLowerCase()
							.indexOf(key.toLowerCase()) >= 0) {
						searchData.add(entity);
					}
				}
				searchContactAdapter.notifyDataSetChanged();
			}

			@Override
			public void onKeyEmpty() {
			}
		});

		mSearchView.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// position indexes searchData directly, since the search list has no
						// header row.
						ContactItemViewEntity entity = searchData
								.get(position);
						if(recordSelected!=null){
							// Unlike the main list, a pick from search always marks the contact
							// selected and never toggles it off.
							recordSelected.put(entity, true);
						}	
						searchData.clear();
						searchContactAdapter.notifyDataSetChanged();
						// Hiding the list and dismissing the dialog are posted, so they run after
						// this click handler returns.
						mSearchView.post(new Runnable() {
							@Override
							public void run() {
								mSearchView.getListView().setVisibility(View.GONE);
								mSearchView.dissmiss();
							}
						});
					}
				});
		mSearchView.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Handler mHandler = new Handler();
				// Hiding the keyboard and clearing the search text run 100 ms after the dismiss
				// callback, not inside it.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						L.d(DEBUG_TAG, "隐藏键盘");
						SCKeyboardUtil.hideKeyboard(getActivity());
						mSearchView.clearContent();
					}
				}, 100);
			}
		});
		mSearchView.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
			}
		});
	}

	/**
	 * 添加头部
	 */
	private void addHeaderView(LayoutInflater inflater){
		View headerView = inflater.inflate(R.layout.search_header, null);
		TextView titleTxt = (TextView) headerView.findViewById(R.id.search_txt);
		titleTxt.setText(getString(R.string.search));
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Old results are cleared before the dialog opens, so a previous search is not
				// shown again.
				searchData.clear();
				searchContactAdapter.notifyDataSetChanged();
				mSearchView.show();
				mSearchView.clearContent();
			}
		});
		mContactListview.addHeadView(headerView);
	}

	/**
	 * 为外部提供已经被选择的人员列表
	 */
	public Set<InPacketEntity2_10_1> getSeletedItems() {
		Set<InPacketEntity2_10_1> selectedItems = new HashSet<InPacketEntity2_10_1>();
		// Each selected contact wraps an InPacketEntity2_10_1 in getObj. A new set is built on
		// each call, so changing it does not change the selection.
		for (ContactItemViewEntity entity : recordSelected.keySet()) {
			selectedItems.add((InPacketEntity2_10_1)entity.getObj());
		}
		return selectedItems;
	}

}
