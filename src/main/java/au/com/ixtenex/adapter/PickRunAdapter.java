/*
 * Fills PickRunItemView rows from PickRunViewEntity jobs: price, earnings detail, levies, stops,
 * distance, duration, job type and suburbs. Which price is shown depends on the job's net flag.
 * Tapping the price icon opens a fee dialog, and its text depends on whether the job's price
 * includes GST.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.model.view.PickRunViewEntity;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.pickRun.PickRunItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class PickRunAdapter extends SCBaseAdapter<PickRunItemView, PickRunViewEntity> {
	private Context mContext;

	public PickRunAdapter(Context context, List<PickRunViewEntity> entityList) {
		super(entityList);
		this.mContext = context;
	}

	@Override
	public PickRunItemView getView(int position, View convertView, ViewGroup parent) {
		final PickRunViewEntity entity = getItem(position);

		PickRunItemView itemView;

		if (convertView == null) {
			itemView = new PickRunItemView(mContext);
		} else {
			// A recycled row is reused, and every field is set again below, so none keeps values
			// from its previous job.
			itemView = (PickRunItemView) convertView;
		}
		// Net jobs show the price after the cut
		if (entity.isIsNet()) {
			itemView.setPrice(entity.getPriceAfterCut());
		}else{
			itemView.setPrice(entity.getPrice());
		}
		
		itemView.setPriceDetail(entity.getEarningDetails());
		itemView.setPriceLevies(entity.getLevies());
		itemView.setStops(entity.getStops());
		itemView.setDistance(entity.getDistanceStr());
		itemView.setEwt(entity.getDurationStr());
		itemView.setJobImgType(entity.getType());

		itemView.setFromAddrAndToAddr(entity.getSuburbs());

		itemView.setPriceIVClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flags come from the entity captured for this bind, so the dialog describes
				// the job shown in this row.
				showPriceInfoDialog(entity.isIsNet(),entity.isIncGst());
			}
		});

		return itemView;
	}
	
	/**
	 * Builds an OK-only dialog titled with the fee string. The body is the inclusive-GST message
	 * when incGst is true and the no-GST message otherwise, each passed through
	 * StringUtils.formatAppName.
	 */
	void showPriceInfoDialog(boolean isNet, boolean incGst) {
		String title = mContext.getString(R.string.fee);

		String nogst = mContext.getString(R.string.fee_nogst_msg);
		nogst = StringUtils.formatAppName(nogst);

		String content;
		if (incGst) {
			String inclGst = mContext.getString(R.string.fee_inclGst_msg);
			content = StringUtils.formatAppName(inclGst);
		}else{
			content = nogst;
		}

		CommonDialog commonDialog = DialogUtils.createCommonDialog(
				this.mContext, title, content, null);
		commonDialog.setConfirmButton(Utils.getString(R.string.ok));

		commonDialog.show();
	}
}
