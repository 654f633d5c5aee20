/*
 * Runs one network command in the background. The first outgoing entity is serialized, then sent
 * by HttpUtil or uploaded by FileUploadUtil according to the CMDType request mode. The JSON reply
 * is parsed into an InPacketCommonEntity whose result class name is built from the format string
 * and the command name, and the login command also updates SessionUtil.sHasLogin. onFailure turns
 * an exception into a user-facing message and toast, while subclasses handle the packet in
 * onSuccess. A host URL given at construction overrides the command's own api URL.
 */
package com.seldatix.task.cmd;

import androidx.fragment.app.FragmentActivity;

import com.seldatix.framework.exception.SCServerHandleException;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.task.SCAbsAsyncTask;
import com.seldatix.framework.util.file.SCFileOperationUtil;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.framework.util.notice.SCNoticeUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.constant.FileNameConstant;
import com.seldatix.task.constant.IMode3;
import com.seldatix.task.constant.IMode8;
import com.seldatix.task.constant.LogTagConstant;
import com.seldatix.task.constant.NetConstant;
import com.seldatix.task.constant.REQUEST_MODE;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.net.FileUploadUtil;
import com.seldatix.task.net.HttpUtil;
import com.seldatix.task.util.SessionUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public abstract class SCCMDAsyncTask<RootType> extends SCAbsAsyncTask<OutPacketBaseEntity, Integer, InPacketCommonEntity<RootType>>  implements NetConstant, LogTagConstant, FileNameConstant {
    private final String mInPacketClzNamePrefix = "com.seldatix.task.model.inpacket";
    /**
     * For a cmd of "Abc", the default format gives
     * com.seldatix.task.model.inpacket.InPacketEntityAbc.
     */
    private String mInPacketClzNameFormat = mInPacketClzNamePrefix + ".InPacketEntity%s";
    private final CMDType mCMDType;
    protected boolean isCancelShowFailedToast;
    private final String host_url;


    /**
     * A null format keeps the default inpacket class name format. A null host makes onBackground
     * fall back to cmdType.api.
     */
    public SCCMDAsyncTask(Object attachContext, String message, String inPacketClzNameFormat, CMDType cmdType,String _host_url) {
        super(attachContext, message);
        if (inPacketClzNameFormat != null) {
            mInPacketClzNameFormat = inPacketClzNameFormat;
        }
        mCMDType = cmdType;
        host_url=_host_url;
    }

    public SCCMDAsyncTask(Object attachContext, String message, boolean showProgress, boolean showNoticeWhenLimitCount, boolean supportInterruptTask,
                          String inPacketClzNameFormat, CMDType cmdType,String _host_url) {
        super(attachContext, message, showProgress, showNoticeWhenLimitCount, supportInterruptTask);
        if (inPacketClzNameFormat != null) {
            mInPacketClzNameFormat = inPacketClzNameFormat;
        }
        mCMDType = cmdType;
        host_url=_host_url;
    }

    /**
     * The shorter constructors pass true for the limit-count notice and for interrupt support
     * unless those are given, and the ones without a host pass cmdType.api.
     */
    public SCCMDAsyncTask(Object attachContext, String message, boolean showProgress, String inPacketClzNameFormat, CMDType cmdType,String _host_url) {
        this(attachContext, message, showProgress, true, true, inPacketClzNameFormat, cmdType,_host_url);
    }

    public SCCMDAsyncTask(Object attachContext, String message, boolean showProgress, String inPacketClzNameFormat, CMDType cmdType) {
        this(attachContext, message, showProgress, true, true, inPacketClzNameFormat, cmdType, cmdType.api);
    }

    public SCCMDAsyncTask(Object attachContext, String message, boolean showProgress, boolean supportInterruptTask, String inPacketClzNameFormat, CMDType cmdType,String _host_url) {
        this(attachContext, message, showProgress, true, supportInterruptTask, inPacketClzNameFormat, cmdType,_host_url);
    }

    public SCCMDAsyncTask(Object attachContext, String message, boolean showProgress, boolean showNoticeWhenLimitCount, String inPacketClzNameFormat, CMDType cmdType) {
        this(attachContext, message, showProgress, showNoticeWhenLimitCount, true, inPacketClzNameFormat, cmdType, cmdType.api);
    }

    @Override
    public String executeDataValidate() {
        SCPrint.d(this, "CommonAsyncTask executeDataValidate ---->");
        return null;
    }

    /**
     * The order of checks matters: when the network is down, the offline message wins over any
     * exception type. A server handling exception shows its own message, and a
     * NullPointerException is reported as an invalid link.
     */
    @Override
    public void onFailure(Exception exception) {
        SCPrint.e("Data_Response", "Task-Exception-Name = " + exception.getClass().getSimpleName());
        String msg = "Data resolve exception";
        boolean isAvailable=SCNetStateReceiverManager.isNetworkAvailable();
        if (!isAvailable) {
            msg = "Network is unavailable, please try again later.";
        }else if (exception instanceof SocketTimeoutException) {
            msg = "Network request timeout";
        } else if (exception instanceof UnknownHostException) {
            msg = "Cannot connect to server, please try again later.";
        } else if (exception instanceof ClassNotFoundException || exception instanceof InstantiationException || exception instanceof IllegalAccessException || exception instanceof JSONException) {
            msg = "Data resolve exception";
        }  else if (exception instanceof SCServerHandleException) {
            msg = exception.getMessage();
        } else if (exception instanceof HttpHostConnectException) {
            msg = "Connect to server failure";
        } else if (exception instanceof NullPointerException) {
            msg = "Invalid Link";
        } else {
            msg = "An unknown error occurred.error message";
        }
        // The toast appears only when the receiver is a FragmentActivity. isCancelShowFailedToast
        // suppresses it only while the network is unavailable, and the message is always logged.
        if (mReceiver != null && mReceiver instanceof FragmentActivity) {
            if (SCNetStateReceiverManager.isNetworkAvailable()||!isCancelShowFailedToast) {
                SCNoticeUtil.showLongToast(msg);
            }
        }
		SCPrint.e("ppost_cmd_exception", msg);
    }

    @Override
    public InPacketCommonEntity<RootType> onBackground(OutPacketBaseEntity... entitys) throws Exception {
        String apiURL=host_url != null ? host_url : mCMDType.api;

		SCPrint.e("Data_Request", "CMD = " + mCMDType.cmd);
        String requestData;
        // For CMD_2_6_7 only the first bracketed array of the serialized entity is sent, from the
        // first '[' through the first ']': a body of {"ids":[1,2]} sends [1,2]. Without a '['
        // indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        if (mCMDType.cmd.equals(CMDType.CMD_2_6_7.cmd)) {
            requestData = entitys[0].encapsulationData(entitys[0]).substring(entitys[0].encapsulationData(entitys[0]).indexOf("["), entitys[0].encapsulationData(entitys[0]).indexOf("]") + 1);
        } else {
            requestData = entitys[0].encapsulationData(entitys[0]);
        }
			SCPrint.e("Data_Request", "RequestData=\n  " + requestData);
        String result = null;
        Map<String, Object> params = new HashMap<>();
        // Each mode decides the URL and the transport; a mode not listed here leaves result null.
        switch (mCMDType.request_mode) {
            case MODE1:
                result = HttpUtil.sendJsonRequest(mCMDType.httpMethodType, apiURL,mCMDType.needToken, requestData);
                break;
            case MODE2:
                // Upload modes 2, 5 and 7 send the file named by the entity's toString, each with
                // a different type code, and do not send requestData.
                result = FileUploadUtil.uploadFile(entitys[0].toString(), 1);
                break;
            case MODE3:
                // In mode 3 apiURL is a format string whose %s is filled with the IMode3 id, or
                // with toString for other entities. For example, items/%s/detail and id 42 give
                // items/42/detail.
                String helpUrl1 = String.format(apiURL, entitys[0] instanceof IMode3 ? ((IMode3) entitys[0]).getId() : entitys[0].toString());
                result = HttpUtil.sendJsonRequest(mCMDType.httpMethodType, helpUrl1,mCMDType.needToken, requestData);
                break;
            case MODE4:
                result = HttpUtil.sendJsonRequest(mCMDType.httpMethodType, apiURL,mCMDType.needToken, requestData);
                break;
            case MODE5:
                result = FileUploadUtil.uploadFile(entitys[0].toString(), 2);
                break;
            case MODE6:
                String urlParams = entitys[0].getUrlParams();
                // Mode 6 appends the entity's URL parameters after a '?' only when it returns
                // some; otherwise the bare URL is used.
                String helpUrl = urlParams != null ? apiURL + "?" + urlParams : apiURL;
                result = HttpUtil.sendJsonRequest(mCMDType.httpMethodType, helpUrl, mCMDType.needToken,requestData);
                break;
            case MODE7:
                result = FileUploadUtil.uploadFile(entitys[0].toString(), 3);
                break;
            case MODE8:
                String id = entitys[0] instanceof IMode8 ? ((IMode8) entitys[0]).getId() : entitys[0].toString();
				// Mode 8 passes guid and type=1 to setParamsConvertUrl and appends its output
				// directly, with no '?' added here.
				params.put("guid" , id);
				params.put("type",  1);
				String urlParams8 = entitys[0].setParamsConvertUrl(params);
				String httpUrl = urlParams8 != null ? apiURL + urlParams8 : apiURL;
				result = HttpUtil.sendJsonRequest(mCMDType.httpMethodType, httpUrl, mCMDType.needToken,requestData);
				break;
	        default:
                break;
        }

		// File logging writes the request and the response under the command's name. Any failure,
		// including a null result, is caught and logged, so the request still completes.
		if (SAVE_LOG_TO_FILE) {
			try {
				SCFileOperationUtil.saveToSDCard("GoPeople/net_log/" + mCMDType.cmd + "_RequestData.txt", requestData.getBytes("utf-8"));
				SCFileOperationUtil.saveToSDCard("GoPeople/net_log/" + mCMDType.cmd + "_ResponseData.txt", result.getBytes("utf-8"));
			} catch (Exception e1) {
				e1.printStackTrace();
				SCPrint.e("Data_Response","报文保存到SDCard失败");
			}
		}

		// The reply must be a JSON object; any other text throws JSONException here.
		JSONObject responseJson = new JSONObject(result);
        String className = String.format(mInPacketClzNameFormat, mCMDType.cmd);
        InPacketCommonEntity<RootType> commonEntity = null;
        // Mode 4 maps the whole reply straight onto the result class. If that class cannot be
        // found, the error is only printed and the packet is returned with no result. Other modes
        // let the InPacketCommonEntity constructor read the reply and the class name.
        if (mCMDType.request_mode == REQUEST_MODE.MODE4) {
            commonEntity = new InPacketCommonEntity<>();
            try {
                commonEntity.setResult((RootType) SCJSONUtil.jsonStrToEntity(responseJson.toString(), Class.forName(className)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            commonEntity = new InPacketCommonEntity<>(responseJson, className);
        }

        // For the login command the flag is cleared first, so a failed attempt also clears an
        // earlier login.
        if (mCMDType == CMDType.CMD_1_3) {
            SessionUtil.sHasLogin=false;
            if (commonEntity.getSuccess()) {
                SCPrint.e("Login","登陆成功。");
                SessionUtil.sHasLogin=true;
            }else{
                SCPrint.e("Login","登陆失败。");
            }
        }

        // A business failure is only logged. The packet is returned either way, so handling code
        // must check getSuccess.
        if (commonEntity.getSuccess()) {
			SCPrint.d("Data_Response", "业务逻辑处理成功");
        } else {
			SCPrint.e("Data_Response", "业务逻辑处理失败==>"+commonEntity.getSyserr());
        }
        return commonEntity;
    }

    @Override
    public abstract void onSuccess(InPacketCommonEntity<RootType> packet);

}
