/*
 * Shows two switchable contact lists: the user's saved contacts, loaded through
 * ContactDataManager, and the device's phone contacts, queried from PhoneContactDataManager only
 * on the first switch to that list. A search dialog filters the saved contacts by a
 * case-insensitive substring of each title. mMyContactData is the shared store: the load callback
 * refills it, the main list adapter shows it, and the search listener scans it to refill
 * mSearchMyContactData. That second list backs the dialog's adapter. Buttons for creating a
 * contact on either list only forward to the registered NewContactListener.
 */
package au.com.ixtenex.module.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.ContactAdapter;
import au.com.ixtenex.adapter.NewContactAdapter;
import au.com.ixtenex.adapter.PhoneContactAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.ContactDataManager;
import au.com.ixtenex.model.view.ContactItemViewEntity;
import au.com.ixtenex.module.contact.PhoneContactDataManager;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.DropOffMyContactView;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.SearchView;
import au.com.ixtenex.view.contactlist.widget.ContactItemInterface;

import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

import java.util.ArrayList;

public class DropOffContactFragment extends BaseFragment {

	private ContactDataManager mDataManager = ContactDataManager
			.getInstance();

	/**
	 * Saved-contacts panel; it is visible at first and swaps with mPhoneContactView through the
	 * two change methods.
	 */
	private DropOffMyContactView myContactView;
	private DropOffMyContactView mPhoneContactView;
	/**
	 * Backs mSearchContactAdapter, so any change must be followed by notifyDataSetChanged for the
	 * dialog list to match.
	 */
	private ArrayList<ContactItemViewEntity> mSearchMyContactData = new ArrayList<ContactItemViewEntity>();
	private SearchView mMyContactSearchView;
	private ContactAdapter mSearchContactAdapter;
	private NewContactAdapter mMyContactAdapter;
	private PhoneContactAdapter mPhoneContactAdapter;
	/**
	 * Filled only by loadMyContactData's callback; the search listener casts every element to
	 * ContactItemViewEntity, which holds because that callback adds only such entities.
	 */
	private ArrayList<ContactItemInterface> mMyContactData = new ArrayList<ContactItemInterface>();
	/**
	 * Stays empty until the first switch to the phone panel; emptiness is the test for whether to
	 * query the device.
	 */
	private ArrayList<ContactItemInterface> mPhoneContactData = new ArrayList<ContactItemInterface>();
	private NewContactListener mNewContactListener;

	/**
	 * With no listener set, the new-contact buttons on both panels do nothing.
	 */
	public void setNewContactListener(NewContactListener mNewContactListener) {
		this.mNewContactListener = mNewContactListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup mViewGroup = (ViewGroup) inflater.inflate(
				R.layout.fragment_drop_off_contact, container, false);

		initViews(mViewGroup);

		return mViewGroup;
	}
	
	void initViews(ViewGroup root){
		myContactView = (DropOffMyContactView) ViewUtils.getView(root, R.id.dropoff_mycontact);
		mPhoneContactView = (DropOffMyContactView) ViewUtils.getView(root, R.id.dropoff_phonecontact);
		
		// The input-click listener set in initMyContactView uses mSearchContactAdapter, which
		// initMyContactSearchView creates next; this works because the listener only runs on a
		// later click.
		initMyContactView();
		initMyContactSearchView();
		initPhoneContactView();
	}
	
	void initMyContactView(){
		myContactView.contactInputView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empties the previous results before showing the dialog, so it opens with an
				// empty list.
				mSearchMyContactData.clear();
				mSearchContactAdapter.notifyDataSetChanged();
				mMyContactSearchView.show();
				mMyContactSearchView.clearContent();
			}
		});

		myContactView.contactSearchChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePhoneContactView();
			}
		});
		
		myContactView.newContactBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mNewContactListener != null){
					mNewContactListener.onNewContactListener();
				}
			}
		});
		
		myContactView.mContactListView.setFastScrollEnabled(true);
		// Starts the asynchronous load; the list's adapter and item clicks are bound only when the
		// callback arrives.
		loadMyContactData();
	}
	
	void initPhoneContactView(){
		mPhoneContactView.mContactListView.setFastScrollEnabled(true);
		
		mPhoneContactView.contactSearchChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeMyContactView();
			}
		});
		
		mPhoneContactView.newContactBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mNewContactListener != null){
					mNewContactListener.onNewContactListener();
				}
			}
		});
	}
	
	void changePhoneContactView(){
		 // Animations are attached before the visibility changes, so the outgoing panel plays the
		 // close animation and the incoming panel plays the open animation.
		 Animation closeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.select_city_close); 
		 myContactView.setAnimation(closeAnimation);
		 Animation showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.select_city_open);
		 mPhoneContactView.setAnimation(showAnimation);
		 myContactView.setVisibility(View.GONE);
		 mPhoneContactView.setVisibility(View.VISIBLE);
		 
		 // If the query returns no rows, the list stays empty and the next switch queries again
		 // and builds a new adapter.
		 if(mPhoneContactData.isEmpty()){
			 ArrayList<ContactItemInterface> data = PhoneContactDataManager.newInstance().queryContactData(getActivity());
			 mPhoneContactData.addAll(data);
			 mPhoneContactAdapter = new PhoneContactAdapter(getActivity(), R.layout.view_list_item_phone_contact, mPhoneContactData);
			 mPhoneContactView.mContactListView.setAdapter(mPhoneContactAdapter);
		 }
	}
	
	void changeMyContactView(){
		 Animation closeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.select_city_back_close); 
		 mPhoneContactView.setAnimation(closeAnimation);
		 Animation showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.select_city_back_open);
		 myContactView.setAnimation(showAnimation);
		 myContactView.setVisibility(View.VISIBLE);
		 mPhoneContactView.setVisibility(View.GONE);
		 // Reloads only when nothing has loaded yet, so an empty load result triggers a fresh
		 // request on each return to this panel.
		 if(mMyContactData.isEmpty()){
			loadMyContactData();
		 }
	}

	void initMyContactSearchView() {
		mMyContactSearchView = new SearchView(mContext);
		// The adapter is made once and keeps a reference to mSearchMyContactData, so later changes
		// go through that same list.
		if (mSearchContactAdapter == null) {
			mSearchContactAdapter = new ContactAdapter(mContext,
					mSearchMyContactData, false);
			mMyContactSearchView.getListView().setAdapter(
					mSearchContactAdapter);
			mMyContactSearchView.getListView().clearFocus();
		}

		mMyContactSearchView
				.setSearchListener(new SearchView.ISearchListener() {

					@Override
					public void onKeyEmpty() {

					}

					@Override
					public void onSearching(String key) {
						// Every keystroke rebuilds the results from scratch. For example, key "An"
						// becomes "an", and the title "Daniel" becomes "daniel"; indexOf returns
						// 1, which is not negative, so that contact is added.
						mSearchMyContactData.clear();
						mMyContactSearchView.getListView()
								.setVisibility(View.VISIBLE);
						for (int idx = 0; idx < mMyContactData.size(); idx++) {
							ContactItemViewEntity entity = (ContactItemViewEntity) mMyContactData
									.get(idx);
							String title = entity.getTitle().toLowerCase();
							int find = title.indexOf(key.toLowerCase());
							if (find >= 0) {
								mSearchMyContactData.add(entity);
							}
						}

						mSearchContactAdapter.notifyDataSetChanged();
					}
				});

		mMyContactSearchView.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The entity is read before the clear, because position indexes into the
						// list that the next line empties.
						ContactItemViewEntity entity = mSearchMyContactData
								.get(position);
						mSearchMyContactData.clear();
						mSearchContactAdapter.notifyDataSetChanged();

						// Hiding the list and dismissing the dialog are posted to the view's
						// queue, so they run after this click handler returns.
						mMyContactSearchView.post(new Runnable() {

							@Override
							public void run() {
								mMyContactSearchView.getListView()
										.setVisibility(View.GONE);
								mMyContactSearchView.dissmiss();

							}
						});
					}

				});

		mMyContactSearchView
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Runs 100 ms after the dismissal on the thread that handled it; it hides
						// the keyboard and empties the search text so the next show starts clean.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								SCKeyboardUtil
										.hideKeyboard(getActivity());
								mMyContactSearchView
										.clearContent();
							}
						}, 100);
						
					}
				});
		mMyContactSearchView
				.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface dialog) {
					}
				});
	}
	

	/**
	 * The callback replaces the list contents in place and rebinds the adapter, item clicks and
	 * empty view. contacts is added whatever isSuccess says, so it must not be null.
	 */
	private void loadMyContactData() {
		mDataManager.executeListData(mContext,
				new ContactDataManager.ResultListCallBack() {

					@Override
					public void onResultCallBack(boolean isSuccess,
							ArrayList<ContactItemViewEntity> contacts) {
						// Clearing first means a repeat load replaces the list instead of
						// appending duplicates; a new adapter and click listener are then bound to
						// the refilled list.
						mMyContactData.clear();
						mMyContactData.addAll(contacts);
						mMyContactAdapter = new NewContactAdapter(
								getActivity(), R.layout.view_new_contact_item, mMyContactData);
						myContactView.mContactListView.setAdapter(mMyContactAdapter);
						setOnItemClickListener();
						EmptyView.bindListView(myContactView.mContactListView, R.string.list_empty_tip_contact);
					}
				});
	}
	
	void setOnItemClickListener(){
		myContactView.mContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions count header views, and the adapter's positions do not. With one
				// header, position 0 is the header, gives -1 and is ignored, while position 3 maps
				// to adapter item 2.
				int lv_pos = position - myContactView.mContactListView.getHeaderViewsCount();
				if (lv_pos >= 0) {
					ContactItemViewEntity entity = (ContactItemViewEntity)mMyContactAdapter.getItem(lv_pos);
					Utils.showToast("you have choice a contact " + entity.getTitle());
				}
			}
		});
	}
	
	public interface NewContactListener{
		void onNewContactListener();
	}

}
