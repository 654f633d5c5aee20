/*
 * Collects job pricing input: a budget field in bidding mode, or a cap-price area otherwise. The
 * cap-price area has three exclusive states: a get-price button, a hint or error message, and an
 * enabled cap price. setGetPriceBtnVisible, setCapPriceHint and setCapPrice each switch to one of
 * them. capPriceEnable is set true by setCapPrice and false by setCapPriceHint, and getCapPrice
 * reads the amount back from the shown text.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.WrapEditText;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobModeView extends SCBaseView{
	@InjectView(id = R.id.budget_etv)
	private ClearEditTextView budgetEtv;
	
	@InjectView(id = R.id.get_price_btn)
	private Button getPriceBtn;
	
	@InjectView(id=R.id.can_price_caculate_tv)
	private TextView capPriceCaculateTv;
	
	@InjectView(id=R.id.cap_price_enable_layout)
	private View capPriceEnableLayout;
	
	@InjectView(id=R.id.cap_price_enable_tv)
	private TextView capPriceEnableTv;
	
	@InjectView(id=R.id.mode_cap_price_layout)
	private View capPriceContainerLayout;
	
	@InjectView(id=R.id.mode_note_tv)
	private TextView modeNoteTv;

	 /**
	  * Wraps budgetEtv and is what getPrice reads through, so it must be built in initView before
	  * getPrice is called.
	  */
	 private WrapEditText budgetWrapEtv;
	boolean capPriceEnable = false;
	
	public JobModeView(Context context) {
		super(context);
		initView();
	}
	
	public JobModeView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		initView();
	}

	/**
	 * Gives the budget field its title and optional hint, wraps it for reading and hides its clear
	 * button.
	 */
	public void initView(){
		budgetEtv.setTitle(getResources().getString(R.string.enter_your_budget));
		budgetEtv.setHint(getResources().getString(R.string.optional));
		budgetWrapEtv = new WrapEditText(budgetEtv);
		budgetEtv.setShowClearBtn(false);
		budgetEtv.setHint(Utils.getString(R.string.optional));
	}
	
	public void setPrice(String price){
		budgetEtv.setText(price);
	}
	
	public String getPrice(){
		return budgetWrapEtv.getText();
	}
	
	/**
	 * 在预算输入框上显示错误提示
	 * @param hint
	 * @param color
	 */
	public void setBudgetMandatory(String hint, int color){
		budgetEtv.onErrorHint(hint, color);
	}
	
	/**
	 * Switches to the enabled state: the amount is shown through Utils.formatPMoney, and the
	 * button and hint are hidden.
	 */
	public void setCapPrice(double capPrice){
		capPriceEnable = true;
		capPriceEnableLayout.setVisibility(VISIBLE);
		capPriceCaculateTv.setVisibility(GONE);
		getPriceBtn.setVisibility(View.GONE);
		capPriceEnableTv.setText(Utils.formatPMoney(capPrice));
	}
	
	public boolean IsCapPriceEnable(){
		return capPriceEnable;
	}
	
	public String getCapPrice(){
		// Removes every "$" and then trims spaces from the ends, so a shown "$45.00" returns
		// "45.00".
		return capPriceEnableTv.getText().toString().replace("$", "").trim();
	}
	
	/**
	 * Clears the enabled flag and shows only the hint, in red when isError is true and in
	 * text_color otherwise.
	 */
	public void setCapPriceHint(String hint, boolean isError){
		getPriceBtn.setVisibility(View.GONE);
		this.capPriceEnable = false;
		capPriceCaculateTv.setVisibility(View.VISIBLE);
		if(isError){
			capPriceCaculateTv.setTextColor(getResources().getColor(R.color.red));
		}else{
			capPriceCaculateTv.setTextColor(getResources().getColor(R.color.text_color));
		}
		capPriceCaculateTv.setText(hint);
		capPriceEnableLayout.setVisibility(View.GONE);
	}
	
	public void setGetPriceBtnClickListener(OnClickListener clickListener){
		getPriceBtn.setOnClickListener(clickListener);
	}
	
	/**
	 * visible is a View visibility constant such as View.VISIBLE or View.GONE. The cap price and
	 * hint are hidden whatever is passed, and capPriceEnable is left as it was.
	 */
	public void setGetPriceBtnVisible(int visible){
		getPriceBtn.setVisibility(visible);
		capPriceEnableLayout.setVisibility(View.GONE);
		capPriceCaculateTv.setVisibility(View.GONE);
	}
	
	/**
	 * Bidding mode shows the note and budget field and hides the whole cap-price container.
	 * Non-bidding mode does the reverse.
	 */
	public void setIsBiddingMode(boolean isBiddingMode){
		if(isBiddingMode){
			modeNoteTv.setVisibility(View.VISIBLE);
			budgetEtv.setVisibility(View.VISIBLE);
			capPriceContainerLayout.setVisibility(View.GONE);
		}else{
			modeNoteTv.setVisibility(View.GONE);
			budgetEtv.setVisibility(View.GONE);
			capPriceContainerLayout.setVisibility(View.VISIBLE);
		}
	}
}
