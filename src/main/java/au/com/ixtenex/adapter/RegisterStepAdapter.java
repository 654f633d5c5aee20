/*
 * Shows registration steps as StepItemView rows with a one-based index, a title and a completion
 * mark, reusing recycled rows.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.view.StepItemViewEntity;
import au.com.ixtenex.view.StepItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class RegisterStepAdapter extends SCBaseAdapter<StepItemView,StepItemViewEntity>{
	private Context mContext;
	
	public RegisterStepAdapter(Context context, List<StepItemViewEntity> entityList){
		super(entityList);
		this.mContext = context;
	}
	
	@Override
	public StepItemView getView(int position, View convertView,
			ViewGroup parent) {
		StepItemViewEntity entity = this.getItem(position);
		
		StepItemView itemView ;
	
		if(convertView == null){
			itemView = new StepItemView(this.mContext);
		}else{
			itemView = (StepItemView) convertView;
		}
		
		// The index comes from the list position, not the entity, and is one-based: position 0
		// shows "1" and position 4 shows "5".
		itemView.setIndex(String.format("%d", position+1));
		itemView.setTitle(entity.getTitle());
		itemView.setComplete(entity.isComplete());
		
		return itemView;
	}

}
