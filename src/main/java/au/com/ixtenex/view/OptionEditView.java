/*
 * Action-sheet menu with edit, delete, assign and see-location buttons. The constructor wires each
 * button, then wraps this view in the action-sheet dialog. Every button click first closes the
 * sheet and then forwards the click to the matching caller listener, if one is set. Callers set
 * listeners and may hide the edit, assign or see-location button; delete has no hide setter.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class OptionEditView extends SCBaseView {

    @InjectView(id = R.id.editButton)
    private View editButton;
    @InjectView(id = R.id.deleteButton)
    private View deleteButton;
    @InjectView(id = R.id.assignButton)
    private View assignButton;
    
    @InjectView(id = R.id.seeLocationButton)
    private View seeLocationButton;


    /**
     * Built at the end of initViews; the button handlers read it only when clicked, after it
     * exists.
     */
    Dialog actionSheet;

    /**
     * Each may stay null, in which case a click only closes the sheet.
     */
    private View.OnClickListener editButtonListener;
    private View.OnClickListener deleteButtonListener;
    private View.OnClickListener assignButtonListener;
    private View.OnClickListener seeLocationButtonListener;

    public OptionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OptionEditView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is told to close before the caller's listener runs, so any dialog the
                // listener opens does not stack on this one.
                actionSheet.dismiss();
                if (assignButtonListener != null) {
                    assignButtonListener.onClick(v);
                }
            }
        });

        seeLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                if (seeLocationButtonListener != null) {
                    seeLocationButtonListener.onClick(v);
                }
            }
        });
        
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                if (deleteButtonListener != null) {
                    deleteButtonListener.onClick(v);
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                if (editButtonListener != null) {
                    editButtonListener.onClick(v);
                }
            }
        });
        // Created last, wrapping this view once its handlers are set.
        actionSheet = DialogUtils.newActionSheetDialog(mContext, this, true);
    }

    public void show() {
        actionSheet.show();
    }

    public void setDeleteListener(View.OnClickListener listener) {
        deleteButtonListener = listener;
    }

    public void setEditListener(View.OnClickListener listener) {
        editButtonListener = listener;
    }

    /**
     * true removes the button from the layout with GONE; false shows it again.
     */
    public void setHideassignButton(boolean hide) {
        assignButton.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setHideSeeLocationButton(boolean hide){
        seeLocationButton.setVisibility(hide ? GONE : VISIBLE);
    }
    public void setHideEditButton(boolean hide) {
        editButton.setVisibility(hide ? View.GONE : View.VISIBLE);
    }


    /**
     * The assign button handler reads this listener at click time, so it can be changed even while
     * the sheet is open.
     */
    public View.OnClickListener getAssignButtonListener() {
		return assignButtonListener;
	}

	public void setAssignButtonListener(View.OnClickListener assignButtonListener) {
		this.assignButtonListener = assignButtonListener;
	}

	public View.OnClickListener getSeeLocationButtonListener() {
		return seeLocationButtonListener;
	}

	public void setSeeLocationButtonListener(View.OnClickListener seeLocationButtonListener) {
		this.seeLocationButtonListener = seeLocationButtonListener;
	}
}
