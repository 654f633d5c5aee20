/*
 * Renders one address of a job, either the pickup side or the arrival side, as a list item. It can
 * also render a lighter route-location entry. fillJobViews stores the job and the chosen side and
 * sets the initial collapsed state. It then calls fillAddressView, which redraws every part from
 * those three fields. The expand button flips the collapsed flag and calls fillAddressView again.
 * Clicks on contacts, navigate, the type icon, the search icon and the note icon are forwarded to
 * the single AddressItemClickListener, if one is set. fillRouteLocation does not use the job
 * fields.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.AddressContact;
import au.com.ixtenex.model.inpacket.base.AddressNote;
import au.com.ixtenex.model.inpacket.base.RouteLocation;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * 介绍： pick run detail 地址选项view
 */
public class PickRunDetailAddressItemView extends SCBaseView {

    /**
     * Callbacks for the item's clickable parts; every call site first checks that a listener was
     * set, so none of these fire without one. The boolean arguments tell the caller whether the
     * clicked item shows the pickup side.
     */
    public interface AddressItemClickListener {
        void onContactNumClick(String num, boolean isPickAddress);

        void onNavigateClick(Address address);

        void onAddressTypeClick(boolean isPickAddress);

        /**
         * Receives the full address string of the side currently shown, taken when the search icon
         * is clicked.
         */
        void onGoogleSearchAddress(String address);

        void onAddressNoteClick(AddressNote note);
    }

    @InjectView(id = R.id.address_type_iv)
    private ImageView addressTypeIv;
    @InjectView(id = R.id.googleSearchIcon)
    private ImageView googleSearchIcon;
    @InjectView(id = R.id.company_name_tv)
    private TextView companyNameTv;
    @InjectView(id = R.id.address_unit_tv)
    private TextView unitTv;
    @InjectView(id = R.id.address_street_tv)
    private TextView streetTv;
    @InjectView(id = R.id.pick_navigate_view)
    private CircleMarginBtnView navigateView;

    @InjectView(id = R.id.contact_content_layout)
    private LinearLayout contactContentLayout;

    @InjectView(id = R.id.address_line_view)
    private View addressLineV;
    @InjectView(id = R.id.address_bottom_line)
    private View addressBottomLineV;

    /**
     * Job being rendered; null until fillJobViews accepts one, and fillAddressView returns early
     * while it is null.
     */
    private InPacketEntity2_6_3 mJobDetail;

    /**
     * Picks the pickup address when true and the arrival address when false, both for rendering
     * and for the search click.
     */
    private boolean isPickUp;

    @InjectView(id = R.id.item_content_view)
    private LinearLayout contentView;

    private boolean isGuideViewFlag = true;

    @InjectView(id = R.id.eta_layout)
    private RelativeLayout etaRLayout;
    @InjectView(id = R.id.eta_key_tv)
    private TextView etaKeyTv;
    @InjectView(id = R.id.eta_value_tv)
    private TextView etaValueTv;

    @InjectView(id = R.id.time_and_navigate_layout)
    private RelativeLayout timeAndNavigateView;

    @InjectView(id = R.id.pick_time_tv)
    private TextView pickTimeTv;

    @InjectView(id = R.id.job_address_expand_ib)
    private ImageButton addressExpandIb;

    @InjectView(id = R.id.address_note_iv)
    private ImageView addressNoteIv;


    /**
     * True means collapsed: company name, unit, search icon and the time/navigate row are hidden,
     * and the street text is shortened to the suburb format. It is toggled by the expand button
     * and reset by fillJobViews.
     */
    private boolean mAddressNotExpanded;

    /**
     * May stay null; every click handler checks it before calling.
     */
    private AddressItemClickListener mItemClickListener;

    /**
     * initViews dereferences injected views here, so they must already be set when the super
     * constructor returns.
     */
    public PickRunDetailAddressItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Attaches only the listeners that do not depend on a particular address; listeners that
     * capture the rendered address are attached in fillAddressView.
     */
    void initViews() {
        navigateView.setText("Navigate");
        navigateView.setLeftImg(R.drawable.ic_navigate);

        addressExpandIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag drives everything else: the down arrow means collapsed, and the whole
                // item is redrawn from the new state.
                mAddressNotExpanded = !mAddressNotExpanded;
                addressExpandIb.setImageResource(mAddressNotExpanded ? R.drawable.ic_job_arrow_down : R.drawable.ic_job_arrow_up);
                fillAddressView();

            }
        });

        this.googleSearchIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Address localAddress;
                // mJobDetail and isPickUp are read at click time, so the search uses the job that
                // was filled last.
                if (PickRunDetailAddressItemView.this.isPickUp) {
                    localAddress = PickRunDetailAddressItemView.this.mJobDetail.getPickupAddress();
                } else {
                    localAddress = PickRunDetailAddressItemView.this.mJobDetail.getArrivalAddress();
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onGoogleSearchAddress(localAddress.getFullAddress());
                }
            }
        });
    }

    public void setAddressItemClickListener(AddressItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Rejects a null job or one with no pickup address and keeps the previous state. Example:
     * status 2 on the pickup side starts collapsed with a down arrow; any other combination, such
     * as status 2 on the arrival side, starts expanded.
     */
    public void fillJobViews(InPacketEntity2_6_3 job, boolean isPickUp) {
        if (job == null || job.getPickupAddress() == null) {
            return;
        }
        mJobDetail = job;
        this.isPickUp = isPickUp;

        if (isPickUp && job.getStatus() == 2) {
            mAddressNotExpanded = true;
            addressExpandIb.setImageResource(R.drawable.ic_job_arrow_down);
        } else {
            mAddressNotExpanded = false;
            addressExpandIb.setImageResource(R.drawable.ic_job_arrow_up);
        }

        // With status 0 the toggle is hidden, so the initial state set above cannot be changed by
        // the user.
        addressExpandIb.setVisibility(mJobDetail.getStatus() == 0 ? View.GONE : View.VISIBLE);

        fillAddressView();
    }


    /**
     * Can be called repeatedly, because the contact list is cleared before it is rebuilt and each
     * address-bound listener is replaced on each pass.
     */
    void fillAddressView() {
        if (mJobDetail == null) {
            return;
        }
        Address address;
        if (isPickUp) {
            address = mJobDetail.getPickupAddress();
        } else {
            address = mJobDetail.getArrivalAddress();
        }


        // The company name appears only when it is non-blank and the item is expanded.
        if (!Utils.isBlankStr(address.getCompanyName()) && !mAddressNotExpanded) {
            companyNameTv.setText(address.getCompanyName());
            companyNameTv.setVisibility(View.VISIBLE);
        } else {
            companyNameTv.setVisibility(View.GONE);
        }

        // Bold marks the side matching the job status: pickup is bold at status 1, arrival is bold
        // at status 2, and any other status leaves the text plain.
        if (isPickUp) {
            setPickUpAddressTypeImg(address.getCategory());
            if (mJobDetail.getStatus() == 1) {
                setAddressInfoBold(true);
            } else {
                setAddressInfoBold(false);
            }
        } else {
            setDropOffAddressTypeImg(address.getCategory());
            if (mJobDetail.getStatus() == 2) {
                setAddressInfoBold(true);
            } else {
                setAddressInfoBold(false);
            }
        }

        if (!Utils.isBlankStr(address.getUnit()) && !mAddressNotExpanded) {
            unitTv.setText(address.getUnit());
            unitTv.setVisibility(View.VISIBLE);
        } else {
            unitTv.setVisibility(View.GONE);
        }

        // The icon needs a non-blank full address, since that exact string is what the click
        // handler passes on.
        if (Utils.isBlankStr(address.getFullAddress()) || mAddressNotExpanded) {
            googleSearchIcon.setVisibility(View.GONE);
        } else {
            googleSearchIcon.setVisibility(View.VISIBLE);
        }


        // Extra padding is applied in the collapsed state: 10 dp left, 5 dp top, 10 dp right and
        // 10 dp bottom.
        if (mAddressNotExpanded) {
            addressExpandIb.setPadding(Utils.dipToPixels(mContext, 10),
                    Utils.dipToPixels(mContext, 5),
                    Utils.dipToPixels(mContext, 10),
                    Utils.dipToPixels(mContext, 10));
        }

        // getAddressInfo chooses between "Empty", a suburb-only line, and the street followed by
        // the suburb.
        streetTv.setText(getAddressInfo(address));
        // Because && binds tighter than ||, the row is hidden when the item is collapsed, or when
        // the status is above 0 and the address reports itself empty.
        if ((mJobDetail.getStatus() > 0
                && (address.isEmptyAddress()) || mAddressNotExpanded)) {
            timeAndNavigateView.setVisibility(View.GONE);
        } else {
            timeAndNavigateView.setVisibility(View.VISIBLE);
            if (isPickUp) {
                // On the pickup side, any status above 1 replaces the scheduled time with "Picked
                // up"; the arrival side always shows the formatted arrival time.
                if (mJobDetail.getStatus() > 1) {
                    pickTimeTv.setText("Picked up");
                } else {
                    pickTimeTv.setText(Utils.formatSubJobPickUpOrDropOffDate(mJobDetail.getPickupTime(), isPickUp));
                }
            } else {
                pickTimeTv.setText(Utils.formatSubJobPickUpOrDropOffDate(mJobDetail.getArrivalTime(), isPickUp));
            }

            // Fresh layout params on each render give the time text a wider right margin (130 dp)
            // when the note icon is shown, and 90 dp otherwise.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (address.getNote() != null) {
                // A note counts only if it has non-blank text or a non-null image; a note with
                // neither is treated like a null note and hides the icon.
                if (!Utils.isBlankStr(address.getNote().getText()) || address.getNote().getImage() != null) {
                    addressNoteIv.setVisibility(View.VISIBLE);
                    addressNoteIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemClickListener != null) {
                                // Captures the address from this render, so the click reports that
                                // address's note.
                                mItemClickListener.onAddressNoteClick(address.getNote());
                            }
                        }
                    });
                    lp.setMargins(0, 0, Utils.dipToPixels(mContext, 130), 0);
                } else {
                    addressNoteIv.setVisibility(View.GONE);
                    lp.setMargins(0, 0, Utils.dipToPixels(mContext, 90), 0);
                }
            } else {
                addressNoteIv.setVisibility(View.GONE);
                lp.setMargins(0, 0, Utils.dipToPixels(mContext, 90), 0);
            }
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            pickTimeTv.setLayoutParams(lp);
        }

        // Navigate is hidden for status 0, or when User.getInstance().isAssignByOtherJob returns
        // true for this job.
        if (mJobDetail.getStatus() == 0 || User.getInstance().isAssignByOtherJob(mJobDetail)) {
            navigateView.setVisibility(View.GONE);
        } else {
            navigateView.setVisibility(View.VISIBLE);
        }

        // 显示eta值
        if ((isPickUp && mJobDetail.getStatus() == 1)
                || (!isPickUp && mJobDetail.getStatus() == 2)) {
            etaRLayout.setVisibility(View.VISIBLE);
            // This branch runs only for pickup at status 1 or arrival at status 2, so status 1
            // picks the pickup label and status 2 picks the arrival label. The value is written
            // only when the matching expected time is non-blank.
            etaKeyTv.setText(mJobDetail.getStatus() == 1 ? "Pick up time(ETA):" : "Arrival time(ETA):");
            if (mJobDetail.getStatus() == 1 && !Utils.isBlankStr(mJobDetail.getExpectedPickupTime())) {
                etaValueTv.setText(Utils.formatPpostDate(mJobDetail.getExpectedPickupTime()));
            } else if (mJobDetail.getStatus() == 2 && !Utils.isBlankStr(mJobDetail.getExpectedArrivalTime())) {
                etaValueTv.setText(Utils.formatPpostDate(mJobDetail.getExpectedArrivalTime()));
            }
        } else {
            etaRLayout.setVisibility(View.GONE);
        }

        // Cleared first so that a redraw, such as after toggling, does not add a second copy of
        // every contact.
        contactContentLayout.removeAllViews();
        if (address.getContacts() != null && !address.getContacts().isEmpty()) {
            contactContentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < address.getContacts().size(); i++) {
                // A final copy per iteration lets each listener report its own contact's number.
                final AddressContact addressContact = address.getContacts().get(i);
                AddressContactItemView contactItemView = new AddressContactItemView(mContext);
                contactItemView.setContactName(addressContact.getContactName());
                contactItemView.setContactNum(addressContact.getContactNumber());
                contactItemView.setContactNumClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onContactNumClick(addressContact.getContactNumber(), isPickUp);
                        }
                    }
                });
                contactContentLayout.addView(contactItemView);
            }
        } else {
            contactContentLayout.setVisibility(View.GONE);
        }

        // Both separator lines are shown only on the pickup side.
        if (isPickUp) {
            addressLineV.setVisibility(View.VISIBLE);
            addressBottomLineV.setVisibility(View.VISIBLE);
        } else {
            addressLineV.setVisibility(View.GONE);
            addressBottomLineV.setVisibility(View.GONE);
        }

        // Replaced on every render so that the listener carries the address chosen in this pass.
        navigateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onNavigateClick(address);
                }
            }
        });

    }

    /**
     * Applies the paint's fake-bold flag to all three address text views together, so they always
     * share one weight.
     */
    void setAddressInfoBold(boolean isBold) {
        companyNameTv.getPaint().setFakeBoldText(isBold);
        unitTv.getPaint().setFakeBoldText(isBold);
        streetTv.getPaint().setFakeBoldText(isBold);
    }

    /**
     * @param isHideView 是否隐藏地址分割线
     */
    public void fillRouteLocation(RouteLocation routeLocation, final boolean isHideView) {
        // The side comes from the type string alone: only "pickup" counts as pickup, and any other
        // value, including null, is drawn as drop-off.
        final boolean isPickAddress = "pickup".equals(routeLocation.getType());
        Address address = routeLocation.getAddress();

        if (isPickAddress) {
            setPickUpAddressTypeImg(address.getCategory());
        } else {
            setDropOffAddressTypeImg(address.getCategory());
        }

        // Hides the parts that only make sense with a job; the time text shows the location's
        // planned time instead.
        companyNameTv.setVisibility(View.GONE);
        unitTv.setVisibility(View.GONE);
        googleSearchIcon.setVisibility(View.GONE);

        streetTv.setText(Utils.formatSuburbAndPostCode(routeLocation.getAddress()));
        pickTimeTv.setText(Utils.formatSubJobPickUpOrDropOffDate(routeLocation.getPlanTime(), isPickAddress));
        // isHideView hides both the address line and the bottom separator together.
        addressLineV.setVisibility(isHideView ? View.GONE : View.VISIBLE);
        navigateView.setVisibility(View.GONE);
        addressBottomLineV.setVisibility(isHideView ? View.GONE : View.VISIBLE);
        etaRLayout.setVisibility(View.GONE);
        contactContentLayout.setVisibility(View.GONE);
    }

    /**
     * 根据地址类型设置地址相关的图标
     */
    public void setPickUpAddressTypeImg(int addressCategory) {

        // Category codes 1, 2 and 3 map to the office, hospital and school icons; any other value,
        // such as 0 or 7, falls back to the house icon. Each call replaces the icon's click
        // listener, which reports true for the pickup side.
        if (addressCategory == 1) {
            addressTypeIv.setImageResource(R.drawable.ic_job_pickup_office);
        } else if (addressCategory == 2) {
            addressTypeIv.setImageResource(R.drawable.ic_job_pickup_hospital);
        } else if (addressCategory == 3) {
            addressTypeIv.setImageResource(R.drawable.ic_job_pickup_school);
        } else {    // 默认是家庭住址
            addressTypeIv.setImageResource(R.drawable.ic_job_pickup_house);
        }
        addressTypeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onAddressTypeClick(true);
                }
            }
        });
    }

    /**
     * Same mapping as the pickup version but with drop-off icons; the click listener reports
     * false.
     */
    public void setDropOffAddressTypeImg(int addressCategory) {

        if (addressCategory == 1) {   // office
            addressTypeIv.setImageResource(R.drawable.ic_job_dropoff_office);
        } else if (addressCategory == 2) {   // hospital
            addressTypeIv.setImageResource(R.drawable.ic_job_dropoff_hospital);
        } else if (addressCategory == 3) {   // school
            addressTypeIv.setImageResource(R.drawable.ic_job_dropoff_school);
        } else {    // 默认是家庭住址
            addressTypeIv.setImageResource(R.drawable.ic_job_dropoff_house);
        }
        addressTypeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onAddressTypeClick(false);
                }
            }
        });
    }

    /**
     * Depends on mJobDetail, so it is only called after a job is filled. The runner comparison
     * applies only when both the runner and the user info are non-null. Example: an expanded item
     * on the user's own job at status 1 with address1 "12 Main St" returns "12 Main St", a
     * newline, then the suburb format.
     */
    String getAddressInfo(Address address) {
        if (!isPickUp &&
                mJobDetail.getStatus() > 0 &&
                mJobDetail.getArrivalAddress().isEmptyAddress()) {
            return "Empty";
        } else if (mJobDetail.getStatus() == 0 ||
                (mJobDetail.getRunner() != null && User.getInstance().getUserInfo() != null && mJobDetail.getRunner().getId() != User.getInstance().getUserInfo().getId())
                || mAddressNotExpanded) {
            return Utils.formatAddrSuburb(address);
        } else {
            String street = address.getAddress1();
            String suburb = "";
            if (!Utils.isBlankStr(street)) { // 如果street为空，则只显示suburb
                suburb = String.format("%s\n%s", street, Utils.formatAddrSuburb(address));
            } else {
                suburb = Utils.formatAddrSuburb(address);
            }
            return suburb;
        }
    }

    /**
     * Exposes the item's root content layout to callers that position or style the item.
     */
    public LinearLayout getContentView() {
        return contentView;
    }

}
