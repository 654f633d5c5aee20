/*
 * A notice telling the user that browsing is disabled because they work for their own driver. It
 * shows that driver's avatar and name and a message that names them, worded for either shifts or
 * jobs. Nothing is filled in until setIsShift is called.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.user.User;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class BrowseOwnDriverView extends SCBaseView {
    @InjectView(id = R.id.own_driver_iv)
    private ImageView ownDriverIV;
    @InjectView(id = R.id.disable_title_tv)
    private TextView disableTitleTv;
    @InjectView(id = R.id.disable_content_tv)
    private TextView disableContentTv;

    public BrowseOwnDriverView(Context context) {
        super(context);
    }

    public BrowseOwnDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The title is always made bold. Everything else happens only when both the user info and its
     * own driver exist. A missing avatar or sender leaves the image or title as they were. The
     * content line is chosen by isShift and formatted with the sender.
     */
    public void setIsShift(boolean isShift) {
        disableTitleTv.getPaint().setFakeBoldText(true);
        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getOwnDriver() != null) {
            if (User.getInstance().getUserInfo().getOwnDriver().getAvatar() != null) {
                ImageViewUtils.setImageUrl(User.getInstance().getUserInfo().getOwnDriver().getAvatar().getThumbnail(), ownDriverIV, null, R.drawable.avatar_item_default);
            }
            if (User.getInstance().getUserInfo().getOwnDriver().getSender() != null) {
                disableTitleTv.setText(User.getInstance().getUserInfo().getOwnDriver().getSender());
            }
            if (isShift) {
                disableContentTv.setText(String.format(mContext.getString(R.string.browse_disable_can_not_see_any_shifts),
                        User.getInstance().getUserInfo().getOwnDriver().getSender()));
            } else {
                disableContentTv.setText(String.format(mContext.getString(R.string.browse_disable_can_not_see_any_jobs),
                        User.getInstance().getUserInfo().getOwnDriver().getSender()));
            }
        }
    }
}
