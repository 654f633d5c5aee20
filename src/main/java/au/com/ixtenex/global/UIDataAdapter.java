/*
 * Converts parsed server entities into the models the UI widgets take: image lists become
 * image-slide items or grid items, and an InPacketEntity2_6_3 becomes the Edit job screen entity.
 * Every method is static and builds a new object. A null input list gives an empty list, and a
 * null record gives an empty EditJobViewEntity.
 */
package au.com.ixtenex.global;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_2_Media;
import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.view.EditJobViewEntity;
import au.com.ixtenex.view.grid.GridItemEntity;

import com.seldatix.framework.mvc.view.component.ImageSlide.ImageSlideItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 把内网的Entiti转换成UI可以显示的形式
 *
 */
public class UIDataAdapter {

    public static ArrayList<ImageSlideItemModel> convertToImageSlideItemModel(
            ArrayList<Images> list) {
        ArrayList<ImageSlideItemModel> result = new ArrayList<ImageSlideItemModel>();
        if (list == null) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            ImageSlideItemModel item = new ImageSlideItemModel();
            // Each slide item takes the full-size image path with a null title, and every item
            // gets the same product_default_large drawable in resId.
            item.setImageTitleAndPath(null, list.get(i).getImage(),true);
            item.resId = R.drawable.product_default_large;
            result.add(item);
        }
        return result;
    }

    public static ArrayList<ImageSlideItemModel> convertToMediaSmallSlideItemModel(List<InPacketEntity2_9_2_Media> list) {
        ArrayList<ImageSlideItemModel> result = new ArrayList<ImageSlideItemModel>();
        if (list == null) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            ImageSlideItemModel item = new ImageSlideItemModel();
            // Works like convertToImageSlideItemModel, but each slide gets the media item's
            // thumbnail path instead of a full image.
            item.setImageTitleAndPath(null, list.get(i).getThumbnail(),true);
            item.resId = R.drawable.product_default_large;
            result.add(item);
        }
        return result;
    }

    public static ArrayList<GridItemEntity> convertToImagetGridItem(
            ArrayList<Images> list) {
        ArrayList<GridItemEntity> gridItemList = new ArrayList<GridItemEntity>();
        if(list == null){
            return gridItemList;
        }
        for (Images orderPackagesImage : list) {
            GridItemEntity gridItemEntity = new GridItemEntity();
            // Each grid cell keeps both paths, the thumbnail as smallFilePath and the full image
            // as bigFilePath, and carries the image id as its tag id.
            gridItemEntity.smallFilePath = orderPackagesImage
                    .getThumbnail();
            gridItemEntity.bigFilePath = orderPackagesImage.getImage();
            gridItemEntity.setTagId(orderPackagesImage.getId());
            gridItemList.add(gridItemEntity);
        }
        return gridItemList;
    }


    /**
     * 将2.6.3协议返回的结构转成EditJobEntity(用来填充到Edit job界面)
     */
    public static EditJobViewEntity inPacketEntity2_6_3ToEditJobEntity(
            InPacketEntity2_6_3 data) {
        EditJobViewEntity myData = new EditJobViewEntity();
        if (data != null) {
            myData.setTitle(data.getTitle());
            // Both addresses are dereferenced without checks, so a non-null data must carry a
            // pickup and an arrival address or a NullPointerException is thrown here.
            myData.setPickupAddress(data.getPickupAddress().getAddress1());
            myData.setArrivalAddress(data.getArrivalAddress().getAddress1());
            myData.setPickupAddressId(data.getPickupAddress().getId());
            myData.setArrivalAddressId(data.getArrivalAddress().getId());
            myData.setDescription(data.getDescription());
            // Dimensions, weight and pInsure are cast to float for the view entity's setters.
            myData.setLength((float) data.getLength());
            myData.setWidth((float) data.getWidth());
            myData.setHeight((float) data.getHeight());
            myData.setWeight((float) data.getWeight());
            myData.setpInsure((float) data.getPInsure());
            myData.setPickupTime(data.getPickupTime());
            myData.setArrivalTime(data.getArrivalTime());
        }

        return myData;
    }

    
}
