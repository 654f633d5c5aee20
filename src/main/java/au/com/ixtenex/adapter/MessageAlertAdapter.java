/*
 * Fills message rows, setting avatar, name, time, text, unread count and background on a
 * MessageItemView from each MessageItemViewEntity. isRateAct, set only by the three-argument
 * constructor, styles the name in the default colour at size 16 and skips the read-state message
 * colour.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.model.view.MessageItemViewEntity;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.MessageItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class MessageAlertAdapter extends SCBaseAdapter<MessageItemView, MessageItemViewEntity> {

    private Context mContext;

    /**
     * False when the adapter is built with the two-argument constructor.
     */
    private boolean isRateAct;

    public MessageAlertAdapter(Context context, List<MessageItemViewEntity> objects) {
		super(objects);
		mContext = context;
	}

    public MessageAlertAdapter(Context context, List<MessageItemViewEntity> objects, boolean isRateAct) {
        super(objects);
        mContext = context;
        this.isRateAct = isRateAct;
    }

	@Override
	public MessageItemView getView(int position, View convertView, ViewGroup parent) {
	    L.d(this, "getView", position);
        MessageItemViewEntity itemEntity = getItem(position);
        MessageItemView view = null;
        if (convertView == null) {
            view = new MessageItemView(mContext);
        } else {
            view = (MessageItemView) convertView;
        }
        view.setAvatar(itemEntity.getIconUrl());
        view.setName(itemEntity.getName());
        view.setTime(itemEntity.getTime());
        view.setMessage(itemEntity.getMsg());

        // The mode is fixed per adapter, so all rows use one branch. In rate mode the read-state
        // message colour is not applied.
        if(isRateAct){
            view.setNameTextColor(R.color.default_text_color);
            view.setNameTextSize(16);
        }else{
            view.setMessageColor(itemEntity.isHasRead());
        }


        // A read message always shows a count of 0, and an unread one shows its msgCount.
        if(itemEntity.isHasRead()) {
            view.setMessageNumber(0);
        }else{
            view.setMessageNumber(itemEntity.getMsgCount());
        }


        // The background resource comes from the entity, so each item sets its own row background.
        view.setBackgroundResource(itemEntity.getItemBackgroundResId());
        return view;
	}

}
