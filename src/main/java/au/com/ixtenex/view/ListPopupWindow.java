/*
 * Full-screen popup holding a ListView inflated from a layout; callers fill listView and show
 * popupWindow themselves through the public fields. A touch on the popup's root view closes it.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import au.com.ixtenex.R;

public class ListPopupWindow {

    public PopupWindow popupWindow;
    public ListView listView;



    public ListPopupWindow(Context context) {
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.view_my_popuwindow, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // The last argument makes the popup focusable, so it gets key events such as back while
        // shown.
        popupWindow =new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable with no bitmap keeps the popup see-through while still giving it a
        // background, which older platform versions need before outside touches can dismiss it.
        popupWindow.setBackgroundDrawable(
                new BitmapDrawable(context.getResources(), (Bitmap) null));//设置空的背景
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach the root, rather than being taken by the list, close the
                // popup and are consumed.
                popupWindow.dismiss();

                return  true;
            }
        });


    }






}
