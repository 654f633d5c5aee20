/*
 * Lists ContactItemViewEntity entries as ContactItemView rows that show each entry's title as the
 * name, reusing a recycled row when one is given.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.view.ContactItemViewEntity;
import au.com.ixtenex.view.ContactItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class RatesAdapter extends SCBaseAdapter<ContactItemView, ContactItemViewEntity>{
	private Context mContext;
	
	public RatesAdapter(Context context, List<ContactItemViewEntity> entityList){
		super(entityList);
		this.mContext = context;
	}
	
	@Override
	public ContactItemView getView(int position, View convertView,
			ViewGroup parent) {
		final ContactItemViewEntity entity = this.getItem(position);
		
		ContactItemView itemView ;
	
		if(convertView == null){
			itemView = new ContactItemView(this.mContext);
		}else{
			itemView = (ContactItemView) convertView;
		}
		
		// The title is the only field set, so a recycled row has its name replaced on every bind.
		itemView.setName(entity.getTitle());
		
		return itemView;
	}

}
