/*
 * Binds GridItemEntity items to PickPictureItemView cells. Each cell loads its small image
 * asynchronously and shows a delete button only while editing is enabled and the item allows
 * deletion. A delete tap sends the item's position to the registered OnItemDeleteListener.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.util.ImageUrlUtil;
import au.com.ixtenex.view.PickPictureItemView;
import au.com.ixtenex.view.grid.GridItemEntity;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class PickPictureAdapter extends SCBaseAdapter<PickPictureItemView,GridItemEntity>{
	private Context mContext;
	private boolean mCanEdit;
	
	private OnItemDeleteListener mItemDeleteListener;
	
	public PickPictureAdapter(Context context, List<GridItemEntity> entityList){
		super(entityList);
		this.mContext = context;
	}
	
	@Override
	public PickPictureItemView getView(final int position, View convertView,
			ViewGroup parent) {
		final GridItemEntity entity = this.getItem(position);
		
		PickPictureItemView itemView ;
	
		if(convertView == null){
			itemView = new PickPictureItemView(this.mContext);
		}else{
			// A recycled cell is reused as it is, so every per-item setting below has to be set
			// again on each bind.
			itemView = (PickPictureItemView) convertView;
		}
		
		// A defaultResId of -1 means no placeholder was given, so the launcher icon is used
		// instead.
		ImageUrlUtil.asyncLoadImage(entity.smallFilePath, itemView.imageView, entity.defaultResId != -1 ? entity.defaultResId : R.drawable.ic_launcher);  
    	
		if(mCanEdit && entity.canDelete){
			itemView.deleteButton.setVisibility(View.VISIBLE);
			
			itemView.deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mItemDeleteListener != null){
						mItemDeleteListener.onDelete(position);
					}
				}
			});
		}else{
			itemView.deleteButton.setVisibility(View.GONE);
			// Clearing the listener stops a recycled cell from keeping the delete action of the
			// item it showed before.
			itemView.deleteButton.setOnClickListener(null);
		}
		return itemView;
	}
	
	/**
	 * Only stores the flag, so cells already on screen change only when they are next bound.
	 */
	public void setCanEdit(boolean canEdit){
		this.mCanEdit = canEdit;
	}

	public OnItemDeleteListener getmItemDeleteListener() {
		return mItemDeleteListener;
	}
	
	public void setOnItemDeleteListener(OnItemDeleteListener mItemDeleteListener){
		this.mItemDeleteListener = mItemDeleteListener;
	}

	public interface OnItemDeleteListener {
		void onDelete(int position);
	}
}
