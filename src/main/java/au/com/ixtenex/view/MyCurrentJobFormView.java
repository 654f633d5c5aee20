/*
 * Shows a slide-up panel that lists several jobs at the current route stop and lets the driver
 * open a job's detail, call a contact number or start navigation to a drop-off. fillJobs loads the
 * list and the next expected address id. show attaches the panel to a container, and dismiss
 * animates it out and detaches it after a delay. A number tap stores the number, its type and the
 * job id in fields; callPhoneWithPermission then dials at once if the permission check passes, and
 * onEvent repeats the dial from the same fields whenever a PhonePermissionPushEntity arrives on
 * EventBus. The view registers with EventBus when built and on each show, and unregisters only
 * when dismissed.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.MyCurrentJobFormAdapter;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.SelectNavigationAppManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_8;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.view.PhonePermissionPushEntity;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @description 当前的route项，多名字展示列表
 */
public class MyCurrentJobFormView extends SCBaseView implements AdapterView.OnItemClickListener {

    /**
     * Request code handed to the permission check in callPhoneWithPermission.
     */
    public static final int requstPhonePermissionCode = 112;
    /**
     * Type of the last tapped number: 0 sends job id 0, 2 sends mask flag "1", and any other value
     * sends the stored job id with mask "0".
     */
    private int callType;
    private int callJobId;

    private boolean mIsShow;
    private ArrayList<InPacketEntity5_3_8> mData = new ArrayList<>();
    private MyCurrentJobFormAdapter mAdapter;

    @InjectView(id = R.id.currentJobListview)
    private ListView mListView;
    @InjectView(id = R.id.navigationBtn)
    private Button navigationBtn;
    /**
     * Address id of the route's next stop, compared in navigationClick; 0 turns the mismatch
     * warning off. Set by the constructor and replaced by each fillJobs call.
     */
    private int mNextAddressId;

    public MyCurrentJobFormView(Context context, int pageNextAddressId) {
        super(context);
        this.mNextAddressId = pageNextAddressId;
        initView();
    }

    /**
     * Runs from the constructor, so it relies on the base constructor having bound the injected
     * list view and button. The adapter is built over mData itself, which is why fillJobs refills
     * that same list and only has to call notifyDataSetChanged.
     */
    void initView(){
        EventBus.getDefault().register(this);
        mAdapter = new MyCurrentJobFormAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mAdapter.setAdapterBlockClickListener(new MyCurrentJobFormAdapter.AdapterBlockClickListener() {
            @Override
            public void onNumberClick(String number, int numType, int jobId) {
                callNumber=number;
                callType=numType;
                callJobId=jobId;
                callPhoneWithPermission();
            }
            @Override
            public void onNavigateClick(Address address) {
                navigationClick(address);
            }
        });

        // An empty click listener makes the panel clickable, so taps on its background are
        // consumed instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        navigationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mData directly because the adapter was built over that same list.
        jumpJobDetail(mData.get(position));
    }

    /**
     * The job id is always passed. Cached job info from OfflineDataHandler, with the pick-run flag
     * set to false, is added only when the cache has an entry; otherwise the detail screen
     * receives the id alone.
     */
    void jumpJobDetail(InPacketEntity5_3_8 currentJobInfo) {
        Intent intent = new Intent(mContext, JobDetailNewActivity.class);
        intent.putExtra("jobDetailJobIdKey", currentJobInfo.getId());

        InPacketEntity2_6_3 inPacketEntity2_6_3 = OfflineDataHandler.getInstance().getMyJobListJobInfo(currentJobInfo.getId());
        if (inPacketEntity2_6_3 != null) {
            intent.putExtra("JobDetailDataKey", inPacketEntity2_6_3);
            intent.putExtra("jobDetailPickRunFlag", false);
        }
        mContext.startActivity(intent);
    }

    void navigationClick(final Address dropoffAddress ){
        // Example: next stop 5 and tapped drop-off 7 shows the warning dialog, and navigation
        // starts only through the listener passed to it, since the other button gets null. Next
        // stop 0, or a drop-off id of 5, starts navigation directly.
        if(mNextAddressId!=0 && mNextAddressId!=dropoffAddress.getId()) {
            DialogUtils.createCommonDialog(mContext,
                    mContext.getString(R.string.ppost_name),
                    mContext.getString(R.string.route_is_not_dropoff_address),
                    mContext.getString(R.string.i_understand),
                    mContext.getString(R.string.go_back),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SelectNavigationAppManager.getInstance().showNavigations(mContext, dropoffAddress);
                        }
                    }, null).show();
        } else {
            SelectNavigationAppManager.getInstance().showNavigations(mContext, dropoffAddress);
        }
    }

    void jumpRoute(Address dropOffAddressInfo) {

        if (null != dropOffAddressInfo) {

            double lat = dropOffAddressInfo.getLat();
            double lon = dropOffAddressInfo.getLng();

            String format = String.format(Locale.ENGLISH,
                    "http://maps.google.com/maps?daddr=%s,%s", String.valueOf(lat), String.valueOf(lon));
            Uri uri = Uri.parse(format);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }
    }

    void callPhoneWithPermission() {
        // Dials only when the check returns true; otherwise nothing happens here, and a later
        // PhonePermissionPushEntity lets onEvent dial with the fields stored on the tap.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(PPostApp.getApp().mCurrentActivity, requstPhonePermissionCode)) {
            // Example: type 0 gives job id 0 and mask "0"; type 1 with job 42 gives 42 and "0";
            // type 2 with job 42 gives 42 and "1".
            int jobId = (callType == 0) ? 0 : callJobId;
            String isMask = (callType == 2) ? "1" : "0";
            Utils.callPhoneDialog(mContext, callNumber, jobId, isMask);
        }
    }

    public void fillJobs(List<InPacketEntity5_3_8> jobs, int thisNextAddressId ){
        mNextAddressId=thisNextAddressId;

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Two jobs or fewer, an empty list included, let the list wrap its content. Three or more
        // cap its height at dipToPixels(280), and the ListView scrolls within that height.
        if (jobs.size() <= 2) {
            params.width = ViewGroup.LayoutParams.FILL_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = ViewGroup.LayoutParams.FILL_PARENT;
            params.height = Utils.dipToPixels(mContext, 280);      //设置高度
        }
        mListView.setLayoutParams(params);

        // Clear and refill rather than replacing the list, because the adapter holds this exact
        // instance.
        mData.clear();
        mData.addAll(jobs);
        mAdapter.notifyDataSetChanged();
    }

    public void show(LinearLayout containerView) {
        clearAnimation();
        setVisibility(View.VISIBLE);
        containerView.setVisibility(View.VISIBLE);
        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_up));
        // Anything the container held before is removed, so it shows only this panel.
        containerView.removeAllViews();
        containerView.addView(MyCurrentJobFormView.this);
        // EventBus rejects registering the same subscriber twice, and initView has already
        // registered. The check lets a panel shown again after dismissView, which unregisters,
        // receive events again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mIsShow = true;
    }

    /**
     * Null until the first number tap; onEvent treats null as "nothing to dial".
     */
    String callNumber;
    /**
     * Received through EventBus (registered in initView and show, unregistered in dismissView). Does nothing until a number has been
     * tapped. Uses the same jobId and mask rules as callPhoneWithPermission.
     */
    public void onEvent(PhonePermissionPushEntity event) {
        if (callNumber != null){
            int jobId = (callType == 0) ? 0 : callJobId;
            String isMask = (callType == 2) ? "1" : "0";
            Utils.callPhoneDialog(mContext, callNumber, jobId, isMask);
        }
    }

    /**
     * The slide-out animation starts now, and the view is detached 500 ms later by a Handler on
     * the calling thread's looper, giving the animation time to play. isShow keeps returning true
     * during that delay.
     */
    public void dismiss(final LinearLayout containerView) {
        clearAnimation();
        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_up));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissView(containerView);
            }
        }, 500);
    }

    /**
     * After unregistering, permission events are ignored until show registers the panel again.
     */
    void dismissView(LinearLayout containerView) {
        setVisibility(View.GONE);
        containerView.setVisibility(View.GONE);
        containerView.removeView(MyCurrentJobFormView.this);
        EventBus.getDefault().unregister(this);
        mIsShow = false;
    }

    public boolean isShow() {
        return mIsShow;
    }

}
