package au.com.ixtenex.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Registered at run time by the inbox screens. A DATARECEIVER broadcast (a new message arrived
 * while the app was open) posts an empty message to the screen's handler, which reloads the list.
 */
public class InboxCommentReceiver extends BroadcastReceiver {

    public static final String DATARECEIVER = "au.com.ixtenex.action.INBOX_DATA_RECEIVER";

    private final Handler mHandler;

    public InboxCommentReceiver(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DATARECEIVER.equals(intent.getAction()) && mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
    }
}
