/*
 * Extends the platform CountDownTimer so the tick interval can be changed after construction, by
 * writing the superclass's private interval field through reflection.
 */
package com.seldatix.framework.util.timer;

import android.os.CountDownTimer;

import java.lang.reflect.Field;

/**
 * @ClassName: SCCountDownTimer  
 * @Description: CountDownTimer 封装。可以动态改变
 */
public abstract class SCCountDownTimer extends CountDownTimer {

    public SCCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * @Title: changeCountDownInterval
     * @Description: CountDownTimer没有提供修改 mCountdownInterval的调用方法。这里是使用反射实现
     */
    public void changeCountDownInterval(long interval) {
        try {
            // The field is looked up by name on CountDownTimer. If that fails, the exception is
            // printed and the interval is left as it was.
            Field scField = CountDownTimer.class.getDeclaredField("mCountdownInterval");
            scField.setAccessible(true);
            scField.set(this, interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
