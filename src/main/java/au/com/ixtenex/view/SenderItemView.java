/*
 * A row for a sender or item: an icon loaded from a URL, a title with an optional description,
 * detail text, an ID line, and optional accessory, verified and share indicators. Callers fill it
 * through the setters, and the accessory starts hidden at construction.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class SenderItemView extends SCBaseView {

    /**
     * The icon, detail, ID and accessory views are public, so callers may change them directly
     * without going through the setters.
     */
    @InjectView(id = R.id.icon)
    public ImageView icon;
    @InjectView(id = R.id.titleDecsView)
    private TextView titleDecsView;
    @InjectView(id = R.id.titleTextView)
    private TextView titleTextView;
    @InjectView(id = R.id.detailTextView)
    public TextView detailTextView;
    @InjectView(id = R.id.idTextView)
    public TextView idTextView;
    @InjectView(id = R.id.accessoryImageView)
    public View accessoryImageView;
    @InjectView(id = R.id.sender_isverified_img)
    private ImageView senderIsVerifiedImg;
    @InjectView(id = R.id.share_img_btn)
    private ImageView senderShareImgBtn;
    public SenderItemView( Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SenderItemView( Context context) {
        super(context);
        initView();
    }


    private void initView(){
        // The accessory arrow is hidden by default, and callers must opt in with
        // setShowAccessory(true).
        setShowAccessory(false);
    }

    public void setIcon(String url) {
        // Loads the image asynchronously through the loopj image helper into the public icon view.
        ImageViewUtils.setImageUrl(url,icon);
    }
    public void setTitleDecs(CharSequence decs) {
        titleDecsView.setText(decs);
    }
    public void setShowTitleDecs(boolean show) {
        // GONE rather than INVISIBLE, so the hidden description takes no space in the layout.
        titleDecsView.setVisibility(show?VISIBLE:GONE);
    }
    public void setTitle(CharSequence titleText){
        titleTextView.setText(titleText);
    }
    public void setDetail(CharSequence detailText){
        detailTextView.setText(detailText);
    }
    public void setIdText(CharSequence idText){
        idTextView.setText(idText);
    }
    public void setShowAccessory(boolean show){
        accessoryImageView.setVisibility(show?VISIBLE:GONE);
    }
    public void setShowShareImgBtn(boolean show){
        senderShareImgBtn.setVisibility(show?VISIBLE:GONE);
    }
    public void setShareImgBtnClick(OnClickListener listener){
        senderShareImgBtn.setOnClickListener(listener);
    }
    /**
     * The verified badge is shown only for true and removed from layout with GONE for false.
     */
    public void setIsVerified(boolean isverified){
        if(isverified){
            senderIsVerifiedImg.setVisibility(VISIBLE);
        }else{
            senderIsVerifiedImg.setVisibility(GONE);
        }
    }
}
