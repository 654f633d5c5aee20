/*
 * Copies a RoleInfo's avatar, name, review counts, rate and delivery stats into a ProfileRateView,
 * doing nothing if either is null.
 */
package au.com.ixtenex.view;

import au.com.ixtenex.model.inpacket.base.Review;
import au.com.ixtenex.model.inpacket.base.RoleInfo;

public class ViewUpdate {
    
    public static void updateRunnerProfile(ProfileRateView view, RoleInfo info) {
        if (view == null || info == null) return;
        // 更新头像，验证勾，备注名称
        view.setIcon(info.getAvatar().getThumbnail());
        view.showVerifiedImg(info.isVerified());
        view.setName(info.getFullName());
        view.setArrowTracking(info.isAllowTracking());
        view.updateSocial(info.getSocial());
        // 更新评分数据
        Review review = info.getReview();
        if (review != null) {
            view.setBadNum(""+review.getNegative());
            view.setMidNum(""+review.getNeutral());
            view.setGoodNum(""+review.getPositive());
        }
        String format = "%d";
        // The rate is scaled by 100 and truncated, so 0.956 becomes 95.6, then 95, shown as "95".
        view.setGoodRate(String.format(format, (int) (info.getRate() * 100)));
        view.setSendedNum(""+info.getSent());
        view.setDeliveriedNum(""+info.getDelivered());
    }
}
