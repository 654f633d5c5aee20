/*
 * Shows one pickup or drop-off address of a job, or one route stop, in injected child views, and
 * passes taps to a single AddressItemClickListener. fillJobViews stores the job and which side to
 * show, resets the collapsed flag and arrow, then calls fillAddressView, which rebuilds every
 * field from that stored state. The expand button and the search icon read the same stored fields
 * when tapped, so fillJobViews must run before the search icon is tapped. fillRouteLocation is a
 * separate, reduced path: it sets only the icon, the suburb text, the time and the divider lines,
 * hides the rest, and stores no job.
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

public class JobDetailAddressItemView extends SCBaseView {

	/**
	 * Job from the last accepted fillJobViews call; while it is null, fillAddressView returns
	 * without touching any view.
	 */
	private InPacketEntity2_6_3 mJobDetail;
	private AddressItemClickListener mItemClickListener;
	/**
	 * Selects the pickup or the arrival address of mJobDetail, both in fillAddressView and at
	 * click time in the search handler.
	 */
	private boolean isPickUp;
	
	/**
	 * True means collapsed: company, unit, search icon and the time/navigate row are hidden, and
	 * the street text falls back to the suburb line. The expand button toggles it and fillJobViews
	 * resets it.
	 */
	private boolean mAddressNotExpanded;
	
	@InjectView(id = R.id.time_and_navigate_layout)
	private RelativeLayout timeAndNavigateView;
	
	@InjectView(id = R.id.contact_content_layout)
	private LinearLayout contactContentLayout;
	
	@InjectView(id = R.id.item_content_view)
	private LinearLayout contentView;
	
	@InjectView(id = R.id.company_name_tv)
	private TextView companyNameTv;
	
	@InjectView(id = R.id.address_type_iv)
	private ImageView addressTypeIv;
	
	@InjectView(id = R.id.address_unit_tv)
	private TextView unitTv;

	@InjectView(id = R.id.address_street_tv)
	private TextView streetTv;
	
	@InjectView(id = R.id.pick_time_tv)
	private TextView pickTimeTv;

	@InjectView(id = R.id.pick_navigate_view)
	private CircleMarginBtnView navigateView;

	@InjectView(id = R.id.address_note_iv)
	private ImageView addressNoteIv;

	@InjectView(id = R.id.address_line_view)
	private View addressLineV;
	
	@InjectView(id = R.id.address_bottom_line)
	private View addressBottomLineV;
	
	@InjectView(id = R.id.googleSearchIcon)
	private ImageView googleSearchIcon;
	
	@InjectView(id = R.id.eta_layout)
	private RelativeLayout etaRLayout;
	
	@InjectView(id = R.id.eta_key_tv)
	private TextView etaKeyTv;
	
	@InjectView(id = R.id.eta_value_tv)
	private TextView etaValueTv;

	@InjectView(id = R.id.job_address_expand_ib)
	private ImageButton addressExpandIb;
	private boolean isGuideViewFlag = true;
	
	public JobDetailAddressItemView(Context context) {
		super(context);
		// Listeners are attached once here; they read the stored fields only when tapped, so no
		// job is needed yet.
		initViews();
	}

	void initViews(){
		navigateView.setText("Navigate");
		navigateView.setLeftImg(R.drawable.ic_navigate);

		addressExpandIb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The down arrow marks the collapsed state; the whole item is redrawn from the
				// stored job rather than patched.
				mAddressNotExpanded = !mAddressNotExpanded;

				addressExpandIb.setImageResource(mAddressNotExpanded ? R.drawable.ic_job_arrow_down : R.drawable.ic_job_arrow_up);
				fillAddressView();
			}
		});
		
		googleSearchIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The address is chosen at tap time, so it follows the latest fillJobViews call.
				Address address = isPickUp ? 
						mJobDetail.getPickupAddress() : mJobDetail.getArrivalAddress();
				if (mItemClickListener != null) {
					mItemClickListener.onGoogleSearchAddress(address.getFullAddress());
				}
			}
		});
	}
	
	public void setAddressItemClickListener(AddressItemClickListener listener) {
		mItemClickListener = listener;
	}
	
	public void fillJobViews(InPacketEntity2_6_3 jobDetail, boolean isPickup) {
		// A null job or a job with no pickup address leaves the view and all stored state
		// unchanged.
		if (jobDetail == null || jobDetail.getPickupAddress() == null ) {
			return;
		}
		mJobDetail = jobDetail;
		isPickUp = isPickup;
		// Only a pickup item with status 2 starts collapsed; every other combination starts
		// expanded. For example, a drop-off item with status 2 is expanded with the up arrow.
		if (isPickUp && mJobDetail.getStatus() == 2) {
			mAddressNotExpanded = true;
			addressExpandIb.setImageResource(R.drawable.ic_job_arrow_down);
		} else {
			mAddressNotExpanded = false;
			addressExpandIb.setImageResource(R.drawable.ic_job_arrow_up);
		}
		// With status 0 the button is hidden, so the item stays expanded as set above.
		addressExpandIb.setVisibility(mJobDetail.getStatus() == 0 ? View.GONE : View.VISIBLE);
		fillAddressView();
	}
	
	void fillAddressView(){
		
		if (mJobDetail == null) {
			return;
		}
		
		Address address = isPickUp ? 
				mJobDetail.getPickupAddress() : mJobDetail.getArrivalAddress();

		if (Utils.isBlankStr(address.getCompanyName()) ||  mAddressNotExpanded) {
			companyNameTv.setVisibility(View.GONE);
		} else {
			companyNameTv.setText(address.getCompanyName());
			companyNameTv.setVisibility(View.VISIBLE);
		}
		
		//set address type image icon
		if (isPickUp) {
			// The bold side follows the status: pickup text is bold at status 1, drop-off text at
			// status 2.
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
		
		if(Utils.isBlankStr(address.getUnit()) ||  mAddressNotExpanded){
			unitTv.setVisibility(View.GONE);
		} else {
			unitTv.setText(address.getUnit());
			unitTv.setVisibility(View.VISIBLE);
		}
		
		if (Utils.isBlankStr(address.getFullAddress()) ||  mAddressNotExpanded) {
			googleSearchIcon.setVisibility(View.GONE);
		} else {
			googleSearchIcon.setVisibility(View.VISIBLE);
		}
		

		if (mAddressNotExpanded) {
			// In the collapsed state the arrow gets 10dp side and bottom padding and 5dp top
			// padding, converted to pixels.
			addressExpandIb.setPadding(Utils.dipToPixels(mContext, 10), Utils.dipToPixels(mContext, 5), 
					Utils.dipToPixels(mContext, 10), Utils.dipToPixels(mContext, 10));
		}
		
		streetTv.setText(getAddressInfo(address));

		// The row is hidden when collapsed, or when the status is above 0 and the address is
		// empty; at status 0 an empty address still shows it.
		if ((mJobDetail.getStatus() > 0 && address.isEmptyAddress()) || mAddressNotExpanded) {
			timeAndNavigateView.setVisibility(View.GONE);
		} else {
			timeAndNavigateView.setVisibility(View.VISIBLE);
			if (isPickUp) {
				// For pickup at status above 1, the fixed "Picked up" label replaces the formatted
				// time.
				if (mJobDetail.getStatus() > 1) {
					pickTimeTv.setText("Picked up");
				} else {
					pickTimeTv.setText(Utils.formatSubJobPickUpOrDropOffDate(mJobDetail.getPickupTime(), isPickUp));
				}
			} else {
				pickTimeTv.setText(Utils.formatSubJobPickUpOrDropOffDate(mJobDetail.getArrivalTime(), isPickUp));
			}
			// The time label's right margin leaves room for the controls on its right: 130dp when
			// the note icon is shown, 90dp otherwise.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The note icon appears when the note has non-blank text or an image.
			if (address.getNote() != null && (!Utils.isBlankStr(address.getNote().getText()) 
					|| address.getNote().getImage() != null)) {
				addressNoteIv.setVisibility(View.VISIBLE);
				addressNoteIv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mItemClickListener != null) {
							mItemClickListener.onAddressNoteClick(address.getNote());
						}
					}
				});
				params.setMargins(0, 0, Utils.dipToPixels(mContext, 130), 0);
			} else {
				addressNoteIv.setVisibility(View.GONE);
				params.setMargins(0, 0, Utils.dipToPixels(mContext, 90), 0);
			}
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			pickTimeTv.setLayoutParams(params);

		}

		//set navigator button visibility
		if (mJobDetail.getStatus() != 0 && !User.getInstance().isAssignByOtherJob(mJobDetail)) {
			navigateView.setVisibility(View.VISIBLE);
		} else {
			navigateView.setVisibility(View.GONE);
		}
		
		// ETA is shown for the same side and status pairs that make the text bold, so the key text
		// can be picked from the status alone.
		if ( (isPickUp && mJobDetail.getStatus() == 1) || 
				(!isPickUp && mJobDetail.getStatus() == 2) ) {
			etaRLayout.setVisibility(View.VISIBLE);
			etaKeyTv.setText((mJobDetail.getStatus() == 1 ? "Pick up time(ETA):" : "Arrival time(ETA):"));
			
			// If the matching expected time is blank, etaValueTv keeps whatever text it already
			// had.
			if (mJobDetail.getStatus() == 1 && !Utils.isBlankStr(mJobDetail.getExpectedPickupTime())) {
				etaValueTv.setText(Utils.formatPpostDate(mJobDetail.getExpectedPickupTime()));
			} else if (mJobDetail.getStatus() == 2 && 
					!Utils.isBlankStr(mJobDetail.getExpectedArrivalTime())) {
				etaValueTv.setText(Utils.formatPpostDate(mJobDetail.getExpectedArrivalTime()));
			}
		} else {
			etaRLayout.setVisibility(View.GONE);
		}
		
		// Cleared first so that each refill, such as an expand toggle, does not add a second set
		// of contact rows.
		contactContentLayout.removeAllViews();
		if (address.getContacts() == null || address.getContacts().isEmpty()) {
			contactContentLayout.setVisibility(View.GONE);
		} else {
			contactContentLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < address.getContacts().size(); i++) {
				// Captured per row so each number tap reports that row's number and the current
				// side.
				final AddressContact addressContact = address.getContacts().get(i);
				AddressContactItemView contactItemView = new AddressContactItemView(mContext);
				contactItemView.setContactName(addressContact.getContactName());
				contactItemView.setContactNum(addressContact.getContactNumber());
				contactItemView.setContactNumClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mItemClickListener != null) {
							mItemClickListener.onContactNumClick(addressContact.getContactNumber(), isPickUp);
						}
					}
				});
				contactContentLayout.addView(contactItemView);
			}
		}
		
		// Pickup items always show both divider lines; drop-off items always hide them.
		if (isPickUp) {
			addressLineV.setVisibility(View.VISIBLE);
			addressBottomLineV.setVisibility(View.VISIBLE);
		} else {
			addressLineV.setVisibility(View.GONE);
			addressBottomLineV.setVisibility(View.GONE);
		}
		
		// Replaced on every refill so the tap navigates to the address of the current job and
		// side.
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
	 * Fake bold sets the flag on each TextView's Paint instead of changing its typeface.
	 */
	void setAddressInfoBold(boolean isBold){
		companyNameTv.getPaint().setFakeBoldText(isBold);
		unitTv.getPaint().setFakeBoldText(isBold);
		streetTv.getPaint().setFakeBoldText(isBold);
	}
	
	/**
	 * A type equal to "pickup" selects pickup icons; any other value, including null, selects
	 * drop-off icons. When isLast is true, both divider lines are hidden under the final stop.
	 */
	public void fillRouteLocation(RouteLocation rl, boolean isLast){
		boolean isPickup = "pickup".equals(rl.getType());
		Address address = rl.getAddress();
		if (isPickup) {
			setPickUpAddressTypeImg(address.getCategory());
		} else {
			setDropOffAddressTypeImg(address.getCategory());
		}
		
		companyNameTv.setVisibility(View.GONE);
		unitTv.setVisibility(View.GONE);
		googleSearchIcon.setVisibility(View.GONE);
		
		streetTv.setText(Utils.formatSuburbAndPostCode(rl.getAddress()));
		pickTimeTv.setText(Utils.formatSubJobPickUpOrDropOffDate(rl.getPlanTime(), isPickup));

		addressLineV.setVisibility(isLast ? View.GONE : View.VISIBLE);
		
		navigateView.setVisibility(View.GONE);
		addressBottomLineV.setVisibility(isLast ? View.GONE : View.VISIBLE);
		etaRLayout.setVisibility(View.GONE);
		contactContentLayout.setVisibility(View.GONE);
	}
	
	// category: 1 office, 2 hospital, 3 school, otherwise house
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
		// The tap handler is replaced on each call and reports true for pickup, matching the
		// drop-off variant below, which reports false.
		addressTypeIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onAddressTypeClick(true);
				}
			}
		});
	}
	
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
		addressTypeIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onAddressTypeClick(false);
				}
			}
		});
	}
	
	/**
	 * Returns "Empty" for a drop-off item with status above 0 and an empty arrival address. It
	 * returns only the suburb line at status 0, when another runner is assigned, or when
	 * collapsed. If the runner or the user info is null, the runner check is skipped and the
	 * street is shown. Example: an expanded item with address1 "12 Main St" gives "12 Main St", a
	 * newline, then the suburb line.
	 */
	String getAddressInfo(Address address) {
		String addressInfo = null;
		if (!isPickUp && mJobDetail.getStatus() > 0 && mJobDetail.getArrivalAddress().isEmptyAddress()) {
			return "Empty";
		}
		// only the assigned runner sees the street line
		if (mJobDetail.getStatus() == 0 || (mJobDetail.getRunner() != null
				&& User.getInstance().getUserInfo() != null 
				&& mJobDetail.getRunner().getId() != User.getInstance().getUserInfo().getId().intValue()) ||
				mAddressNotExpanded) {
			addressInfo = Utils.formatAddrSuburb(address);
		} else {
			String street = address.getAddress1();
			if (!Utils.isBlankStr(street)) {
				addressInfo = String.format("%s\n%s", street, Utils.formatAddrSuburb(address));
			} else {
				addressInfo = Utils.formatAddrSuburb(address);
			}
		}
		return addressInfo;
	}
	
	/**
	 * Each call site checks the listener for null first, so with no listener set, taps do nothing.
	 */
	public interface AddressItemClickListener {
		
		public void onNavigateClick(Address address);
		
		public void onAddressNoteClick(AddressNote note);
		
		public void onAddressTypeClick(boolean isPickup);
		
		public void onContactNumClick(String number, boolean isPickup);
		
		public void onGoogleSearchAddress(String address);
	}
	
	/**
	 * Lets callers reach the item_content_view container directly.
	 */
	public LinearLayout getContentView(){
		return contentView;
	}
	
	
}
