/*
 * Receives the broadcast SCFrameworkService sends once it has started and passes it on to the
 * current activity when that activity implements IServiceStartComplate. buildFilterActionList
 * registers that one action with the parent receiver manager.
 */
package com.seldatix.framework.service;

import android.content.Context;
import android.content.Intent;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.broadcast.SCReceiverManager;
import com.seldatix.framework.util.log.SCPrint;

import java.util.ArrayList;

public class SCServiceStateReceiverManager extends SCReceiverManager {

    /**
     * The class's fully qualified name is used as the action string.
     */
    public static String SCFramework_Service_Action = SCServiceStateReceiverManager.class.getName();// service启动完成广播

    @Override
    protected ArrayList<String> buildFilterActionList() {
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add(SCFramework_Service_Action);
        return actionList;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SCPrint.d(this, "onReceive action = " + action);
        if (SCFramework_Service_Action.equals(action)) {
            // A null current activity, or one that does not implement the interface at that
            // moment, is skipped, and the notification is not kept for later.
            if (SCBaseFrameworkApp.getApp().mCurrentActivity instanceof IServiceStartComplate) {
                ((IServiceStartComplate) SCBaseFrameworkApp.getApp().mCurrentActivity).onServiceStartComplate();
            }
        }
    }


    public interface IServiceStartComplate {
        void onServiceStartComplate();
    }


}
