/*
 * Binds contacts to swipeable rows inflated from view_swipe_contact_job_item, each holding a
 * ContactItemView and a delete area. generateView creates a row; fillValues first wires the delete
 * area through initSwipeView, then sets avatar, name and unread badge. A tap on delete closes the
 * swipe and passes the entry's arg0 to the registered SwipeContactOperation. In pick mode the
 * delete area is hidden and no badge is shown.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.view.ContactItemViewEntity;
import au.com.ixtenex.view.ContactItemView;

import com.daimajia.swipe.SwipeLayout;
import com.seldatix.framework.mvc.view.adapter.SCBaseSwipeAdapter;

import java.util.List;

public class ContactSwipeAdapter extends SCBaseSwipeAdapter<ContactItemView, ContactItemViewEntity> {

    private boolean isPick;

    private SwipeContactOperation mContactOperation;


    public ContactSwipeAdapter(Context context, List<ContactItemViewEntity> dateList, boolean isPick) {
        super(context, dateList);
        this.isPick = isPick;
    }

    /**
     * 设置删除联系人监听
     */
    public void setOnSwipeContactOperation(SwipeContactOperation mContactOperation){
        // May stay unset; delete taps then only close the swipe.
        this.mContactOperation= mContactOperation;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ContactItemViewEntity itemData = getItem(position);
        initSwipeView(position,convertView, itemData);

        ContactItemView view = (ContactItemView) convertView.findViewById(R.id.contact_item_view);
        view.setIsPick(isPick);
        view.setAvatar(itemData.getIconUrl(), R.drawable.avatar_item_default);
        view.setName(itemData.getTitle());

        if (!this.isPick && itemData.getUnReadNum() > 0) {
            view.setMsgNum(itemData.getUnReadNum());
        }else {
            view.setMsgNumGone();
        }
    }

     /**
      * The SwipeLayout is found through getSwipeLayoutResourceId so the click handler can close
      * it. Outside pick mode each call sets a new listener, which replaces the one bound for the
      * row's previous item.
      */
     void initSwipeView(final int position, final View convertView, final ContactItemViewEntity itemData) {
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        LinearLayout mDeleteView = (LinearLayout) convertView.findViewById(R.id.deleteView);
        if(isPick){
            mDeleteView.setVisibility(View.GONE);
        }else{
            mDeleteView.setVisibility(View.VISIBLE);
            mDeleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    swipeLayout.close();
                    if (mContactOperation != null) {
                        mContactOperation.onDeleteContact(itemData.getArg0());
                    }
                }
            });
        }
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflating with a null parent means the layout root's own layout params are not applied
        // against the list.
        return LayoutInflater.from(mContext).inflate(R.layout.view_swipe_contact_job_item, null);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.contact_item_swipe;
    }

    /**
     * 点击删除按钮时回调
     */
    public interface SwipeContactOperation {

        /**
         * The value passed is the entity's arg0, not the row position.
         */
        void onDeleteContact(int pos);
    }
}
