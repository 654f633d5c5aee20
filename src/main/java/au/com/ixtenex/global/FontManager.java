/*
 * Loads Roboto typefaces from the app's assets on first request and caches them per style in a map
 * held by one lazily built instance. It then applies the current style to every TextView under a
 * view or an activity's window by walking the view tree. Later requests reuse the loaded Typeface
 * instead of reading the file again.
 */
package au.com.ixtenex.global;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.util.L;

import java.util.HashMap;

public class FontManager {
    private static FontManager sInstance;

    public static FontManager getInstance() {
        // The second null check inside the lock stops a thread that waited on the lock from
        // building a second instance.
        if (sInstance == null) {
            synchronized (FontManager.class) {
                if (sInstance == null) {
                    sInstance = new FontManager();
                }
            }
        }
        return sInstance;
    }

    private static String TAG = FontManager.class.getSimpleName();

    private FontStyle mFontStyle = FontStyle.RobotoRegular;
    private final HashMap<FontStyle, Typeface> mTypefaces = new HashMap();

    /**
     * Each constant carries the path, relative to the assets root, that its Typeface is loaded
     * from.
     */
    public static enum FontStyle {
        RobotoBold("fonts/Roboto-Bold.ttf"),
        RobotoRegular("fonts/Roboto-Regular.ttf");

        public final String fontName;

        private FontStyle(String fontName) {
            this.fontName = fontName;
        }
    }

    private FontManager() {

    }

    public Typeface getTypeface(FontStyle fontStyle) {
        // On a miss, the file is loaded through the application's AssetManager and then stored. A
        // null Typeface becomes a RuntimeException naming the path, so nothing null is ever put in
        // the cache.
        if (mTypefaces.get(fontStyle) == null) {
            AssetManager am = PPostApp.getApp().getAssets();
            Typeface typeface = Typeface.createFromAsset(am, fontStyle.fontName);
            if (typeface == null) {
                throw new RuntimeException("Can't create Typeface for font '" + fontStyle.fontName + "'");
            }
            mTypefaces.put(fontStyle, typeface);
        }
        return mTypefaces.get(fontStyle);
    }

    public void applyTypeface(Activity activity) {
        // Both overloads apply mFontStyle, which starts as RobotoRegular.
        Typeface typeface = getTypeface(mFontStyle);
        setViewTypeface(activity.getWindow().getDecorView(), typeface);
    }

    public void applyTypeface(View view) {
        setViewTypeface(view, getTypeface(mFontStyle));
    }

    private void setViewTypeface(View view, Typeface tf) {
        L.d(TAG, "begin setTypeface...");
        if (view == null)
            return;
        // ViewGroups are walked recursively. Leaves that are TextViews, including subclasses such
        // as Button and EditText, get the typeface, and other views are left unchanged.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setViewTypeface(((ViewGroup) view).getChildAt(i), tf);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(tf);
            L.d(TAG, "setTypeface", tf);
        }
    }
}
