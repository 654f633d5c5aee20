/*
 * Lists equipment entries, filling an EquipmentItemView with each InPacketEntity2_2_12's logo,
 * type name and status image. A non-null convertView is reused, and all three fields are set on
 * every bind so nothing stays from the previous item.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.inpacket.InPacketEntity2_2_12;
import au.com.ixtenex.view.EquipmentItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class EquipmentAdapter extends SCBaseAdapter<EquipmentItemView, InPacketEntity2_2_12> {

    private Context mContext;

    public EquipmentAdapter(Context context, List<InPacketEntity2_2_12> objects) {
        super(objects);
        mContext = context;
    }

    @Override
    public EquipmentItemView getView(int position, View convertView, ViewGroup parent) {
        InPacketEntity2_2_12 itemEntity = getItem(position);
        EquipmentItemView view = null;
        if (convertView == null) {
            view = new EquipmentItemView(mContext);
        } else {
            view = (EquipmentItemView) convertView;
        }

        view.setLogoImage(itemEntity.getLogo());

        view.setName(itemEntity.getTypeName());
        // The raw status value is passed on, and the view picks the image.
        view.setStatusImage(itemEntity.getStatus());

        return view;
    }
}
