/*
 * Fragment showing a single add-card button that forwards its clicks to whatever listener the host
 * has supplied through setBtnListener.
 */
package au.com.ixtenex.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.util.ViewUtils;

/**
 * Add card的按钮.
 *
 */
public class AddCardFragment extends BaseFragment{

	//实例变量.
	private View.OnClickListener addCardButtonListener;
	
	//UI变量.
	private Button addCardButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//1.加载视图.
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.activity_add_card, container, false);
		
		//2.获取组件.
		addCardButton = ViewUtils.getView(rootView, R.id.addCardButton);
		addCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so the host may set it before or after the
				// view exists; with none set, the click is ignored.
				if(addCardButtonListener != null){
					addCardButtonListener.onClick(v);
				}
			}
		});
		return rootView;
	}

	/**
	 * Replaces any earlier listener; passing null makes later clicks do nothing.
	 */
	public void setBtnListener(View.OnClickListener listener){
		this.addCardButtonListener = listener;
	}
	
}
