/*
 * Binds one pickup or drop-off address from a job packet into a row of injected views, and turns
 * taps on it into calls on an AddressItemClickListener. fillJobViews stores the job and the
 * pickup/drop-off choice and sets the initial collapsed state. fillAddressView then rebuilds every
 * section from those three fields, and the expand button toggles the collapsed flag and rebuilds
 * again. The state is shared with the hosting JobDetailNewActivity through setViewHeight and its
 * info view's note count. The two fillRouteLocation overloads reuse the same row for route
 * summaries without touching the stored job.
 */
package au.com.ixtenex.view;

import android.view.View;
import android.view.ViewGroup;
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
import au.com.ixtenex.model.inpacket.base.RouteSummaryItem;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobDetailNewAddressItemView extends SCBaseView {

    @InjectView(id = R.id.item_content_view)
    private LinearLayout contentView;
    @InjectView(id = R.id.job_address_expand_ib)
    private ImageButton addressExpandIb;
    @InjectView(id = R.id.company_name_tv)
    private TextView companyNameTv;
    @InjectView(id = R.id.address_type_iv)
    private ImageView addressTypeIv;
    @InjectView(id = R.id.address_unit_tv)
    private TextView unitTv;
    @InjectView(id = R.id.googleSearchIcon)
    private ImageView googleSearchIcon;
    @InjectView(id = R.id.address_street_tv)
    private TextView streetTv;
    @InjectView(id = R.id.pick_time_tv)
    private TextView pickTimeTv;
    @InjectView(id = R.id.pick_view_store)
    private CircleMarginBtnView viewStore;
    @InjectView(id = R.id.pick_navigate_view)
    private CircleMarginBtnView navigateView;
    @InjectView(id = R.id.time_and_navigate_layout)
    private RelativeLayout timeAndNavigateView;
    @InjectView(id = R.id.address_line_view)
    private View addressLineV;
    @InjectView(id = R.id.address_bottom_line)
    private View addressBottomLineV;

    // eta
    @InjectView(id = R.id.eta_layout)
    private RelativeLayout etaRLayout;
    @InjectView(id = R.id.eta_key_tv)
    private TextView etaKeyTv;
    @InjectView(id = R.id.eta_value_tv)
    private TextView etaValueTv;
    @InjectView(id = R.id.address_note_iv)
    private ImageView addressNoteIv;

    @InjectView(id = R.id.contact_content_layout)
    private LinearLayout contactContentLayout;

    /**
     * Null means every tap handler here does nothing, because each one checks for null before
     * calling.
     */
    private AddressItemClickListener mItemClickListener;
    /**
     * Receives setViewHeight on every collapse change, and its jobDetailNewInfoView gets a
     * note-count refresh whenever an expanded row is filled.
     */
    private JobDetailNewActivity jobDetailNewActivity;

    /**
     * Stays null until fillJobViews accepts a job, and fillAddressView returns at once while it is
     * null.
     */
    private InPacketEntity2_6_3 mJobDetail;
    /**
     * True means collapsed: company, unit, search icon and the time/navigate row are hidden, and
     * getAddressInfo returns only the short suburb form.
     */
    private boolean mAddressNotExpanded;
    /**
     * Chooses between getPickupAddress and getArrivalAddress everywhere the row reads an address,
     * including the search-icon tap.
     */
    private boolean isPickUp;
    private boolean isGuideViewFlag = true;


    /**
     * initViews dereferences the injected fields, so they must already be bound when
     * super(context) returns.
     */
    public JobDetailNewAddressItemView(JobDetailNewActivity context) {
        super(context);
        jobDetailNewActivity = context;
        initViews();
    }

    void initViews() {
        viewStore.setText("Instructions");
        viewStore.setLeftImg(R.drawable.ic_view_store);
        navigateView.setText("Navigate");
        navigateView.setLeftImg(R.drawable.ic_navigate);

        // The order is: flip the flag, swap the arrow, tell the activity the new state, then
        // refill so the visibility matches the flag.
        addressExpandIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddressNotExpanded = !mAddressNotExpanded;
                addressExpandIb.setImageResource(mAddressNotExpanded ? R.drawable.ic_job_arrow_down : R.drawable.ic_job_arrow_up);
                jobDetailNewActivity.setViewHeight(mAddressNotExpanded);
                fillAddressView();
            }
        });

        googleSearchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is picked the same way fillAddressView picks it, so the search uses
                // the address the row is showing.
                Address address = null;
                if (isPickUp) {
                    address = mJobDetail.getPickupAddress();
                } else {
                    address = mJobDetail.getArrivalAddress();
                }

                if (mItemClickListener != null) {
                    mItemClickListener.onGoogleSearchAddress(address.getFullAddress());
                }
            }
        });
    }


    public void setAddressItemClickListener(AddressItemClickListener l) {
        mItemClickListener = l;
    }


    /**
     * If the job or its pickup address is null, nothing changes, not even the stored job, so the
     * row keeps its earlier content.
     */
    public void fillJobViews(InPacketEntity2_6_3 jobDetail, boolean isPickUp) {

        if (jobDetail == null || jobDetail.getPickupAddress() == null) {
            return;
        }

        this.mJobDetail = jobDetail;
        this.isPickUp = isPickUp;

        // Only a pickup row at status 2 starts collapsed. For example, a pickup row at status 2
        // shows the down arrow and hidden details, and a drop-off row at status 2 starts expanded.
        if (isPickUp && this.mJobDetail.getStatus() == 2) {
            mAddressNotExpanded = true;
            addressExpandIb.setImageResource(R.drawable.ic_job_arrow_down);
        } else {
            mAddressNotExpanded = false;
            addressExpandIb.setImageResource(R.drawable.ic_job_arrow_up);
        }

        // Unlike the tap handler, this refills first and then reports the flag to the activity.
        fillAddressView();
        jobDetailNewActivity.setViewHeight(mAddressNotExpanded);

        // At status 0 the expand button is gone, so the row stays in whatever state was just set.
        addressExpandIb.setVisibility(this.mJobDetail.getStatus() == 0 ? View.GONE : View.VISIBLE);

    }


    /**
     * Each call sets the visibility of each section and clears the contact list before adding to
     * it, so repeated calls never stack extra contact rows.
     */
    void fillAddressView() {
        if (this.mJobDetail == null) {
            return;
        }

        Address address;
        if (isPickUp) {
            address = this.mJobDetail.getPickupAddress();
        } else {
            address = this.mJobDetail.getArrivalAddress();
        }
        // companyName
        if (Utils.isBlankStr(address.getCompanyName()) || mAddressNotExpanded) {
            companyNameTv.setVisibility(View.GONE);
        } else {
            companyNameTv.setText(address.getCompanyName());
            companyNameTv.setVisibility(View.VISIBLE);
        }

        // addressType icon
        if (isPickUp) {
            setPickUpAddressTypeImg(address.getCategory());
            if (this.mJobDetail.getStatus() == 1) {
                setAddressInfoBold(true);
            } else {
                setAddressInfoBold(false);
            }
        } else {
            setDropOffAddressTypeImg(address.getCategory());
            if (this.mJobDetail.getStatus() == 2) {
                setAddressInfoBold(true);
            } else {
                setAddressInfoBold(false);
            }
        }

        // unit
        if (Utils.isBlankStr(address.getUnit()) || mAddressNotExpanded) {
            unitTv.setVisibility(View.GONE);
        } else {
            unitTv.setText(address.getUnit());
            unitTv.setVisibility(View.VISIBLE);
        }

        // google search icon
        if (Utils.isBlankStr(address.getFullAddress()) || mAddressNotExpanded) {
            googleSearchIcon.setVisibility(View.GONE);
        } else {
            googleSearchIcon.setVisibility(View.VISIBLE);
        }

        // expandIcon padding
        if (mAddressNotExpanded) {
            // Margins of 10, 5, 10 and 10 dp are converted to pixels for the current display
            // density.
            addressExpandIb
                    .setPadding(Utils.dipToPixels(mContext, 10), Utils.dipToPixels(mContext, 5), Utils.dipToPixels(mContext, 10),
                            Utils.dipToPixels(mContext, 10));
        }

        // address info
        streetTv.setText(getAddressInfo(address));

        // time and navigate layout
        if ((this.mJobDetail.getStatus() > 0 && address.isEmptyAddress())
                || mAddressNotExpanded) {
            timeAndNavigateView.setVisibility(View.GONE);
        } else {
            timeAndNavigateView.setVisibility(View.VISIBLE);
            if (isPickUp) {
                // Once the status is above 1, a pickup row shows the fixed text "Picked up"
                // instead of the formatted time.
                if (this.mJobDetail.getStatus() > 1) {
                    pickTimeTv.setText("Picked up");
                } else {
                    pickTimeTv.setText(Utils.formatSubJobPickUpOrDropOffDate(this.mJobDetail.getPickupTime(), isPickUp));
                }
            } else {
                pickTimeTv.setText(Utils.formatSubJobPickUpOrDropOffDate(this.mJobDetail.getArrivalTime(), isPickUp));
            }
            if (this.mJobDetail != null) {
                // This refreshes the activity's note counts from this job each time an expanded
                // row is filled.
                jobDetailNewActivity.jobDetailNewInfoView.setNoteGroupItemNumbers(this.mJobDetail);
            }

            // New wrap-content params replace the time view's params each fill. The right margin
            // is 90 dp without the note icon and 130 dp with it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // A note counts as absent when it is null, or when its text is blank and its image is
            // null.
            if (address.getNote() == null ||
                    (Utils.isBlankStr(address.getNote().getText()) && address.getNote().getImage() == null)) {
                addressNoteIv.setVisibility(View.GONE);
                layoutParams.setMargins(0, 0, Utils.dipToPixels(mContext, 90), 0);

            } else {
                addressNoteIv.setVisibility(View.VISIBLE);
                // The listener captures this fill's address, so a tap reports the note of the
                // address shown at fill time.
                addressNoteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onAddressNoteClick(address.getNote());
                        }
                    }

                });
                layoutParams.setMargins(0, 0, Utils.dipToPixels(mContext, 130), 0);
            }
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            pickTimeTv.setLayoutParams(layoutParams);

        }

        // navigateView
        if (this.mJobDetail.getStatus() == 0 || User.getInstance().isAssignByOtherJob(
                this.mJobDetail)) {
            navigateView.setVisibility(View.GONE);
            setViewStoreBtnVisibility(false);
        } else {
            navigateView.setVisibility(View.VISIBLE);
            setViewStoreBtnVisibility(isPickUp);
        }

        // eta layout
        if ((isPickUp
                && this.mJobDetail.getStatus() == 1)
                || (!isPickUp
                && this.mJobDetail.getStatus() == 2)) {

            etaRLayout.setVisibility(View.VISIBLE);
            etaKeyTv.setText(
                    this.mJobDetail.getStatus() == 1 ? "Pick up time(ETA):" : "Arrival time(ETA):");

            // A blank expected time leaves etaValueTv holding whatever text it had before.
            if (this.mJobDetail.getStatus() == 1
                    && !Utils.isBlankStr(this.mJobDetail.getExpectedPickupTime())) {
                etaValueTv.setText(Utils.formatPpostDate(this.mJobDetail.getExpectedPickupTime()));
            } else if (this.mJobDetail.getStatus() == 2
                    && !Utils.isBlankStr(this.mJobDetail.getExpectedArrivalTime())) {
                etaValueTv.setText(Utils.formatPpostDate(this.mJobDetail.getExpectedArrivalTime()));
            }
        } else {
            etaRLayout.setVisibility(View.GONE);
        }

        // contacts info
        contactContentLayout.removeAllViews();
        if (address.getContacts() == null || address.getContacts().isEmpty()) {
            contactContentLayout.setVisibility(View.GONE);

        } else {
            contactContentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < address.getContacts().size(); i++) {
                final AddressContact addressContact = address.getContacts().get(i);
                // Each contact gets its own view and captured AddressContact, so a tap reports
                // that contact's number together with the row's isPickUp.
                AddressContactItemView addressContactItemView = new AddressContactItemView(mContext);
                addressContactItemView.setContactName(addressContact.getContactName());
                addressContactItemView.setContactNum(addressContact.getContactNumber());
                addressContactItemView.setContactNumClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onContactNumClick(addressContact.getContactNumber(), isPickUp);
                        }
                    }

                });

                contactContentLayout.addView(addressContactItemView);
            }

        }

        // line
        if (isPickUp) {
            // Both divider lines show only on pickup rows in the job view.
            addressLineV.setVisibility(View.VISIBLE);
            addressBottomLineV.setVisibility(View.VISIBLE);
        } else {
            addressLineV.setVisibility(View.GONE);
            addressBottomLineV.setVisibility(View.GONE);
        }

        // button btn click listener
        viewStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onViewStoreClick(address);
                }
            }
        });
        navigateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onNavigateClick(address);
                }

            }
        });
    }

    /**
     * Even on a drop-off row, visibility depends on the pickup address's note. The button is
     * visible only when the argument is true and that note is non-null.
     */
    void setViewStoreBtnVisibility(boolean visiable) {
        if (visiable) {
            if (mJobDetail != null && mJobDetail.getPickupAddress() != null &&
                    mJobDetail.getPickupAddress().getNote() != null) {
                viewStore.setVisibility(View.VISIBLE);
            } else {
                viewStore.setVisibility(View.GONE);
            }
        } else {
            viewStore.setVisibility(View.GONE);
        }
    }


    /**
     * Fake bold is set on each TextView's Paint, so it affects all the text those three views
     * draw.
     */
    void setAddressInfoBold(boolean bold) {
        companyNameTv.getPaint().setFakeBoldText(bold);
        unitTv.getPaint().setFakeBoldText(bold);
        streetTv.getPaint().setFakeBoldText(bold);
    }

    /**
     * The route location is not stored in mJobDetail, so a later fillAddressView still works from
     * the last job. A type of exactly "pickup" selects the pickup icon set, and any other value,
     * including null, selects the drop-off set.
     */
    public void fillRouteLocation(RouteLocation routeLocation, boolean lastItem) {
        Address address = routeLocation.getAddress();

        boolean isPickUp = "pickup".equals(routeLocation.getType());
        if (isPickUp) {
            setPickUpAddressTypeImg(address.getCategory());
        } else {
            setDropOffAddressTypeImg(address.getCategory());
        }
        companyNameTv.setVisibility(View.GONE);
        unitTv.setVisibility(View.GONE);
        googleSearchIcon.setVisibility(View.GONE);

        streetTv.setText(Utils.formatSuburbAndPostCode(routeLocation.getAddress()));
        pickTimeTv.setText(Utils.formatSubJobPickUpOrDropOffDate(routeLocation.getPlanTime(), isPickUp));
        // On the last item both lines are hidden; every other item shows both.
        addressLineV.setVisibility(lastItem ? View.GONE : View.VISIBLE);
        navigateView.setVisibility(View.GONE);
        addressBottomLineV.setVisibility(lastItem ? View.GONE : View.VISIBLE);

        etaRLayout.setVisibility(View.GONE);
        contactContentLayout.setVisibility(View.GONE);

    }

    /**
     * getAddressType goes through Integer.valueOf, so a non-numeric or null string throws
     * NumberFormatException before any view changes. Text and plan time are shown exactly as
     * given.
     */
    public void fillRouteLocation(RouteSummaryItem routeLocation, boolean lastItem) {
        boolean isPickUp = "pickup".equals(routeLocation.getType());
        if (isPickUp) {
            setPickUpAddressTypeImg(Integer.valueOf(routeLocation.getAddressType()));
        } else {
            setDropOffAddressTypeImg(Integer.valueOf(routeLocation.getAddressType()));
        }
        companyNameTv.setVisibility(View.GONE);
        unitTv.setVisibility(View.GONE);
        googleSearchIcon.setVisibility(View.GONE);

        streetTv.setText(routeLocation.getText());
        pickTimeTv.setText(routeLocation.getPlanTime());
        addressLineV.setVisibility(lastItem ? View.GONE : View.VISIBLE);
        setViewStoreBtnVisibility(false);
        navigateView.setVisibility(View.GONE);
        addressBottomLineV.setVisibility(lastItem ? View.GONE : View.VISIBLE);

        etaRLayout.setVisibility(View.GONE);
        contactContentLayout.setVisibility(View.GONE);

    }


    /**
     * Categories 1, 2 and 3 map to three drawables, and every other value, including 0 or a
     * negative number, falls back to ic_job_pickup_house. The tap reports true.
     */
    public void setPickUpAddressTypeImg(int type) {
        if (type == 1) {
            addressTypeIv.setImageResource(R.drawable.ic_job_pickup_office);
        } else if (type == 2) {
            addressTypeIv.setImageResource(R.drawable.ic_job_pickup_hospital);
        } else if (type == 3) {
            addressTypeIv.setImageResource(R.drawable.ic_job_pickup_school);
        } else {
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
     * This is the same mapping with drop-off drawables. The tap reports false, which lets the
     * listener tell the two row kinds apart.
     */
    public void setDropOffAddressTypeImg(int type) {
        if (type == 1) {
            addressTypeIv.setImageResource(R.drawable.ic_job_dropoff_office);
        } else if (type == 2) {
            addressTypeIv.setImageResource(R.drawable.ic_job_dropoff_hospital);
        } else if (type == 3) {
            addressTypeIv.setImageResource(R.drawable.ic_job_dropoff_school);
        } else {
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
     * mJobDetail must be non-null. "Empty" wins first: a drop-off row above status 0 whose arrival
     * address is empty. Next, the short suburb form is returned at status 0, when the runner's id
     * differs from the logged-in user's id, or when collapsed. A null runner or null user info
     * skips the id test.
     */
    String getAddressInfo(Address address) {
        // Dropoff Address 为empty, 显示Empty
        if (!isPickUp && mJobDetail.getStatus() > 0
                && mJobDetail.getArrivalAddress().isEmptyAddress()) {
            return "Empty";
        }

        if (mJobDetail.getStatus() == 0 ||
                (mJobDetail.getRunner() != null &&
                        User.getInstance().getUserInfo()
                                != null
                        && mJobDetail.getRunner()
                        .getId()
                        != User.getInstance()
                        .getUserInfo().getId().intValue())
                || mAddressNotExpanded) {
            return Utils.formatAddrSuburb(address);
        } else {
            String addrStr = null;
            // Address line 1 above the suburb line when present
            String addr1 = address.getAddress1();
            if (!Utils.isBlankStr(addr1)) {
                // For example, an address1 of "12 Main St" gives "12 Main St", a newline, then the
                // suburb line.
                addrStr = String.format("%s\n%s", addr1, Utils.formatAddrSuburb(address));
            } else {
                addrStr = Utils.formatAddrSuburb(address);
            }
            return addrStr;
        }
    }

    /**
     * Returns the injected root layout so callers can work with the row's container directly.
     */
    public LinearLayout getContentView() {
        return contentView;
    }

    /**
     * Address 相关item点击监听接口
     */
    public interface AddressItemClickListener {
        /**
         * Receives the tapped number and whether it came from a pickup row.
         */
        void onContactNumClick(String num, boolean isPickUp);

        /**
         * Receives the address bound by the latest fillAddressView.
         */
        void onViewStoreClick(Address address);

        void onNavigateClick(Address address);

        void onAddressTypeClick(boolean isPickUp);

        /**
         * Called only when the note has non-blank text or an image.
         */
        void onAddressNoteClick(AddressNote note);

        /**
         * Receives getFullAddress of the address chosen by isPickUp at tap time.
         */
        void onGoogleSearchAddress(String fullAddress);
    }
}
