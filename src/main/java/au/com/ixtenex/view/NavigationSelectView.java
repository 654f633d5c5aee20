/*
 * Shows an action sheet for choosing a map. googleMapIv reports index 1 and wazeMapIv index 2 to
 * the SelectNavigationMapListener. A check toggle decides whether that index is also stored under
 * "kNavigationSetKey" through SharePrefUtils. initViews wires every click handler and wraps this
 * view in the dialog, so show and dismiss rely on the constructor having run.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class NavigationSelectView extends SCBaseView {

	@InjectView(id = R.id.navigation_check_iv)
	private ImageView checkIv;

	@InjectView(id = R.id.google_map_iv)
	private ImageView googleMapIv;

	@InjectView(id = R.id.waze_map_iv)
	private ImageView wazeMapIv;
	
	@InjectView(id = R.id.cancel_view)
	private ImageView cancelView;
	
	/**
	 * Starts false for each new sheet; the check icon flips it and swaps its image to match.
	 */
	private boolean isRememberChoice;
	private Dialog actionSheet;

	public NavigationSelectView(Context context) {
		super(context);
		initViews();
	}
	
	void initViews() {
		checkIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isRememberChoice = !isRememberChoice;
				if(isRememberChoice){
					checkIv.setImageResource(R.drawable.ic_navigation_selected);
				}else{
					checkIv.setImageResource(R.drawable.ic_navigation_unselect);
				}
			}
		});
		
		googleMapIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectMapIndex(1);
			}
		});
		
		wazeMapIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectMapIndex(2);

			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

	}
	
	private SelectNavigationMapListener navigationMapListener;
	
	
	public void setSelectNavigationMapListener(SelectNavigationMapListener navigationMapListener) {
		this.navigationMapListener = navigationMapListener;
	}
	
	/**
	 * The listener is called whether or not the choice is stored, and the sheet is not dismissed
	 * here, so the listener has to call dismiss if the sheet should close.
	 */
	void selectMapIndex(int mapIndex){
		
		if(SharePrefUtils.get()!=null && isRememberChoice){
			SharePrefUtils.get().setInt("kNavigationSetKey", mapIndex);
		}
		if(navigationMapListener != null){
			navigationMapListener.onSelectMap(mapIndex);
		}
		
	}
	
	public void show(){
		actionSheet.show();
	}
	public void dismiss(){
		actionSheet.dismiss();
	}
	
	public interface SelectNavigationMapListener {
		public void onSelectMap(int mapIndex);
	}

}
