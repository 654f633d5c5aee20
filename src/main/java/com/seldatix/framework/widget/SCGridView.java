/*
 * GridView that asks for its whole content height, so every row is laid out and it can sit inside
 * another scrolling container.
 */
package com.seldatix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SCGridView extends GridView {

    public SCGridView(Context context) {
        super(context);
    }

    public SCGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // 按全部内容高度测量，不在内部滚动
    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two:
        // 2147483647 >> 2 = 536870911 still fits the size field.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
