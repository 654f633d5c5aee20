/*
 * A row for a current job that shows its number, address-type icon and label, company, address,
 * time window, a go-now flag and contact details, plus a Navigate button. Each setter writes one
 * part, and optional parts are hidden when their value is blank per Utils.isBlankStr. The caller
 * supplies the click listeners for navigation and for the contact number.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class MyCurrentJobFormItemView extends SCBaseView {

  @InjectView(id = R.id.currentjob_gonow_flag_iv)
  private ImageView gowNowFlagIV;
  @InjectView(id = R.id.job_number_tv)
  private TextView jobNumberTv;
  @InjectView(id = R.id.address_type_iv)
  private ImageView addressTypeIV;
  @InjectView(id = R.id.address_type_tv)
  private TextView addressTypeTv;
  @InjectView(id = R.id.address_companyname_tv)
  private TextView companyNameTv;
  @InjectView(id = R.id.address_tv)
  private TextView addressTv;
  @InjectView(id = R.id.time_window_tv)
  private TextView timeWindowTv;
  @InjectView(id = R.id.navigate_view)
  private CircleMarginBtnView navigateView;
  @InjectView(id = R.id.contact_view)
  private LinearLayout contactLayout;
  @InjectView(id = R.id.contactName_tv)
  private TextView contactNameTv;
  @InjectView(id = R.id.contact_num_layout)
  private LinearLayout contactNumLayout ;
  @InjectView(id = R.id.contactnum_tv)
  private TextView contactNumTv;


  public MyCurrentJobFormItemView(Context context,
                                  AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public MyCurrentJobFormItemView(Context context) {
    super(context);
    initView();
  }

  /**
   * The Navigate button's icon and label are fixed when the view is built.
   */
  void initView(){
    navigateView.setLeftImg(R.drawable.ic_navigate);
    navigateView.setText("Navigate");
  }

  public void setJobNumber(String number){
    jobNumberTv.setText(number);
  }

  /**
   * isPickup is unboxed, so it must not be null. Types 1, 2 and 3 select office, hospital and
   * school icons, and any other value selects house; for example (2, false) shows the dropoff
   * hospital icon.
   */
  public void setAddressType(int addressType,Boolean isPickup){
    if(isPickup){
      if(addressType==1){
        addressTypeIV.setImageResource(R.drawable.ic_job_pickup_office);
      }else if(addressType==2){
        addressTypeIV.setImageResource(R.drawable.ic_job_pickup_hospital);
      }else if(addressType==3){
        addressTypeIV.setImageResource(R.drawable.ic_job_pickup_school);
      }else {
        addressTypeIV.setImageResource(R.drawable.ic_job_pickup_house);
      }
    }else{
      if(addressType==1){
        addressTypeIV.setImageResource(R.drawable.ic_job_dropoff_office);
      }else if(addressType==2){
        addressTypeIV.setImageResource(R.drawable.ic_job_dropoff_hospital);
      }else if(addressType==3){
        addressTypeIV.setImageResource(R.drawable.ic_job_dropoff_school);
      }else {
        addressTypeIV.setImageResource(R.drawable.ic_job_dropoff_house);
      }
    }

  }

  /**
   * This overload sets only the text label; the int overload sets only the icon.
   */
  public void setAddressType(String addressType){
    addressTypeTv.setText(addressType);
  }

  public void setCompanyName(String companyName){
    if(Utils.isBlankStr(companyName)){
      companyNameTv.setVisibility(GONE);
    }else{
      companyNameTv.setVisibility(VISIBLE);
      companyNameTv.setText(companyName);
    }

  }

  public void setAddressInfo(String address){
    addressTv.setText(address);
  }

  public void setWindowTime(String window){
    timeWindowTv.setText(window);
  }

  /**
   * The flag shows only for the exact lowercase "gonow"; a value such as "GoNow" hides it.
   */
  public void setGoNowFlag(String goNow){
    if(!Utils.isBlankStr(goNow) && "gonow".equals(goNow)){
      gowNowFlagIV.setVisibility(VISIBLE);
    }else{
      gowNowFlagIV.setVisibility(GONE);
    }
  }

  /**
   * When both name and number are blank, the whole contact block is hidden and the early return
   * skips attaching the listener. Otherwise name and number are shown or hidden one by one, and
   * the listener is attached to the number layout even when it is hidden.
   */
  public void setContactInfo(String name,String number,boolean hasCommet,View.OnClickListener listener){
    if(Utils.isBlankStr(number) && Utils.isBlankStr(name)){
      contactLayout.setVisibility(GONE);
      return;
    }
    if(!Utils.isBlankStr(name)){
      contactNameTv.setVisibility(VISIBLE);
      contactNameTv.setText(name);
    }else{
      contactNameTv.setVisibility(GONE);
    }
    if(!Utils.isBlankStr(number)){
      contactNumTv.setText(number);
      contactNumLayout.setVisibility(VISIBLE);
    }else{
      contactNumLayout.setVisibility(GONE);
    }
    contactLayout.setVisibility(VISIBLE);
    contactNumLayout.setOnClickListener(listener);
  }

  public void setNavigateClickListener(View.OnClickListener listener){
    navigateView.setOnClickListener(listener);
  }

}
