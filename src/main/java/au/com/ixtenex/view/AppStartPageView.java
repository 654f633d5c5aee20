/*
 * Inflates a page layout with a background area, an image, a title and a content text, and gives a
 * setter for each. The views are looked up in installViews, an override of a base-class method.
 * The setters work only after it has run, or they would meet null fields.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

public class AppStartPageView extends SCBaseView {

    private ImageView flagImg;
    private TextView titleTv;
    private TextView contentTv;
    private RelativeLayout contentView;

    public AppStartPageView(Context context) {
        super(context);
    }

    @Override
    public void installViews() {
        // The base method runs first. Then the layout is inflated with this view as its parent, so
        // the findViewById calls below search the children just added.
        super.installViews();
        View.inflate(getContext(), R.layout.view_app_start_page, AppStartPageView.this);

        contentView = (RelativeLayout) findViewById(R.id.start_page_content_view);
        flagImg = (ImageView) findViewById(R.id.start_page_iv);
        titleTv = (TextView) findViewById(R.id.start_page_title_tv);
        contentTv = (TextView) findViewById(R.id.start_page_content_tv);
    }

    public void setContentBg(int contentBgRes){
        // Takes a drawable resource id and sets it as the background of the content area, not of
        // the whole view.
        contentView.setBackgroundResource(contentBgRes);
    }

    public void setImageRes(int flagImgRes){
        flagImg.setImageResource(flagImgRes);
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    public void setContent(String content){
        contentTv.setText(content);
    }


}
