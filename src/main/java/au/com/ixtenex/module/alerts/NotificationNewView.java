/*
 * Wraps its injected layout in a bottom action-sheet dialog that lists NotificationsBean rows and
 * passes a tapped row to one listener. setDealData refills a list the adapter shares, so callers
 * fill it after construction and must set the list listener before any row is tapped. show,
 * dismiss and isShowing act directly on the dialog built in initView.
 */
package au.com.ixtenex.module.alerts;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.NotificationsAdapter;
import au.com.ixtenex.model.inpacket.base.NotificationsBean;
import au.com.ixtenex.view.SCBaseView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择 Notification 界面
 */
public class NotificationNewView extends SCBaseView {
    @InjectView(id = R.id.notificationListview)
    private ListView notificationListview;// 列表
    @InjectView(id = R.id.notification_cancel_tv)
    private TextView notification_cancel_tv;// 关闭
    private NotificationsAdapter notificationsAdapter;// 适配器
    private List<NotificationsBean> notificationsList;// 数据源
    private Dialog actionSheet;
    private OnClickListenerFlag onClickListenerFlag;//接口 Flag


    public NotificationNewView(Context context) {
        super(context);
        initView();
    }

    public NotificationNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The dialog is built around this view itself; touches outside it do not close it, so closing
     * comes from the cancel text or from callers.
     */
    private void initView() {
        actionSheet = DialogUtils.newActionSheetDialog(mContext,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, NotificationNewView.this, true);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        actionSheet.setCanceledOnTouchOutside(false);
        notificationsList = new ArrayList<NotificationsBean>();
        notificationsAdapter = new NotificationsAdapter(mContext,
                notificationsList);
        notificationListview.setAdapter(notificationsAdapter);
        notificationsAdapter.setOnCLickListenerFlag(new NotificationsAdapter.OnClickListenerFlag() {//点击回调
            @Override
            public void onClick(int dialogDismissFlag, NotificationsBean notificationsBean) {
                // The adapter's dialogDismissFlag is dropped here; only the bean reaches the
                // listener, which must not be null when a row is tapped.
                onClickListenerFlag.onClick(notificationsBean);//向外传递
            }
        });

    }

    /**
     * 设置列表数据源
     */
    public void setDealData(List<NotificationsBean> notificationsList) {
        // Cleared and refilled in place so the adapter keeps the same list object.
        if (this.notificationsList.size() != 0) {
            this.notificationsList.clear();
        }
        this.notificationsList.addAll(notificationsList);
        notificationsAdapter.notifyDataSetChanged();
        //隐藏 Listview 底部的线
        notificationListview.setFooterDividersEnabled(false);
    }

    public void setListClickListener(OnClickListenerFlag onClickListenerFlag) {
        this.onClickListenerFlag = onClickListenerFlag;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        notification_cancel_tv.setOnClickListener(listener);
    }

    /**
     * Show
     */

    public void show() {
        actionSheet.show();
    }

    /***
     * Dismiss
     */
    public void dismiss() {
        actionSheet.dismiss();
    }

    /***
     * 是否显示
     */
    public boolean isShowing() {
        if (actionSheet.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public interface OnClickListenerFlag {
        void onClick(NotificationsBean notificationsBean);
    }

    //Notification 时间长度选择标签管理
    public @interface NotificationNewFlag {
        int foreverFlag = 0;//一直显示
        int oneDayFlag = 1;//1天
        int twoDayFlag = 2;//2天
        int oneWeekFlag = 7;//1周
        int oneMonthFlag = 30;//1个月
    }


}
