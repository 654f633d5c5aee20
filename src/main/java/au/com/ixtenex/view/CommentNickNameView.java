/*
 * A selectable list of InPacketEntity1_5 items shown through a CitySettingAdapter, with fade-in
 * and fade-out. initViews must run before any taps work, because it binds the list and sets both
 * click handlers. Tapping a row passes that item to the SelectNickItemListener and then fades the
 * view out. Tapping the content area fades it out without a selection. dismiss ends by setting the
 * view GONE.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.CitySettingAdapter;
import au.com.ixtenex.model.inpacket.InPacketEntity1_5;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class CommentNickNameView extends SCBaseView {

    @InjectView(id = R.id.nick_name_listview)
    private ListView mNickListView;

    @InjectView(id = R.id.select_nick_content_view)
    private RelativeLayout mNickContentView;

    /**
     * Holds the same list object the adapter gets in initViews, so a row's position indexes
     * straight into it. The constructors start it as an empty list, which initViews then replaces.
     */
    private List<InPacketEntity1_5> mDataList;

    private SelectNickItemListener selectNickItemListener;

    private CitySettingAdapter mAdapter;

    public interface SelectNickItemListener {
        void onSelectNickName(InPacketEntity1_5 type);
    }

    public void setSelectNickItemListener(SelectNickItemListener selectNickItemListener) {
        this.selectNickItemListener = selectNickItemListener;
    }

    public CommentNickNameView(Context context) {
        super(context);
        mDataList = new ArrayList<>();
    }

    public CommentNickNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDataList = new ArrayList<>();
    }

    /**
     * Replaces the data list and builds a new adapter on each call. It uses mNickListView and
     * mNickContentView, so the injected views must already be bound.
     */
    public void initViews(List<InPacketEntity1_5> list) {
        mDataList = list;
        mAdapter = new CitySettingAdapter(mContext, mDataList);
        mNickListView.setAdapter(mAdapter);
        mNickListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row n maps to element n because the adapter was built on this same list
                // reference.
                InPacketEntity1_5 typeEntity = mDataList.get(position);
                // With no listener set, a row tap does nothing at all: nothing is reported and the
                // view stays open.
                if (selectNickItemListener != null) {
                    selectNickItemListener.onSelectNickName(typeEntity);
                    dismiss();
                }
            }
        });

        mNickContentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only animates alpha from 0.5 to 1 over 300 ms. It never changes visibility, so a view left
     * GONE by dismiss stays hidden until its visibility is set again.
     */
    public void show() {
        // Stops a fade still in progress, so the new one starts from its own starting alpha.
        clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
        alphaAnimation.setDuration(300);
        startAnimation(alphaAnimation);
    }


    /**
     * Fades from 1 to 0.2 over 300 ms, then hides the view when the animation ends.
     */
    public void dismiss() {
        clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.2f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // No fillAfter is set, so the view jumps back to full opacity when the fade ends.
            // Setting it GONE here keeps it from flashing back into view.
            @Override
            public void onAnimationEnd(Animation animation) {
                setGone();
            }
        });
        startAnimation(alphaAnimation);

    }

    void setGone() {
        this.setVisibility(View.GONE);
    }
}
