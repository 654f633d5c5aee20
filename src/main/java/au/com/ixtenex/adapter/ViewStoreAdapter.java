/*
 * Shows a store's notes as a list of ViewStoreItemView rows, where only the first row shows the
 * top section, media, instruction and introduction text. When a row's media is tapped, a type-11
 * item's URL opens in an external viewer through an ACTION_VIEW intent; any other type gathers the
 * tapped images into a shared list and opens the image preview. setScreenWidth should be called
 * before rows are bound, since its value is applied to each row's media area.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.inpacket.base.AddressNote;
import au.com.ixtenex.model.inpacket.base.Avatar;
import au.com.ixtenex.view.UploadMorePhoto.picture.tools.JumpUtils;
import au.com.ixtenex.view.ViewStoreItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewStoreAdapter extends SCBaseAdapter<ViewStoreItemView, AddressNote> {
    protected Context mContext;
    protected List<String> imageList = new ArrayList<>();
    /**
     * Zero until setScreenWidth is called; it is passed to every row on bind.
     */
    protected int screenWidth;

    protected ArrayList<AddressNote> dataList;


    public ViewStoreAdapter(Context context, ArrayList<AddressNote> datas) {
        super(datas);
        mContext = context;
        dataList = datas;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public ViewStoreItemView getView(final int position, View convertView, ViewGroup parent) {
        AddressNote data = getItem(position);

        // A new item view is created only when none is offered for reuse; a recycled view is cast
        // directly, since every view this adapter creates is a ViewStoreItemView.
        if (null == convertView) {
            convertView = new ViewStoreItemView(mContext);
        }

        ViewStoreItemView holder = (ViewStoreItemView) convertView;

        // Only row 0 shows the top section; later rows use GONE, so the section takes no space.
        int topVisibility = (0 == position) ? View.VISIBLE : View.GONE;
        holder.setTopLayoutVisibility(topVisibility);

        holder.setVideoFlWidth(screenWidth);

        // Media and both texts are bound for the first note only.
        if (position == 0) {
            holder.setVideoDealData(data.getMedia());
        }
        // Bind data to view here
        if (position == 0) {
            holder.setDesc(data.getInstruction());
            holder.setIntroduceDesc(data.getText());
        }

        holder.setViewStoreClickListener(new ViewStoreItemView.ViewStoreListener() {
            @Override
            public void videoOrImageClick(int type,String videoUrl, List<Avatar> picUrl) {
                if (11 == type) {
                    openBrowser(videoUrl);
                } else {
                    // The image list is shared by all rows and refilled on each tap, so it holds
                    // only the tapped item's images.
                    if (!imageList.isEmpty())
                        imageList.clear();

                    if(!picUrl.isEmpty()) {
                        for(Avatar ava: picUrl) {
                            imageList.add(ava.getImage());
                        }
                    }

                    // The type value is passed through unchanged to the preview.
                    JumpUtils.previewImage(mContext, type, imageList, false);
                }
            }
        });

        return holder;
    }


    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it.
     */
    public void openBrowser(String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    /**
     * Puts the path and an external-preview flag into a bundle and passes it, together with 166,
     * to JumpUtils to start the player.
     */
    public void startVideoPreview(String videoPath) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isExternalPreviewVideo", true);
        bundle.putString("videoPath", videoPath);
        intent.putExtras(bundle);
        JumpUtils.startPictureVideoPlayActivity(mContext, bundle, 166);
    }
}
