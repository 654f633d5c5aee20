/*
 * Runs ValidateItems in order and stops at the first failure, in two forms: one writes the failure
 * message into msgs[0], the other hands it to an IResultBack. Both treat empty content as a
 * failure and accept non-empty content when the type has no pattern and is not CUSTOM_REGEXP.
 * Otherwise they match through SCValidateManager.validateValue.
 */
package au.com.ixtenex.util.validate;

import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;

import com.seldatix.framework.validate.SCValidateManager;

public class ValidateHepler {

	/**
	 * msgs needs at least one slot whenever an item can fail; an empty item list returns true.
	 */
	public static boolean validate(String[] msgs,final ValidateItem... validateItems){
		
		for (ValidateItem validateItem : validateItems) {
			String content = validateItem.getContent();
			// Empty content fails with the first non-empty of the empty message, the illegal
			// message and the type's alertMsg.
			if(!StringUtils.isEmpty(content)){
				// A non-empty item whose type has no pattern is accepted and the loop moves on;
				// CUSTOM_REGEXP is matched with the item's own pattern.
				if(StringUtils.isEmpty(validateItem.getType().regExp) && validateItem.getType() != ValidateType.CUSTOM_REGEXP){
					continue;
				}
				else{
					String regExp = validateItem.getType() == ValidateType.CUSTOM_REGEXP ? validateItem.getmCustomRegexp() : validateItem.getType().regExp;
					boolean isOk = SCValidateManager.validateValue(content, regExp);
					// A mismatch reports the illegal message, or the type's alertMsg when that
					// message is empty.
					if(!isOk) {
						 //当正则验证错误时返回错误信息
						msgs[0] = StringUtils.isEmpty(validateItem.getAlertIllegalMsg())?validateItem.getType().alertMsg:validateItem.getAlertIllegalMsg();
						return isOk;
					}
						
				}
			}
			else{
				//当检测为NULL时返回错误信息
				msgs[0] = StringUtils.isEmpty(validateItem.getAlertEmptyMsg())?((StringUtils.isEmpty(validateItem.getAlertIllegalMsg()))?validateItem.getType().alertMsg:validateItem.getAlertIllegalMsg()):validateItem.getAlertEmptyMsg();
				return false;
			}
	
		}
		
		return true;
		
	}

	/**
	 * This stops at the first failing item and returns false, reporting that item to
	 * resultBack when it is non-null.
	 */
	public static boolean validate(IResultBack resultBack, final ValidateItem... validateItems) {
		// Stays true through every passing item, so an empty item list or all passes return true.
		boolean isOk = true;
		String tips = "";
		for (ValidateItem validateItem : validateItems) {
			String content = validateItem.getContent();
			if (StringUtils.isEmpty(content)) {
				// Fallback order for empty content is the empty message, then the illegal message,
				// then the type's alertMsg; ValidateFactory.validateEMail items, for example, end
				// on the email_not_correct text.
				tips = StringUtils.isEmpty(validateItem.getAlertEmptyMsg()) ? validateItem.getAlertIllegalMsg()
						: validateItem.getAlertEmptyMsg();
				if (StringUtils.isEmpty(tips)) {
					tips = validateItem.getType().alertMsg;
				}
				L.d("fcy", " content isEmpty=" + false);
				isOk = false;
			} else {
				if (StringUtils.isEmpty(validateItem.getType().regExp) && validateItem.getType() != ValidateType.CUSTOM_REGEXP) {
					L.d("fcy", " regExp isEmpty=" + true);
					isOk = true;
				} else {
					if (validateItem.getType() == ValidateType.CUSTOM_REGEXP) {

						isOk = SCValidateManager.validateValue(content, validateItem.getmCustomRegexp());
					} else {
						isOk = SCValidateManager.validateValue(content, validateItem.getType().regExp);
					}

					if (!isOk) {
						tips = StringUtils.isEmpty(validateItem.getAlertIllegalMsg()) ? validateItem.getType().alertMsg : validateItem.getAlertIllegalMsg();
					}
					L.d("fcy", "result isOK=" + isOk);
				}

			}

			if(!isOk){
				// A null resultBack is allowed; the caller then gets only the boolean.
				if(resultBack!=null) resultBack.onResultBack(isOk, tips,validateItem);
				
				return isOk;
			}

			
		}
		return isOk;
	}


	public static interface IResultBack{
		public void onResultBack(boolean isOk, String tips, ValidateItem validateItem);
	}
	

}
