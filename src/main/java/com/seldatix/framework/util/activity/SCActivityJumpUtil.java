package com.seldatix.framework.util.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转工具类
 */
public class SCActivityJumpUtil {

    public static void jumpTo(Context context, Class<?> clazz) {
        jumpTo(context, clazz, null);
    }

    /**
     * The bundle, when given, becomes the intent's extras. A context that is not an activity
     * starts the screen in a new task, as Android requires.
     */
    public static void jumpTo(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
