/*
 * Lists NotificationsBean items as rows that show their text, recycling row views through a
 * ViewHold tag. A row tap is passed on, with the bean's id and the bean itself, to the
 * OnClickListenerFlag set through setOnCLickListenerFlag.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.NotificationsBean;

import java.util.List;

public class NotificationsAdapter extends BaseAdapter {

    private Context context;
    private List<NotificationsBean> list;

    /**
     * Must be set before any row is tapped, because the row click calls it without a null check.
     */
    private OnClickListenerFlag onClickListenerFlag;

    public void setOnCLickListenerFlag(OnClickListenerFlag onClickListenerFlag) {
        this.onClickListenerFlag = onClickListenerFlag;
    }

    public NotificationsAdapter(Context mcontext, List<NotificationsBean> list) {
        this.context = mcontext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for rows.
        if (this.list != null) {
            return this.list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (this.list != null) {
            return this.list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        // Reads the list directly, relying on getCount having returned a non-zero size.
        final NotificationsBean model = this.list.get(position);
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.notifications_item, null);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        hold.notificationsText = (TextView) convertView.findViewById(R.id.notificationsText);
        // Empty or null text hides the text view and clears it, so a recycled row shows nothing
        // old.
        hold.notificationsText.setVisibility(TextUtils.isEmpty(model.getText()) ? View.GONE : View.VISIBLE);
        hold.notificationsText.setText(TextUtils.isEmpty(model.getText()) ? "" : model.getText());

        // A new listener on each bind captures this position's bean, so a recycled row reports its
        // current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListenerFlag.onClick(model.getId(), model);
            }
        });

        return convertView;

    }

    static class ViewHold {
        public TextView notificationsText;
    }

    public interface OnClickListenerFlag {
        void onClick(int id, NotificationsBean bean);
    }
}
