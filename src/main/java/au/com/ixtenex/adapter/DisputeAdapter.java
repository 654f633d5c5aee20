/*
 * Renders dispute messages as NewDisputeItemView rows and picks the layout by entity type. Type 2
 * with an offer shows a compensation offer, type 3 a cancel request, type 0 a user message with
 * avatar and name, and any other type a system message without avatar. Each bind links entity and
 * view both ways, through setDisputeView and the view tag. A progress bar shows while the entity's
 * command task is pending or running.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.model.view.DisputeItemViewEntity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.NewDisputeItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class DisputeAdapter extends SCBaseAdapter<View, DisputeItemViewEntity> {

	private Context mContext;

    private NewDisputeItemView.OfferClickListener mOfferClickListener;

    public DisputeAdapter(Context context, List<DisputeItemViewEntity> objects) {
		super(objects);
		mContext = context;
	}

    public void setOfferClickListener(NewDisputeItemView.OfferClickListener offerClickListener) {
        mOfferClickListener = offerClickListener;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DisputeItemViewEntity itemData = getItem(position);

		NewDisputeItemView view = null;
		// The instanceof check also catches a null convertView or a recycled view of another
		// class, and both get a new row.
		if (convertView instanceof NewDisputeItemView) {
			view = (NewDisputeItemView) convertView;
		} else {
			view = new NewDisputeItemView(mContext);
		}

		itemData.setDisputeView(view);
		view.setTag(itemData);

		// System mode is reset first because a recycled row may still have it from an earlier
		// system message. Only the last branch turns it back on.
		view.IsSystemCome(false);
		if (itemData.mCommonCMDTask != null && (itemData.mCommonCMDTask.isPending() || itemData.mCommonCMDTask.isRunning())) {
			view.showProgressBar(true);
		} else {
			view.showProgressBar(false);
		}

		// 根据type判断显示哪一种类型的view
		if (2 == itemData.getType() && itemData.getOffer() != null) {
			// The current user's own offer is shown read-only. Another party's offer with status 0
			// gets the setNeedOfferView layout, tied to the entity id and mOfferClickListener; any
			// other status gets the plain offer view.
			if(DisputeItemViewEntity.DisputeType.Me == itemData.getDisputeType()){
				view.setDisputeNameVisible(false);
				view.setOfferView();
				view.setOffer(itemData.getOffer().getAmount());
				view.setContentMsg(Utils.getString(R.string.ask_compensation), "\t\t" + Utils.formatPpostDate(itemData.getDateCreated()));
			} else {
				view.setDisputeNameVisible(false);
				if (itemData.getOffer().getStatus() == 0) {
					view.setNeedOfferView(itemData.getId(), mOfferClickListener);
					view.setOffer(itemData.getOffer().getAmount());
				} else {
					view.setOfferView();
					view.setOffer(itemData.getOffer().getAmount());
				}
				view.setContentMsg(itemData.getName()+" "+Utils.getString(R.string.other_ask_compensation), "\t\t" + Utils.formatPpostDate(itemData.getDateCreated()));
			}
		} else if (3 == itemData.getType()) {
			// Empty or null content falls back to the standard cancel-request text. As in every
			// branch, the date is prefixed with two tabs.
			if("".equals(itemData.getContent()) || itemData.getContent() == null){
				view.setContentMsg(Utils.getString(R.string.request_cancel_job), "\t\t" + Utils.formatPpostDate(itemData.getDateCreated()));
			}else{
				view.setContentMsg(itemData.getContent(), "\t\t" + Utils.formatPpostDate(itemData.getDateCreated()));
			}
			view.setNormalView();
		} else {
			if (itemData.getType() == 0) {
				view.setNormalView();
				view.setIcon(itemData.getAvatarUrl());
				view.setName(itemData.getName());
				view.setContentMsg(itemData.getContent(), "\t\t" + Utils.formatPpostDate(itemData.getDateCreated()));
			} else {
				view.setContentMsg(itemData.getContent(), "\t\t" + Utils.formatPpostDate(itemData.getDateCreated()));
				view.setNormalView();
				//系统信息，不显示头像
				view.IsSystemCome(true);
			}
		}
        return view;
	}

}
