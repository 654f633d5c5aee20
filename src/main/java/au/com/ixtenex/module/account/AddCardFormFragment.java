/*
 * Fragment holding a single card input field: it inflates activity_add_card_form, empties the
 * field each time its view is created, and lets the host read the typed text through getValue.
 */
package au.com.ixtenex.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.ClearEditTextView;

/**
 * Add card 表单Container.
 *
 */
public class AddCardFormFragment extends BaseFragment{
    
	//UI变量.
	private ClearEditTextView cardInputView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//1.加载视图.
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.activity_add_card_form, container, false);
		
		//2.获取组件.
		cardInputView = ViewUtils.getView(rootView, R.id.cardInputView);
		cardInputView.setText("");
		return rootView;
	}

	/**
	 * Call only after onCreateView has run, since cardInputView is assigned there.
	 */
	public String getValue(){
		return cardInputView.getText();
	}
	
}
