/*
 * Shows the user's jobs as swipeable rows on top of SCBaseSwipeAdapter. generateView inflates a
 * row, and fillValues first sets up the swipe action panel through initSwipeView and then fills
 * the MyJobNewItemView with status colours, price, times and suburbs from the JobItemViewEntity.
 * The swipe panel appears only when the user is not the job's recipient. It moves a status 1 job
 * on through onSwipeJobDelivering and a status 2 job through onSwipeJobComplete, reporting each to
 * the registered SwipeJobOperation. The price icon opens a fee dialog and the job number's right
 * drawable copies the number; both taps share one 800 ms debounce held in lastClickTime.
 * setBiddingItemView and setPickedUpItemView fill the older MyJobItemView layout for bidding and
 * picked-up rows.
 */
package au.com.ixtenex.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_5;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.module.jobs.MyJobFragment;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.textView.XTextView;
import au.com.ixtenex.view.MyJobItemView;
import au.com.ixtenex.view.MyJobNewItemView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.seldatix.framework.mvc.view.adapter.SCBaseSwipeAdapter;

import java.util.List;

public class NewSwipeMyJobAdapter extends SCBaseSwipeAdapter<MyJobNewItemView, JobItemViewEntity> {

    /**
     * May stay null; swipe taps check it before calling and still close the row.
     */
    private SwipeJobOperation mSwipeJobOperation;

    /**
     * Time of the last accepted tap, shared by every row and by both kinds of tap; it starts at 0.
     */
    private long lastClickTime;

    public NewSwipeMyJobAdapter(Context context, List<JobItemViewEntity> jobs) {
        super(context, jobs);
    }

    public void setOnSwipeJobOperation(SwipeJobOperation operation) {
        this.mSwipeJobOperation = operation;
    }

    private MyJobFragment.AddressExpandListener mAddressExpandListener;

    public void setAddressExpandListener(MyJobFragment.AddressExpandListener addressExpandListener) {
        mAddressExpandListener = addressExpandListener;
    }


    @Override
    public void fillValues(final int pos, View convertView) {
        // The swipe panel is set up before the content so that a recycled row gets the panel state
        // and listeners of its new item.
        initSwipeView(pos, convertView);

        final JobItemViewEntity itemViewEntity = getItem(pos);

        MyJobNewItemView myJobItemView = (MyJobNewItemView)convertView.findViewById(R.id.myjob_item_view);

        // Status 0 and status 3 or higher use the completed colours, and 1 and 2 use the
        // uncompleted ones; for example, status 2 is uncompleted and status 4 is completed.
        if (itemViewEntity.getStatus() == 0) {
            myJobItemView.initCompleteTextColor();
        }else if (itemViewEntity.getStatus() >= 3) {
            myJobItemView.initCompleteTextColor();
        }else {
            myJobItemView.initUnCompleteTextColor();
        }

        myJobItemView.setJobStatus(itemViewEntity.getStatus());

        myJobItemView.setMyJobCellFlagView(itemViewEntity.getStatus(), itemViewEntity.isAskReturn());

        // Net entries show the price after the cut; other entries show the full price.
        myJobItemView.setPrice(itemViewEntity.isNet() ? itemViewEntity.getPriceAfterCut() : itemViewEntity.getPrice());

        myJobItemView.setPriceDetail(itemViewEntity.getEarningDetails());

        // The number gets a leading hash, so 1234 shows as "#1234".
        myJobItemView.setJobNumbers("#" + itemViewEntity.getNumber());

        myJobItemView.setJobTitleText(itemViewEntity.getTitle());

        myJobItemView.setIRNs(itemViewEntity.getInternalRef());

        myJobItemView.setPickupAfterText(itemViewEntity.getPickupTimeStr());

        myJobItemView.setPickedUpAtText(itemViewEntity.getActualPickupTimeStr());

        myJobItemView.setDelivedBy(itemViewEntity.getDropOffTimeStr());

        myJobItemView.setDelivedAt(itemViewEntity.getActualDropOffTimeStr());

        myJobItemView.setFromAdd(itemViewEntity.getSuburbs());

        myJobItemView.setPriceIVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within 800 ms of the last accepted tap is dropped.
                if (isFastDoubleClick()) {
                    return;
                }
                showPriceInfoDialog(itemViewEntity.isNet(), itemViewEntity.isIncGst());
            }
        });

        myJobItemView.setJobNumberClickListener(new XTextView.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                if (isFastDoubleClick()) {
                    return;
                }
                // The bare number is copied, without the "#" shown on screen.
                copyText(mContext, "" + itemViewEntity.getNumber());
            }
        });
    }

    /**
     * show price info 弹框
     *
     */
    void showPriceInfoDialog(boolean isNet, boolean isGst) {
        String title = mContext.getString(R.string.fee);

        String nogst_msg = StringUtils.formatAppName(mContext.getString(R.string.fee_nogst_msg));

        // Only the GST flag picks the message: the incl-GST text when true and the no-GST text
        // otherwise, each passed through StringUtils.formatAppName.
        String contents = isGst ? StringUtils.formatAppName(mContext.getString(R.string.fee_inclGst_msg)) : nogst_msg;

        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, title, contents, null);
        commonDialog.setConfirmButton(Utils.getString(R.string.ok));
        commonDialog.show();
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "ru", then confirms with
     * a dialog.
     */
    public void copyText(Context context, String text) {
        ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建一个新的文本clip对象
        ClipData plainText = ClipData.newPlainText("ru", text);
        //将clip对象放置在剪贴板中
        systemService.setPrimaryClip(plainText);

        // A null title makes showTip fall back to the app-name string.
        showTip(null, "Copy Success", false);
    }

    public void showTip(String title, String msg, boolean listener) {
        // A null or blank title is replaced by the ppost_name string.
        if (StringUtils.isBlank(title)) {
            title = mContext.getString(R.string.ppost_name);
        }
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, title, msg, null);
        commonDialog.setConfirmButton(mContext.getString(R.string.ok));
        if (listener) {
            commonDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * A tap counts as a repeat only when it falls 1 to 799 ms after the last accepted one, and
     * repeats do not move lastClickTime. For example, with the last accepted tap at 10,000 ms, a
     * tap at 10,500 returns true and leaves 10,000 in place. A tap at 10,900 returns false and
     * stores 10,900. A difference of zero or less also counts as a new tap.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Set view value for bid status item.
     *
     * @param view
     *            The view of item.
     * @param entity
     *            data value.
     */
    void setBiddingItemView(MyJobItemView view, final JobItemViewEntity entity) {
        // Bidding rows show the route as origin and destination joined by " > ", for example "A >
        // B", together with the title and the creation date.
        view.initBiddingView();
        view.initUnCompleteTextColor();
        view.setMyJobCellFlagView(entity.getStatus(), false);
        String address = entity.getFromPlace() + " > " + entity.getToPlace();
        view.setJobNumberAndRefInfo(address);
        view.setTitle(entity.getTitle());
        view.setMyJobBiddingDate(Utils.formatPpostDate(entity.getDateCreated(), false));
    }

    /**
     * init PickUp/On the way/Deliver status view.
     */
    void setPickedUpItemView(MyJobItemView view, JobItemViewEntity entity) {
        view.initPickedUpView(entity.getStatus());
        view.setMyJobCellFlagView(entity.getStatus(), entity.isAskReturn());
        // Status 3 or higher uses the completed colours and anything lower uses the uncompleted
        // ones.
        if (entity.getStatus() >= 3) {
            view.initCompleteTextColor();
        }else {
            view.initUnCompleteTextColor();
        }

        view.setIvIcon(entity.getIconUrl());

        // A value of 0 means not verified, and any other value means verified.
        if (entity.getSender_is_verified() == 0) {
            view.setIsVerified(false);
        }else {
            view.setIsVerified(true);
        }

        // job temp id
        view.setJobNumberAndRefInfo("#" + entity.getNumber());

        // The street text is built from the bottom up: the suburb line, then address1 above it,
        // then the unit above that when present, giving "unit\naddress1\nsuburb". The pickup
        // address must be non-null.
        String fromStreet = Utils.formatAddrSuburb(entity.getPickupAddr());

        fromStreet = String.format("%s\n%s", entity.getPickupAddr().getAddress1(),
                fromStreet);

        if (!Utils.isBlankStr(entity.getPickupAddr().getUnit())) {
            fromStreet = String.format("%s\n%s", entity.getPickupAddr().getUnit(),
                    fromStreet);
        }
        view.setPickUpStreet(fromStreet);

        view.setPickUpCompanyName(entity.getPickupAddr().getCompanyName());

        view.setGoNowFlagInfo(entity.getCategory());

        String toStreet = Utils.formatAddrSuburb(entity.getArriveAddr());

        toStreet = String.format("%s\n%s", entity.getArriveAddr().getAddress1(),
                toStreet);

        if (!Utils.isBlankStr(entity.getArriveAddr().getUnit())) {
            toStreet = String.format("%s\n%s", entity.getArriveAddr().getUnit(),
                    toStreet);
        }

        view.setDropOffCompanyName(entity.getArriveAddr().getCompanyName());

        view.setDropOffStreet(toStreet);

        // The pickup line is set only when a pickup time exists; from status 2 on it reads "Picked
        // up" instead of the time.
        if (StringUtils.isNotBlank(entity.getPickupTime())) {
            if (entity.getStatus() >= 2) {
                view.setPickUpTime("Picked up");
            }else {
                String pickupTimeStr = Utils.formatUpperHourAndMinDate(entity.getPickupTime());
                view.setPickUpTime(pickupTimeStr);
            }
        }

        String dropOffTimeStr;
        // The arrival time is preferred over the drop-off time; when both are blank,
        // setDropOffTime is not called.
        if (!Utils.isBlankStr(entity.getArrivalTime())) {
            dropOffTimeStr = Utils.formatUpperHourAndMinDate(entity.getArrivalTime());
            view.setDropOffTime(dropOffTimeStr);
        }else if (!Utils.isBlankStr(entity.getDropOffTime())) {
            dropOffTimeStr = Utils.formatUpperHourAndMinDate(entity.getDropOffTime());
            view.setDropOffTime(dropOffTimeStr);
        }

        view.setPickUpAddressType(entity.getPickupAddr().getCategory());
        view.setdropOffAddressType(entity.getArriveAddr().getCategory());

        view.setTypeImg(entity.getType());

        view.setTypeNum("x" + entity.getItemNum());

        // The internal reference, prefixed with "IRN: ", is shown when present; otherwise the
        // title is shown.
        if (!Utils.isBlankStr(entity.getInternalRef())) {
            view.setMyJobRefInfo("IRN: " + entity.getInternalRef());
        }else {
            view.setMyJobRefInfo(entity.getTitle());
        }
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_new_swipe_myjob_item, null);
        SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }
        });
        return v;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every position uses the same swipe layout id.
        return R.id.myjob_item_swipe;
    }


    void initSwipeView(final int pos, View convertView) {
        final SwipeLayout swipeLayout = (SwipeLayout)convertView.findViewById(getSwipeLayoutResourceId(pos));

        final LinearLayout senderStatusLayout = (LinearLayout)convertView.findViewById(R.id.senderStatusView);
        final ImageView senderStatusImg = (ImageView)convertView.findViewById(R.id.senderSatusImg);

        final JobItemViewEntity selectedItem = getItem(pos);
        // getObj must hold an InPacketEntity2_6_5, or the cast throws.
        final InPacketEntity2_6_5 object = (InPacketEntity2_6_5)selectedItem.getObj();
        object.getSender();

        // When the job's recipient is the logged-in user, the panel is hidden and no tap listener
        // is set; a recipient id of 0 never matches. This needs the user info and its id to be
        // present.
        if (selectedItem.getRecipientId() != 0 && selectedItem.getRecipientId() == User.getInstance().getUserInfo().getId().intValue()) {
            senderStatusLayout.setVisibility(View.GONE);
            return;
        }
        senderStatusLayout.setVisibility(View.VISIBLE);

        // Only a job not in dispute gets an action. Status 1 shows the picking-up icon and reports
        // delivering, status 2 shows the delivering icon and reports completion, and any other
        // case hides the panel.
        if (selectedItem.getStatus() == 1 && !selectedItem.isDispute()) {
            senderStatusImg.setImageResource(R.drawable.ic_pickingup_white);
            senderStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSwipeJobOperation != null) {
                        mSwipeJobOperation.onSwipeJobDelivering(selectedItem);
                    }
                    swipeLayout.close();
                }
            });
        }else if (selectedItem.getStatus() == 2 && !selectedItem.isDispute()) {
            senderStatusImg.setImageResource(R.drawable.job_state_delivering_swipe);
            senderStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSwipeJobOperation != null) {
                        mSwipeJobOperation.onSwipeJobComplete(selectedItem);
                    }
                    swipeLayout.close();
                }
            });
        }else {
            senderStatusLayout.setVisibility(View.GONE);
        }
    }

    public interface SwipeJobOperation {
        void onSwipeJobSenderComplete(JobItemViewEntity item);
        void onSwipeJobDelivering(JobItemViewEntity item);
        void onSwipeJobComplete(JobItemViewEntity item);
    }
}
