/*
 * Base class for network command tasks. Its main constructor hands the superclass a class-name
 * pattern under the inpacket package, and every other constructor ends there with default values
 * filled in. Each server reply arrives in onSuccess, which sends it to onLogicSuccess or
 * onLogicFailed by its success flag and error code. Logic failures and transport exceptions are
 * then passed to the receiver, but only when the receiver implements the matching IHandleException
 * interfaces; otherwise they are only logged.
 */
package au.com.ixtenex.task;

import au.com.ixtenex.constant.ErrorCode;
import au.com.ixtenex.global.IHandleException;
import au.com.ixtenex.model.inpacket.InPacketEntity1001;

import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.task.cmd.SCCMDAsyncTask;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.constant.NetConstant;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * RootType is the payload type carried by the InPacketCommonEntity given to each callback.
 * Subclasses override onLogicSuccess, which does nothing here.
 */
public abstract class CommonCMDTask<RootType> extends SCCMDAsyncTask<RootType> implements NetConstant, ILogicListener<RootType> {

    private CMDType cmdType;

    public CommonCMDTask(Object receiver, boolean isRotation, boolean showToast, String message, CMDType cmdType) {
        // The superclass takes message before isRotation, which is a different order from this
        // constructor. The pattern here becomes au.com.ixtenex.model.inpacket.InPacketEntity%s.
        super(receiver, message, isRotation, showToast, InPacketEntity1001.class.getPackage().getName() + ".InPacketEntity%s", cmdType);
        this.cmdType = cmdType;
    }


    public CommonCMDTask(Object receiver, boolean isRotation, String message, CMDType cmdType) {
        this(receiver, isRotation, true, message, cmdType);
        this.cmdType = cmdType;
    }

    public CommonCMDTask(Object receiver, boolean isRotation, boolean showToast, CMDType cmdType) {
        this(receiver, isRotation, showToast, "处理中···", cmdType);
        this.cmdType = cmdType;
    }

    public CommonCMDTask(Object receiver, String message, CMDType cmdType) {
        // The toast flag comes from the message: an empty message turns the toast off, and
        // rotation is always true. For example, message "" gives showToast false, while "Saving"
        // gives true.
        this(receiver, true, !SCValueUtil.checkStringIsEmpty(message), message, cmdType);
    }

    /**
     * Falls back to the fixed in-progress message and rotation true.
     */
    public CommonCMDTask(Object receiver, boolean showToast, CMDType cmdType) {
        this(receiver, true, showToast, "处理中···", cmdType);
    }

    public CommonCMDTask(Object receiver, CMDType cmdType) {
        this(receiver, true, true, "处理中···", cmdType);

    }

    /**
     * Because some error codes are treated as success, onLogicSuccess can receive an entity whose
     * getSuccess() is false. Implementations that care must check it themselves.
     */
    @Override
    public void onSuccess(InPacketCommonEntity<RootType> inPacketEntity) {
        // 服务器返回成功或返回以下错误码时回调 onLogicSuccess，否则回调 onLogicFailed
        if (inPacketEntity.getSuccess()
                || inPacketEntity.getErrorCode() == ErrorCode.Shift_270011.code
                || inPacketEntity.getErrorCode() == ErrorCode.Shift_270020.code
                || inPacketEntity.getErrorCode() == ErrorCode.Shift_30045.code
                || inPacketEntity.getErrorCode() == ErrorCode.Shift_340002.code
                || inPacketEntity.getErrorCode() == ErrorCode.Shift_340003.code
                || inPacketEntity.getErrorCode() == ErrorCode.Job_30001.code
                ) {
            onLogicSuccess(inPacketEntity);
        } else {
            onLogicFailed(inPacketEntity);
        }
        // The reply is logged only after the callback has run, so an exception thrown in a
        // callback skips this log.
        SCPrint.d("onSuccess", "inPacketEntity=\n" + inPacketEntity);
    }

    /**
     * Empty default, so a subclass that does not override this ignores successful replies.
     */
    @Override
    public void onLogicSuccess(InPacketCommonEntity<RootType> inPacketEntity) {

    }

    @Override
    public void onLogicFailed(InPacketCommonEntity<RootType> inPacketEntity) {
        // Only a receiver that implements IHandleException is told about the failure; any other
        // receiver gets just the log line below.
        if (mReceiver instanceof IHandleException) {
            IHandleException mHandleException = (IHandleException) mReceiver;
            // Any code other than 10003 goes to onLogicFailed; 10003 goes to onTokenInvalid. The
            // logged scTaskException is the inherited field, not this entity.
            if (inPacketEntity.getErrorCode() != 10003) {
                SCPrint.e("Data_Response", "ErrorInfo=" + scTaskException);
                //资源失败的回调
                mHandleException.onLogicFailed(mReceiver, inPacketEntity);
            } else {
                // token 失效的回调
                mHandleException.onTokenInvalid(mReceiver, inPacketEntity);
            }
        } else {
            SCPrint.e("Data_Response", "ErrorInfo=", "异常信息未处理");
        }
    }

    /**
     * Sets the inherited flag and returns this task, so it can be chained after the constructor
     * before the task is started.
     */
    public CommonCMDTask<RootType> cancelShowFailedToast(boolean isCancelShowFailedToast) {
        this.isCancelShowFailedToast = isCancelShowFailedToast;
        return this;
    }

    /**
     * 请求失败：超时时回调 onNoNetException，并将所有异常交给 IAllException 处理
     */
    @Override
    public void onFailure(Exception exception) {
        // The superclass handling runs first, before any receiver callback below.
        super.onFailure(exception);

        SCPrint.e("Data_Response", "ErrorInfo=" + exception);

        if (mReceiver instanceof IHandleException) {
            IHandleException mHandleException = (IHandleException) mReceiver;
            // Only timeouts reach onNoNetException. Every other exception, including other
            // SocketException types, is only logged in this branch.
            if (exception instanceof SocketTimeoutException) {
                mHandleException.onNoNetException(mReceiver);
            } else {
                SCPrint.e("Data_Response", "ErrorInfo=" + exception);
            }
        } else {
            SCPrint.e("Data_Response", "ErrorInfo=", "异常信息未处理");
        }

        if (!(exception instanceof UnknownHostException)) {
            boolean socketFlag = (exception instanceof SocketException);
        }
        // This check is separate from the one above. A receiver that implements both interfaces
        // gets onNoNetException and then callBackOnAllException for the same timeout.
        if (mReceiver instanceof IHandleException.IAllException) {
            IHandleException.IAllException allException = (IHandleException.IAllException) mReceiver;
            allException.callBackOnAllException(mReceiver, exception);
        }
    }
}
