/*
 * Binds a list of GridItemEntity to GridItemView cells, loading each item's small image path
 * asynchronously with item_icon as the fallback drawable. When editing is on, items with canDelete
 * set show a delete button. That button removes the item from the adapter's data list and
 * refreshes the grid. setCanEdit does not notify the adapter, so a change appears only when cells
 * are next bound.
 */
package au.com.ixtenex.view.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.util.ImageUrlUtil;
import au.com.ixtenex.util.L;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

/**
 * 图片九宫格适配器
 */
public class ImageGridAdapter extends SCBaseAdapter<GridItemView, GridItemEntity> {

    private boolean mCanEdit = false; // 是否可编辑

    private final Context mContext;

    private boolean isOfflineState = false;

    public ImageGridAdapter(Context context, List<GridItemEntity> dataList, boolean canEdit) {
        super(dataList);
        this.mContext = context;
        this.mCanEdit = canEdit;
    }


    @Override
    public GridItemView getView(final int position, View v, ViewGroup parent) {
        GridItemView view = null;
        // A recycled view is reused when the list passes one in; a new cell is built only when
        // there is nothing to recycle.
        if (null == v) {
            view = new GridItemView(mContext);

        } else {
            view = (GridItemView) v;
        }

        String fileUrl = getItem(position).smallFilePath;

        L.d("ImageGridAdapter", "smallFilePath=" + fileUrl);
        ImageUrlUtil.asyncLoadImage(fileUrl, view.iv_img, R.drawable.item_icon);

        if (mCanEdit && getItem(position).canDelete) {
            view.iv_delete.setVisibility(View.VISIBLE);

            view.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the index captured when this cell was bound. notifyDataSetChanged
                    // then rebinds the cells, so later items shift down one position.
                    getDataList().remove(position);
                    ImageGridAdapter.this.notifyDataSetChanged();
                }
            });

        } else {
            view.iv_delete.setVisibility(View.GONE);
        }

        return view;
    }

    // 判断item是否是末尾的+号
    public boolean isEndItem(int position) {
        // With 3 items lastPos is 2, so only position 2 counts as the end item; with an empty list
        // lastPos is -1.
        int lastPos = getCount() - 1;
        return position == lastPos;
    }

    public void setCanEdit(boolean canEdit) {
        this.mCanEdit = canEdit;
    }

    public boolean getCanEdit() {
        return this.mCanEdit;
    }
}
