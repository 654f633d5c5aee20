/*
 * Shows either the account balance or the security-bond balance, chosen by the isBalance flag
 * passed through open(), with rows that open web pages. frameworkInitBaseData reads the extras,
 * installViews sets the row titles and hides rows for the mode, and onResume refreshes the amount
 * from the current user's info. Both frameworkInitTitleBar and registerEvents choose their titles
 * or targets from isBalance. In balance mode a withdraw request first asks for the password again,
 * unless one was confirmed within the last hour. That time is tracked per user id in shared
 * preferences under "kLastWithdrawRequest" plus the id.
 */
package au.com.ixtenex.module.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.InPacketEntity1_3;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.AccountConfirmPasswordView;
import au.com.ixtenex.view.BaseItemView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class TradeHistoryActivity extends AbsBaseActivity {
    @InjectView(id = R.id.purchaseDividerView)
    private View purchaseDividerView;
    @InjectView(id = R.id.moneyView)
    private TextView moneyView;
    @InjectView(id = R.id.purchaseView)
    private BaseItemView purchaseView;
    @InjectView(id = R.id.coinView)
    private BaseItemView coinView;
    @InjectView(id = R.id.coinLockIv)
    private ImageView coinLockIv;
    @InjectView(id = R.id.historyView)
    private BaseItemView historyView;

    @InjectView(id = R.id.rctiView)
    private BaseItemView rctiView;

    /**
     * Amount from the intent; it is only shown until onResume finds user info.
     */
    private double money;
    /**
     * Defaults to true when the extra is missing, so a bare launch shows the balance mode.
     */
    private boolean isBalance;

    private AccountConfirmPasswordView mPasswordView;

    public static void open(Context context, double balance, final int freeWithDraw, boolean isBalance) {
        Intent localIntent = new Intent(context, TradeHistoryActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These keys must match the ones read back in frameworkInitBaseData.
        Bundle bundle = new Bundle();
        bundle.putDouble("money", balance);
        bundle.putInt("freeWithDraw", freeWithDraw);
        bundle.putBoolean("isBalance", isBalance);
        localIntent.putExtras(bundle);
        context.startActivity(localIntent);
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // Falls back to 0.0 if no amount was passed.
        this.money = getIntent().getDoubleExtra("money", 0.0);
        this.isBalance = getIntent().getBooleanExtra("isBalance", true);
        L.d(DEBUG_TAG, "money=", money);
    }

    @Override
    public void installViews() {
        super.installViews();

        // Shows the intent amount first; onResume overwrites it with the live value when user info
        // exists.
        moneyView.setText(Utils.formatMoney(money));
        purchaseView.setTitleText(R.string.purchase);
        // The purchase row and its divider only stay visible in bond mode.
        if (isBalance) {
            purchaseView.setVisibility(View.GONE);
            purchaseDividerView.setVisibility(View.GONE);
        }
        coinView.setTitleText(R.string.withdraw_requests);
        coinLockIv.setVisibility(View.GONE);
        historyView.setTitleText(R.string.account_history);

        rctiView.setTitleText(R.string.invoices);
        // Invoices are only offered in balance mode.
        rctiView.setVisibility(isBalance?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = User.getInstance().getUserInfo();
        // Without user info, the amount from the intent stays on screen.
        if (userInfo != null) {
            if (isBalance) {
                moneyView.setText(Utils.formatMoney(userInfo.getBalance()));
            } else {
                moneyView.setText(Utils.formatMoney(userInfo.getBondBalance()));
            }
        }
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        purchaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToWebViewWithType(UrlType.BondDeposit, true);
            }
        });
        coinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Balance withdrawals go through the password and time check; bond withdrawals
                // open their status page directly.
                if (isBalance) {
                    clickBalanceWithdrawRequest();
                } else {
                    jumpToWebViewWithType(UrlType.BondWithdrawalstatusUrl,true, true);
                }
            }
        });
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBalance) {
                    jumpToWebViewWithType(UrlType.TransactionHistoryUrl, true);
                } else {
                    jumpToWebViewWithType(UrlType.BondHistory, true);
                }
            }
        });
        rctiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToWebViewWithType(UrlType.InvoicesUrl, true);
            }
        });
    }

    void clickBalanceWithdrawRequest() {
        if (isLastWithdrawRequest()) {
            jumpToWebViewWithType(UrlType.WithdrawalstatusUrl,true, true);
        } else {
            showConfirmPasswordView();
        }
    }

    /**
     * Reads the last confirmed time for the current user, with 0 when none is stored, and compares
     * it with now. For example, a confirm 30 minutes ago is 1,800,000 ms, under 3,600,000, so it
     * returns true. With nothing stored, now minus 0 exceeds the limit and it returns false.
     * Missing prefs or user info, or any exception, also give false.
     */
    boolean isLastWithdrawRequest() {
        try {
            if (SharePrefUtils.get() != null && User.getInstance().getUserInfo() != null) {
                long lastRequest = SharePrefUtils.get().
                        getLong("kLastWithdrawRequest" + User.getInstance().getUserInfo().getId(), 0l);
                long now = System.currentTimeMillis();
                if (now - lastRequest < 3600000L) {
                    // 1小时内请求过，直接跳转
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    void showConfirmPasswordView() {
        // Builds a new password view on each request; its confirm button hands the typed password
        // to withdrawRequestLogin.
        mPasswordView = new AccountConfirmPasswordView(this,true);
        mPasswordView.setConfirmClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdrawRequestLogin(mPasswordView.getPassword());
            }
        });
        mPasswordView.show();
    }

    /**
     * Runs the login command again with the saved "login_account" name and the entered password,
     * as a check. Only on success does it close the dialog, record the time and open the status
     * page. On failure the dialog stays open.
     */
    void withdrawRequestLogin(String password) {
        // 去验证
        String userName = SharePrefUtils.get().getString("login_account", "");
        User.executeLoginCMD_1_3(mContext, false, userName, password, false, new Request.CallBack<InPacketEntity1_3>() {
            @Override
            public void onCallBack(boolean isOk, InPacketEntity1_3 userInfoEntity) {
                if (isOk) {
                    mPasswordView.dismiss();
                    // 保存登录时间
                    if (SharePrefUtils.get() != null && User.getInstance().getUserInfo() != null) {
                        // Storing now, keyed by user id, lets isLastWithdrawRequest skip the
                        // password for the next hour.
                        SharePrefUtils.get().setLong("kLastWithdrawRequest" + User.getInstance().getUserInfo().getId(), System.currentTimeMillis());
                    }
                    // 跳转
                    jumpToWebViewWithType(UrlType.WithdrawalstatusUrl,true, true);
                }
            }
        });
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        // The title is a fixed string chosen by mode, using the isBalance value already read from
        // the intent.
        if (isBalance) {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, "Balance");
        } else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, "Security bond");
        }
    }
}
