/*
 * Renders registration induction steps as vertical timeline rows, one per
 * RegisterInductionStepProgress. getView reads each step's flag and hands the row to
 * unCheckedImgMethod, checkedImgMethod or finishImgMethod. These switch the row between a compact
 * timeline layout and an expanded layout with content text and a submit button. Pressing submit
 * reports the step's id and flag to the listener installed through setOnCLickListenerFlag.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.RegisterInductionStepProgress;

import java.util.List;

public class RegisterStepsNewAdapter extends BaseAdapter {

    private List<RegisterInductionStepProgress> list;
    private boolean currentStep;
    private Context context;
    private RegisterStepsNewAdapter.OnClickListenerFlag onClickListenerFlag;


    /**
     * The list is held by reference. A null list yields an empty adapter, because getCount returns
     * 0 and getItem returns null.
     */
    public RegisterStepsNewAdapter(Context context, List<RegisterInductionStepProgress> list) {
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

    /**
     * Ids are just positions, so they change whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        final RegisterInductionStepProgress model = list.get(position);
        ViewHold viewHold;
        // A ViewHold is created once per inflated row and stored as its tag, so recycled rows
        // reuse it. Its fields are still looked up again on every bind.
        if (null == contentView) {
            viewHold = new ViewHold();
            contentView = LayoutInflater.from(context).inflate(R.layout.register_steps_new_item, null);
            contentView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) contentView.getTag();
        }
        viewHold.timeLineLL = (LinearLayout) contentView.findViewById(R.id.timeLineLL);
        viewHold.rightTextviewLL = (LinearLayout) contentView.findViewById(R.id.rightTextviewLL);
        viewHold.rightContentLL = (LinearLayout) contentView.findViewById(R.id.rightContentLL);
        viewHold.topStepsLL = (LinearLayout) contentView.findViewById(R.id.topStepsLL);
        viewHold.right_title = (TextView) contentView.findViewById(R.id.right_title);
        viewHold.right_content = (TextView) contentView.findViewById(R.id.right_content);
        viewHold.submit_btn = (TextView) contentView.findViewById(R.id.submit_btn);
        viewHold.left_imageview = (ImageView) contentView.findViewById(R.id.left_imageview);
        viewHold.top_steps_imageview = (ImageView) contentView.findViewById(R.id.top_steps_imageview);
        viewHold.right_textview = (TextView) contentView.findViewById(R.id.right_textview);
        viewHold.line = contentView.findViewById(R.id.line);

        // step state flags: 9 = unchecked, 10 = current (checked), anything else = finished
        if (9 == model.getIsFlag()) {
            unCheckedImgMethod(viewHold, model.getImageview());
        } else if (10 == model.getIsFlag()) {
            checkedImgMethod(viewHold, model.getCheckImageView());
        } else {
            finishImgMethod(viewHold, model.getFinishImageView());
        }

        // The title goes to both text views because only one of their containers is visible:
        // rightTextviewLL for unchecked and finished steps, rightContentLL for the current step.
        viewHold.right_textview.setText(model.getTitle());
        viewHold.right_title.setText(model.getTitle());
        viewHold.right_content.setText(model.getContent());

        // Hides the connector line under the last row so the timeline ends there. With four steps,
        // only position 3 loses its line.
        if (position == getCount() - 1) {
            viewHold.line.setVisibility(View.GONE);
        } else {
            viewHold.line.setVisibility(View.VISIBLE);
        }

        viewHold.submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step id is passed as the first argument, which OnClickListenerFlag names
                // flag.
                onClickListenerFlag.onClick(model.getId(), model.getIsFlag());
            }
        });
        return contentView;
    }

    /**
     * Compact state: shows the left timeline icon and the title-only panel, and hides the top step
     * icon and content panel. img is a drawable resource id taken from the step.
     */
    public void unCheckedImgMethod(ViewHold viewHold, int img) {
        viewHold.left_imageview.setImageResource(img);
        viewHold.timeLineLL.setVisibility(View.VISIBLE);
        viewHold.topStepsLL.setVisibility(View.GONE);

        viewHold.rightTextviewLL.setVisibility(View.VISIBLE);
        viewHold.rightContentLL.setVisibility(View.GONE);


    }

    /**
     * Expanded state for the current step, the inverse of the other two: the top icon and content
     * panel show, and the timeline icon and title-only panel hide. Every state method sets all
     * four visibilities, so a recycled row does not keep the previous state's layout.
     */
    public void checkedImgMethod(ViewHold viewHold, int img) {
        viewHold.top_steps_imageview.setImageResource(img);
        viewHold.timeLineLL.setVisibility(View.GONE);
        viewHold.topStepsLL.setVisibility(View.VISIBLE);

        viewHold.rightTextviewLL.setVisibility(View.GONE);
        viewHold.rightContentLL.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same layout as the unchecked state; only the image source differs, coming from
     * getFinishImageView.
     */
    public void finishImgMethod(ViewHold viewHold, int img) {
        viewHold.left_imageview.setImageResource(img);
        viewHold.timeLineLL.setVisibility(View.VISIBLE);
        viewHold.topStepsLL.setVisibility(View.GONE);

        viewHold.rightTextviewLL.setVisibility(View.VISIBLE);
        viewHold.rightContentLL.setVisibility(View.GONE);
    }


    /**
     * Caches a row's child views and is attached to the row with setTag.
     */
    static class ViewHold {
        public TextView submit_btn, right_title, right_content, right_textview;
        public ImageView left_imageview, top_steps_imageview;
        public LinearLayout timeLineLL, topStepsLL, rightTextviewLL, rightContentLL;
        public View line;

    }

    /**
     * Callback for the submit button; receives the step id and the step's state flag.
     */
    public interface OnClickListenerFlag {
        void onClick(int flag, int isFlag);
    }

}
