/*
 * Shows an address note as an action-sheet dialog built at construction, closable by tapping
 * outside. Image clicks go to a caller listener, and show/dismiss forward to the dialog.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class PickRunAddressNoteView extends SCBaseView{

	private Dialog actionSheet;
	
	@InjectView(id = R.id.pickRun_address_note_iv)
    private ImageView noteIv;
	
	@InjectView(id = R.id.pickRun_address_note_tv)
	private TextView noteTv;
	
	public PickRunAddressNoteView(Context context) {
		super(context);
		initViews();
	}

	void initViews() {
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		// Clears the flag that forces the status bar to show while this window is visible.
		actionSheet.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		actionSheet.setCanceledOnTouchOutside(true);
	}
	
	public void setImageClickListener(OnClickListener listener){
		noteIv.setOnClickListener(listener);
	}
	
	public void show(){
	  actionSheet.show();
	}
	
	public void dismiss(){
		actionSheet.dismiss();
	}

}
