/*
 * Uploads a local file over HTTP and passes the server's reply back to the caller. The path-based
 * uploadFile resolves a full local path and hands off to the File-based overload. That overload
 * posts the remote path and the file, parses the JSON reply with parse2Entity, and reports to an
 * optional ILogicListener. When the receiver is an AbsBaseActivity, handleFailed shows failures in
 * its error dialog; for any other receiver they are only logged.
 */
package au.com.ixtenex.util;

import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.task.ILogicListener;

import com.seldatix.framework.network.http.AsyncHttpResponseHandler;
import com.seldatix.framework.network.http.RequestParams;
import com.seldatix.framework.util.file.SCFileOperationUtil;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.task.constant.LogTagConstant;
import com.seldatix.task.constant.NetConstant;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.SCFileUpLoadUtil;
import com.seldatix.task.util.SCTokenUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

public class FileUpLoadUtil implements NetConstant, LogTagConstant{
	private final static String UPLOAD_FILE_NAME = "filePath";
	private final static String UPLOAD_FILE = "uploadedfile";
	
	/**
	 * The caller's path is used both to locate the local file and as the remote name sent to the
	 * server.
	 */
	public static void uploadFile(final Object receiver, final String path, ILogicListener logicListener) {
		String fullPath = SCFileOperationUtil.getFilePath(path) ;
		File file= new File(fullPath ) ;
		try {
			uploadFile(receiver, path, file, logicListener) ;
		} catch (Exception e) {
			e.printStackTrace();
			SCPrint.e("FileUpload", "文件不存在。");
		}
	}
	
	
	
	public static void uploadFile(final Object receiver, final String remotePath, final File file, final ILogicListener logicListener) {
		RequestParams params = new RequestParams();
		try {
			// The remote path travels as a plain form field next to the file part, so the server
			// learns where to store the upload.
			params.put(UPLOAD_FILE_NAME, remotePath) ;
			params.put(UPLOAD_FILE, file);
			SCTokenUtil.addUploadFileToken(); 
      SCFileUpLoadUtil.post(params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					SCPrint.d("FileUpload", "AsyncHttpResponseHandler==>onSuccess ");
					String responseStr = new String(responseBody);
					SCPrint.d("FileUpload", "responseBody = \n" + responseStr);
					// parse2Entity returns null for any body that is not valid JSON.
					InPacketCommonEntity<InPacketEntity2_3> response = parse2Entity(responseStr);
					boolean parsed = response != null;
					// An unparsed body is wrapped with the raw text as its message, so the
					// listener and the error dialog still receive something readable.
					if (!parsed) {
						response = new InPacketCommonEntity<InPacketEntity2_3>();
						response.setMessage(responseStr);
					}
					
					// The progress indicator is dismissed before the listener runs, so any screen
					// the listener opens is not covered by it.
					if (receiver instanceof AbsBaseActivity) {
						AbsBaseActivity baseActivity = (AbsBaseActivity) receiver;
						baseActivity.dismissProgress();
					}
					
					if (logicListener != null) {
						// A reply counts as a success only when it parsed and its success flag is
						// set; a non-JSON reply with HTTP 200 takes the failure branch.
						if(parsed && response.getSuccess()) {
							SCPrint.d("FileUpload", "业务逻辑:图片上传成功。");
							logicListener.onLogicSuccess(response);
						} else {
							SCPrint.d("FileUpload", "业务逻辑:图片上传失败。");
							logicListener.onLogicFailed(response);
							handleFailed(receiver, response);
						}
					} 
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					SCPrint.d("FileUpload", "AsyncHttpResponseHandler==>onFailure");
					// no body is delivered when the connection itself fails
					String responseBodyStr = responseBody == null ? "" : new String(responseBody);
					SCPrint.e("FileUpload", "responseBody = \n" + responseBodyStr);
					// A fresh entity carries the body text, which is empty when no body arrived,
					// so handleFailed gets a non-null response.
					InPacketCommonEntity<InPacketEntity2_3> response = new InPacketCommonEntity<InPacketEntity2_3>();
					response.setMessage(responseBodyStr);
					handleFailed(receiver, response);
				}
				
				
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			InPacketCommonEntity<InPacketEntity2_3> response = new InPacketCommonEntity<InPacketEntity2_3>();
			response.setMessage(e.getMessage());
			if (receiver instanceof AbsBaseActivity) {
				((AbsBaseActivity) receiver).dismissProgress();
			}
			if (logicListener != null) {
				logicListener.onLogicFailed(response);
			}
			handleFailed(receiver, response);
		}
	}
	
	public static InPacketCommonEntity<InPacketEntity2_3> parse2Entity(String responseStr) {
		InPacketCommonEntity<InPacketEntity2_3> response = null;
		try {
			JSONObject responseObj = new JSONObject(responseStr) ;
			response = new InPacketCommonEntity<InPacketEntity2_3>(responseObj, InPacketEntity2_3.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	
	/**
	 * Raw InPacketCommonEntity is taken, so responses of any payload type can be reported here.
	 */
	public static void handleFailed(Object receiver, InPacketCommonEntity response) {
		if (receiver instanceof AbsBaseActivity) {
			AbsBaseActivity baseActivity = (AbsBaseActivity) receiver;
			baseActivity.showErrorInfoDialog(response);
		} else {
			SCPrint.e("FileUpload", "response ErrorInfo=" + response.getSyserr());
		}
	}
	
}
