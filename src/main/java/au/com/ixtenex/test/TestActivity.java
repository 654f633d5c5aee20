/*
 * Debug entry screen that lists the test and feature screens declared in DemoListEnum. Tapping a
 * row opens that row's Activity class, and an options-menu item asks to uninstall the app. The row
 * labels and target classes are copied once into two static parallel lists, which the list adapter
 * and the click handler read by position.
 */
package au.com.ixtenex.test;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.AboutActivity;
import au.com.ixtenex.module.account.AddBankCardActivity;
import au.com.ixtenex.module.account.EditProfileActivity;
import au.com.ixtenex.module.account.MyAddressActivity;
import au.com.ixtenex.module.account.MyAreasActivity;
import au.com.ixtenex.module.account.MyCardsActivity;
import au.com.ixtenex.module.account.MyCoinsActivity;
import au.com.ixtenex.module.account.RatesActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.browse.AddrDetailActivity;
import au.com.ixtenex.module.browse.SenderProfileActivity;
import au.com.ixtenex.module.common.CommentActivity;
import au.com.ixtenex.module.common.CommonInputActivity;
import au.com.ixtenex.module.common.IssuesActivity;
import au.com.ixtenex.module.common.PicturesActivity;
import au.com.ixtenex.module.jobs.BidsListActivity;
import au.com.ixtenex.module.jobs.BrowsePicturesActivity;
import au.com.ixtenex.module.jobs.RateActivity;
import au.com.ixtenex.module.jobs.RunnerProfileActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.push.PustTestActivity;
import au.com.ixtenex.module.signature.SignatureActivity;
import au.com.ixtenex.module.user.ForgetPasswordActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.SignUpActivity;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.common.SCFrameworkTitleBar;
import com.seldatix.framework.util.activity.SCActivityJumpUtil;
import com.seldatix.framework.util.intent.SCIntentUtil;
import com.seldatix.framework.widget.SCListView;

import java.util.ArrayList;

public class TestActivity extends AbsBaseActivity {
    /**
     * The itemClick attribute names the itemClick method below as the row click handler.
     */
    @InjectView(id = R.id.scListView, itemClick = "itemClick")
    private SCListView scListView;

    /**
     * mDataList and mClassList share indexes: entry i in both comes from the enum constant with
     * ordinal i. Because they are static, every instance of this activity shares them.
     */
    protected static ArrayList<String> mDataList = new ArrayList<String>();
    protected static ArrayList<Class<?>> mClassList = new ArrayList<Class<?>>();

    /**
     * Rows appear in declaration order, not in the order of their label numbers. For example, _1_0
     * labelled "2.1" is the third row. The label is display text only; cls decides which screen
     * opens.
     */
    private static enum DemoListEnum{
        /**
         * Header row at position 0 with no target class.
         */
        _0("Test Module", null),
        _1("1:网络接口调试", TestNetActivity.class),
        _1_0("2.1:登陆", LoginActivity.class),
        _1_1("1.1:注册", SignUpActivity.class),
        _1_2("1.2:忘记密码", ForgetPasswordActivity.class),

        _2("2.1: HomeActivity", HomeActivity.class),

        _6_1("6.1:JobDetailActivity", JobDetailNewActivity.class),
        _6_1_2("6.1.2:BidsListActivity", BidsListActivity.class),
        _6_x_1("6.x.1:RunnerProfileActivity", RunnerProfileActivity.class),
        _6_4("6.4:RateActivity", RateActivity.class),

        _9_x_1("9.x.1:SenderProfileActivity", SenderProfileActivity.class),

        _11("11:AddrDetailActivity", AddrDetailActivity.class),
        _12("12:BrowsePicturesActivity", BrowsePicturesActivity.class),
        _14("14:CommonInputActivity", CommonInputActivity.class),
        _20("20:IssuesActivity", IssuesActivity.class),

        _8("8:CommentActivity", CommentActivity.class),

        _3_1_1("3.1.1:SettingActivity", AboutActivity.class),
        _3_1("3.1:EditProfileActivity", EditProfileActivity.class),
        _3_2("3.2:MyAddressActivity", MyAddressActivity.class),
        _3_3("3.3:VerificationActivity", VerificationActivity.class),
        _3_4("3.4:MyCoinsActivity", MyCoinsActivity.class),
        _3_5("3.5:RatesActivity", RatesActivity.class),
        _3_7_2("3.7.2:MyCardsActivity", MyCardsActivity.class),
        _3_7_2_1("3.7.2.1:AddBankCardActivity", AddBankCardActivity.class),
        _3_6_1("3_6_1:MyAreasActivity", MyAreasActivity.class),
        _3_6_2("3_6_2:PicturesActivity", PicturesActivity.class),
        _3_8("3_8:SignatureActivity", SignatureActivity.class),

        _4_1("4.1:PustTestActivity", PustTestActivity.class);

        public String name;
        public Class<?> cls;

        private DemoListEnum(String name, Class<?> cls){
            this.name = name;
            this.cls = cls;
        }
    }

    static {
        // values() returns the constants in declaration order. The static block runs once per
        // class load, so the lists are filled without duplicates.
        for (DemoListEnum enumItem : DemoListEnum.values()) {
            mDataList.add(enumItem.name);
            mClassList.add(enumItem.cls);
        }
    }

    @Override
    public void registerEvents() {
        // The list shows mDataList, so row positions match indexes in mClassList.
        scListView.setAdapterWithStringList(getBaseContext(), mDataList);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mTitleBar.updateStyle(SCFrameworkTitleBar.TitleBarStyle.NoBtn, "测试入口"); //设置TitleBar样式
    }

    public void itemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 is the header entry, whose class is null. For example, position 1 opens
        // TestNetActivity.
        if (position == 0) return; // 跳过第一项
        Class<?> cls = mClassList.get(position);
        // A null class opens nothing, even if position 0 were not skipped.
        if (cls != null) {
            SCActivityJumpUtil.jumpTo(this, cls);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item id 0 is the one added in onCreateOptionsMenu.
            case 0:
                // Requests uninstall of this app's own package.
                SCIntentUtil.unInstallApk(this, getPackageName());
                break;
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 0, Menu.NONE, "UnInstall App");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void frameworkInitTabBar() { // 不显示TabBar
    }
}
