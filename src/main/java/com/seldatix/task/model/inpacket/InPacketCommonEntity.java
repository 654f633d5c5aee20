/*
 * Wraps one server reply envelope. The constructor copies message, errorCode, debug, title and the
 * raw JSON text. When "result" is a JSON object, it parses that object into an instance of the
 * class named by className. Success depends only on errorCode being 0, and getSyserr returns
 * message only for a nonzero code. The no-argument constructor leaves every field at its default,
 * so errorCode is 0 and the entity counts as a success.
 */
package com.seldatix.task.model.inpacket;

import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.task.constant.LogTagConstant;

import org.json.JSONException;
import org.json.JSONObject;

/** 通信数据包格式通用实体对象 */
public class InPacketCommonEntity<RootType> implements LogTagConstant {

	/** 成功时返回对象 */
	private RootType result;
    /** 返回消息 */
    private String message;
    /** 通讯请求返回错误代码, 0:成功其他：失败*/
    private Integer errorCode = 0;
    /** 错误内容 */
    private String debug;
    /** 错误标题 */
    private String title;
    /** 源json数据 */
    private String source;
    /** 成功时返回的对象Json */
    public String resultStr;

    /**
     * 从json对象创建通用输入数据包对象
     * 
     * @param json json对象
     * @param className 输入数据包的rootType的className
     * 
     * */
    public InPacketCommonEntity(JSONObject json, String className) {
        this.source = json.toString();
        // optString returns an empty string rather than null when "result" is absent, and returns
        // the JSON text when "result" is an object or array.
        this.resultStr = json.optString("result");
        this.message = json.optString("message");
        // optInt falls back to 0 when errorCode is absent or not numeric, so such a reply is
        // treated as a success.
        this.errorCode = json.optInt("errorCode");
        this.debug = json.optString("debug");
        this.title = json.optString("title");
        // optJSONObject is null when result is absent or not an object, for example an array or a
        // string. In that case result stays null and only resultStr holds the data.
        JSONObject rootJson = json.optJSONObject("result");
        if (rootJson != null) {
            try {
            	// A missing or empty runner value becomes an empty object before parsing, so the
            	// mapper receives an object for that field instead of a blank string. Recipient
            	// below is handled the same way.
            	if(SCValueUtil.checkStringIsEmpty(rootJson.optString("runner"))) {
            		try {
            			rootJson.put("runner", new JSONObject());
            		} catch (JSONException e) {
            			e.printStackTrace();
            		}
            	}
            	if(SCValueUtil.checkStringIsEmpty(rootJson.optString("recipient"))) {
            		try {
            			rootJson.put("recipient", new JSONObject());
            		} catch (JSONException e) {
            			e.printStackTrace();
            		}
            	}
            	// The cast to RootType is unchecked. If className cannot be loaded, the exception
            	// is printed and result stays null.
            	result = SCJSONUtil.jsonStrToEntity(rootJson.toString(), (Class<RootType>) Class.forName(className));
            } catch (ClassNotFoundException e) {
            	e.printStackTrace();
            }
        }
    }

	public InPacketCommonEntity() {
		super();
	}

    /** 返回请求执行未出错 */
    public boolean getSuccess() {
        return errorCode == 0;
    }
    
    public RootType getResult() {
		return result;
	}

    public void setResult(RootType result) {
		this.result = result;
	}
    
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getDebug() {
		return debug;
	}

	public void setDebug(String debug) {
		this.debug = debug;
	}
    
    public String getSource() {
        return source;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}   
    
    /** 返回异常信息，无异常时返回空串 */
	public String getSyserr() {
        if(errorCode == 0) {
            return "";
        } else {
            return message;
        }
    }
}
