/*
 * Shows evaluation entries as EvaluationItemView rows with number, a number background picked from
 * the status, title and remark. The separator line is hidden on the last row.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.view.EvaluationEntity;
import au.com.ixtenex.view.evaluationNew.EvaluationItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class EvaluationNewAdapter extends SCBaseAdapter<EvaluationItemView, EvaluationEntity> {

    private Context mContext;

    private List<EvaluationEntity> dataList;

    public EvaluationNewAdapter(Context context, List<EvaluationEntity> objects) {
        super(objects);
        mContext = context;
        // Kept for the last-row check in getView, which reads the size of the list reference
        // passed in.
        dataList = objects;
    }

    @Override
    public EvaluationItemView getView(final int position, View convertView, ViewGroup parent) {
        final EvaluationEntity itemData = getItem(position);
        EvaluationItemView view;
        if (convertView == null) {
            view = new EvaluationItemView(mContext);
        } else {
            view = (EvaluationItemView) convertView;
        }

        view.setEvaluationNumberText(itemData.getNumber());
        view.setNumberBackground(itemData.getStatus());
        view.setEvaluationTitleText(itemData.getTitle());
        view.setEvaluationRemarkText(itemData.getRemark());
        //隐藏最后一个Item线条
        if (dataList.size() - 1 - position <=0){
            view.setLineView(false);
        } else {
            view.setLineView(true);
        }
        return view;
    }
}
