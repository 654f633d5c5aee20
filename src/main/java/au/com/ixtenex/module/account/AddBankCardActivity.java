/*
 * Screen that collects a bank account's label, bank name, account name, BSB and account number and
 * sends them to the server as command 2_12_1. frameworkInitBaseData reads whether the screen was
 * opened from a web view, frameworkInitTitleBar wires the confirm button, and installViews sets
 * the field titles and layout. Pressing confirm runs executeAddCard, which reads the fields,
 * validates them and, only when validation passes, sends the packet through a CommonCMDTask. On
 * logic success the activity finishes, either returning RESULT_OK to its caller or setting
 * MyCardsActivity.needReLoadData.
 */
package au.com.ixtenex.module.account;

import android.view.Gravity;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_12_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_12_1;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.util.validate.ValidateHepler;
import au.com.ixtenex.util.validate.ValidateItem;
import au.com.ixtenex.util.validate.ValidateType;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.NaviBarView;

import com.nostra13.universalimageloader.utils.L;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

public class AddBankCardActivity extends AbsBaseActivity {
	
	//INTENT宝贝.
	//是否从WEBView中跳过来的.
	public static final String ISFROMWEBVIEWACTIVITY = "AddBankCardActivity_fromWebView";
	
	//实例变量.
	private boolean isFromWebView;
	
	//UI变量.
	@InjectView(id=R.id.labelView)
    private ClearEditTextView labelView;
	@InjectView(id=R.id.bankView)
	private ClearEditTextView bankView;
	@InjectView(id=R.id.accountNameView)
	private ClearEditTextView accountNameView;
	@InjectView(id=R.id.bsbView)
	private ClearEditTextView bsbView;
	@InjectView(id=R.id.accountNumberView)
	private ClearEditTextView accountNumberView;

	/**
     * 设定VIEW.
     */
	@Override
	public void installViews() {
		super.installViews();
		labelView.setTitle("Label");
		accountNameView.setTitle(R.string.account_name);
		bsbView.setTitle(R.string.bsb_number);
		accountNumberView.setTitle(R.string.account_number);
		// Only the bank field is aligned left and vertically centred, both for the view here and
		// for its input text below.
		bankView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		//不需要清除功能.
		accountNameView.setShowClearBtn(false);
		bsbView.setShowClearBtn(false);
		
		//Input的方向.
		bankView.setInputGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Like the account name and BSB fields, the account number field hides its clear button.
		accountNumberView.setShowClearBtn(false);
	}
	
	/**
     * 初始化实例.
     */
	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();
		// Defaults to false when the extra is absent, so a plain launch takes the non-web-view
		// success path.
		isFromWebView = this.getIntent().getBooleanExtra(ISFROMWEBVIEWACTIVITY, false);
	}
	
	/**
     * 设定TITLE BAR.
     */
	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, getString(R.string.new_account));
		mNaviBarView.setRightBtnType(NaviBarView.ImageType.CONFIRM_CIRCLE);
		mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				executeAddCard();
			}
			
		});
	}
	
	/**
	 * 添加CARD.
	 */
	private void executeAddCard(){
		// These values go to the packet exactly as typed; the label is not part of either
		// validation call below.
		final String labelName = labelView.getText();
		final String bankName = bankView.getText();
		final String accountName = accountNameView.getText();
		final String bsbNumber = bsbView.getText();
		final String accountNumber = accountNumberView.getText();
		
		//Model Callback 类.
		ValidateHepler.IResultBack mResultBack = new ValidateHepler.IResultBack() {
			@Override
			public void onResultBack(boolean isSuccess,String errorStr, final ValidateItem mItem) {
				// The callback acts only on failure; a failing BSB item gets the generic error
				// title, and any other item gets the invalid-characters title.
				if(!isSuccess){
					
					if(mItem.getmType() == ValidateType.BSB){
						showTip(getString(R.string.error),errorStr);
					}else{
						showTip(getString(R.string.invalid_characters),errorStr);
					}
					
				}
				
			}
		};
		
		// The && short-circuits, so the typed ValidateItem checks run only when validateNotBank
		// returns true. Only the BSB, account name and bank name are given ValidateItems, and
		// nothing is sent unless both calls return true.
		if(ValidateFactory.validateNotBank(bankView, accountNameView, bsbView, accountNumberView) && 
				ValidateFactory.validate(mResultBack, new ValidateItem(ValidateType.BSB,bsbNumber,"",getString(R.string.bsb_number_error_hint)),
				new ValidateItem(ValidateType.WORLDANDNUMBER,accountName,"",getString(R.string.bank_account_error)),
				new ValidateItem(ValidateType.WORLDANDNUMBER,bankName,"",getString(R.string.bank_financial_institution_error)))){
			//验证成功提交到服务器.
			executeCMD_2_12_1(labelName, bankName, accountName, bsbNumber, accountNumber);
		}
	}
	
	/**
	 * 请求服务器进行添加CARD.
	 */
	private void executeCMD_2_12_1(final String labelName,final String bankName,final String accountName,
			final String bsbNumber,final String accountNumber){
		//1.准备数据包.
		OutPacketEntity2_12_1 entity2_12_1 = new OutPacketEntity2_12_1(labelName, bankName, accountName, bsbNumber, accountNumber);
		
		//2.提交到服务器.
		new CommonCMDTask<InPacketEntity2_12_1>(this,CMDType.CMD_2_12_1){

			@Override
			public void onLogicSuccess(
					InPacketCommonEntity<InPacketEntity2_12_1> logicEvent) {
				// The web-view path sets no reload flag and relies on the caller handling
				// RESULT_OK.
				if(isFromWebView){
					//如果是从WEB传递过来.
					AddBankCardActivity.this.setResult(RESULT_OK);
					AddBankCardActivity.this.finish();
				}else{
					//其他页面
					InPacketEntity2_12_1 in = logicEvent.getResult();
				    L.d(DEBUG_TAG, "Add card successfully!", in);
					// A static flag on MyCardsActivity, set before finishing so it is in place
					// when that screen runs again.
					MyCardsActivity.needReLoadData = true;
					AddBankCardActivity.this.finish();
				}
			}
		}.execute(new OutPacketBaseEntity[]{entity2_12_1});
	}
}
