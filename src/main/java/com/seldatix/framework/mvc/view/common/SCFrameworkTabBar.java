/*
 * Fixed six-slot tab bar: installViews binds the TextViews tv1 to tv6 from framework ids. Either
 * setTabCount shows the first N slots, hides the rest and reports taps to a listener by slot
 * index. The list variant also sets each tab's text and top icon, and it ignores repeat taps on
 * the current tab, which it tracks in mCurrentTabItemView. performClick drives the same path from
 * code.
 */
package com.seldatix.framework.mvc.view.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.seldatix.framework.mvc.view.base.SCFrameworkBaseView;
import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;

import java.util.ArrayList;

public class SCFrameworkTabBar extends SCFrameworkBaseView{
	
	public static interface ITabItemClickListener {
		public void onTabItemClick(int position);
	}
    public static class TabItemEntity {
        public TabItemEntity(int iconId, String str) {
            this.iconId = iconId;
            this.title = str;
        }

        public int iconId;
        public String title;
    }

	private TextView[] tvItems;

	/**
	 * @param context
	 * @param attrs
	 */
	public SCFrameworkTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * @param context
	 */
	public SCFrameworkTabBar(Context context) {
		super(context);
	}
	
	@Override
	public void installViews() {
		// This runs inside the super constructor; tvItems has no field initializer, so the array
		// filled here survives subclass field initialization.
		super.installViews();
		
		int num = 6;
		tvItems = new TextView[num];
		for (int i = 0; i < tvItems.length; i++) {
			int index = i+1;
			String itemId = "tv" + index;
			
			int id = SCResLoader.getInstance().getID(RManager.RType.FrameworkType, itemId);
			
			tvItems[i] = (TextView)findViewById(id);
			
		}
	}
	
	/**
	 * 
	 * Description：设置tab个数必须设置监听器
	 * @param count
	 * @param tabItemClickListener
	 */
	public void setTabCount(int count, final ITabItemClickListener tabItemClickListener){
		
		// A count above six shows all six slots, and zero or less hides them all.
		for (int i = 0; i < tvItems.length; i++) {

			if (i < count) {
				tvItems[i].setVisibility(View.VISIBLE);
				// The slot index is stored as the tag and read back in onClick to report which tab
				// was tapped.
				tvItems[i].setTag(i);
				tvItems[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int index = (Integer) v.getTag();

						if (tabItemClickListener != null) {
							tabItemClickListener.onTabItemClick(index);
						}
					}
				});
			} else {
				tvItems[i].setVisibility(View.GONE);
			}
		}
	}

    /**
     * Last tab tapped through the list variant of setTabCount; only that variant reads or sets it.
     */
    private View mCurrentTabItemView = null;

    /**
     * -------------------------------------------<br>
     * setTabCount<br>
     * Description：设置tab个数，与icon，必须设置监听器
     *
     * @param listSource
     * @param tabItemClickListener
     */
    public void setTabCount(final ArrayList<TabItemEntity> listSource, final ITabItemClickListener tabItemClickListener) {
        for (int i = 0; i < tvItems.length; i++) {

            if (i < listSource.size()) {

                TabItemEntity temp = listSource.get(i);

                tvItems[i].setText(temp.title);
                // iconId must name an existing drawable, or Resources throws NotFoundException.
                Drawable iconDrawable = getResources().getDrawable(temp.iconId);
                tvItems[i].setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);

                tvItems[i].setVisibility(View.VISIBLE);
                tvItems[i].setTag(i);
                tvItems[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A second tap on the current tab is ignored; for example, calling
                        // performClick(0) twice calls the listener only once.
                        if (mCurrentTabItemView != null) {
                            if (v == mCurrentTabItemView) {
                                return;
                            }
                        }
                        int index = (Integer) v.getTag();

                        if (tabItemClickListener != null) {
                            tabItemClickListener.onTabItemClick(index);
                        }
                        // Set after the listener call, and set even when the listener is null.
                        mCurrentTabItemView = v;
                    }
                });
            } else {
                tvItems[i].setVisibility(View.GONE);
            }
        }
    }
	
	public void performClick(int index) {
		// index must be 0 to 5, or the array access throws. The click reaches whichever listener
		// setTabCount last attached to that slot.
		tvItems[index].performClick();
	}
	
}
