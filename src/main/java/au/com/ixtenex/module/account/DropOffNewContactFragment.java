/*
 * Shows a new-contact form with a name field, a phone/email tab view and two buttons. Submit
 * starts SendParcelActivity with an intent that carries only its target class. Cancel hands
 * control back through the CancelBack callback that the host registers, and does nothing if no
 * callback is set. Views are looked up in initView before initEvent attaches the listeners,
 * because every listener is set on a field that initView assigns.
 */
package au.com.ixtenex.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.view.PhoneEmailTabView;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.ClearEditTextView;

public class DropOffNewContactFragment extends BaseFragment {

	private ClearEditTextView mNameView;
	private PhoneEmailTabView mTabView;
	private Button cancelBtn;
	private Button submitBtn;
	private CancelBack mCancelBack;

	public void setCancelBack(CancelBack mCancelBack) {
		this.mCancelBack = mCancelBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_drop_off_new_contact, container, false);

		// initEvent dereferences the views assigned here, so this order must stay.
		initView(root, inflater);
		initEvent();

		return root;
	}

	void initView(ViewGroup root, LayoutInflater inflater) {
		mNameView = (ClearEditTextView) ViewUtils.getView(root, R.id.contact_name_view);
		mTabView = (PhoneEmailTabView) ViewUtils.getView(root, R.id.phone_email_tabview);
		submitBtn = (Button) ViewUtils.getView(root, R.id.submit_btn);
		cancelBtn = (Button) ViewUtils.getView(root, R.id.cancel_btn);
	}

	void initEvent() {
		mTabView.setPhoneEmailTabChange(new PhoneEmailTabView.PhoneEmailTabChange() {

			// Tab switches are received but change nothing in this fragment.
			@Override
			public void onTabChanged(View outView, View inView, int inTabState) {
				
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
		        intent.setClass(getActivity(), SendParcelActivity.class);
		        startActivity(intent);
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCancelBack != null){
					mCancelBack.onCancelBack();
				}
			}
		});
	}

	public interface CancelBack {
		void onCancelBack();
	}

}
