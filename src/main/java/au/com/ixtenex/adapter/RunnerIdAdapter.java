/*
 * Shows a list of tasks from InPacketEntity5_9_4, each row an image loaded through GlideEngine
 * with an optional caption. Tapping anywhere on a row hands that row's TasksBean to the listener
 * set with setOnCLickListenerFlag. A null list is treated as empty by getCount and getItem.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_4;
import au.com.ixtenex.view.UploadMorePhoto.engine.GlideEngine;

import java.util.List;

public class RunnerIdAdapter extends BaseAdapter {

    private List<InPacketEntity5_9_4.TasksBean> list;
    private boolean currentStep;
    private Context context;
    private RunnerIdAdapter.OnClickListenerFlag onClickListenerFlag;


    public RunnerIdAdapter(Context context, List<InPacketEntity5_9_4.TasksBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnCLickListenerFlag(OnClickListenerFlag onClickListenerFlag) {
        this.onClickListenerFlag = onClickListenerFlag;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        final InPacketEntity5_9_4.TasksBean model = list.get(position);
        RunnerIdAdapter.ViewHold viewHold;
        // A row is inflated only when no recycled view is supplied, and its holder travels with it
        // as the tag.
        if (null == contentView) {
            viewHold = new RunnerIdAdapter.ViewHold();
            contentView = LayoutInflater.from(context).inflate(R.layout.runner_id_item, null);
            contentView.setTag(viewHold);
        } else {
            viewHold = (RunnerIdAdapter.ViewHold) contentView.getTag();
        }
        viewHold.runnerIdHeadViewLL = (LinearLayout) contentView.findViewById(R.id.runnerIdHeadViewLL);
        viewHold.runnerIdImg = (ImageView) contentView.findViewById(R.id.runnerIdImg);
        viewHold.runnerIdTitleText = (TextView) contentView.findViewById(R.id.runnerIdTitleText);
        // Empty or null text hides the caption and also blanks it, so a recycled row never shows a
        // previous task's caption.
        viewHold.runnerIdTitleText.setVisibility(TextUtils.isEmpty(model.getText())?View.GONE:View.VISIBLE);
        viewHold.runnerIdTitleText.setText(TextUtils.isEmpty(model.getText())?"":model.getText());
        // The image is loaded into the row's ImageView from the task's image value through the
        // Glide-based engine.
        GlideEngine.createGlideEngine().loadImage(context,model.getImage(),viewHold.runnerIdImg);

        // The listener sits on the whole row rather than on a child view. It is replaced on every
        // bind so it captures the model now shown.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListenerFlag.onClick(model);
            }
        });

        return contentView;
    }

    static class ViewHold {
        public ImageView runnerIdImg;
        public LinearLayout runnerIdHeadViewLL;
        public TextView runnerIdTitleText;

    }

    /**
     * Receives the full task bean of the tapped row.
     */
    public interface OnClickListenerFlag {
        void onClick(InPacketEntity5_9_4.TasksBean tasksBean);
    }

}
