/*
 * Button that can run a countdown. startTimer disables it and rewrites its text on every tick.
 * Either the timer's finish or stopTimer re-enables it with a given label through
 * resetButtonState.
 */
package com.seldatix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.seldatix.framework.constant.SCTimeConstant;
import com.seldatix.framework.util.timer.SCCountDownTimer;

public class SCButton extends Button implements SCTimeConstant{

    private SCCountDownTimer scCountDownTimer;

    public Object obj;

    public SCButton(Context context) {
        super(context);
    }

    public SCButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param counterMills 定时器时间
     * @param countDownInterval 计时间隔
     * @param format 计时时的文字
     * @param endText counter为0后的文字
     */
    public void startTimer(long counterMills, long countDownInterval, final String format, final String endText){
        setClickable(false);
        setEnabled(false);
        scCountDownTimer = new SCCountDownTimer(counterMills, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // format needs one %s placeholder, which receives whole seconds by integer
                // division; 59999 ms remaining shows as 59.
                String timer = String.format(format, millisUntilFinished / 1000 + "");
                setText(timer);
            }

            @Override
            public void onFinish() {
                resetButtonState(endText);
            }
        };
        scCountDownTimer.start();
    }

    public void stopTimer(String text){
        // The null check covers stopTimer being called before any startTimer; the button is reset
        // either way.
        if(scCountDownTimer != null){
            scCountDownTimer.cancel();
        }
        resetButtonState(text);
    }

    public void resetButtonState(String text){
        setClickable(true);
        setEnabled(true);
        setText(text);
    }

}
