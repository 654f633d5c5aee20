/*
 * Downloads an image on a background thread and installs it in the SCURLDrawable given to the
 * constructor, then calls the optional callback on the UI thread. doInBackground passes the first
 * URL to fetchDrawable, which reads the whole response body into memory through fetchInStream and
 * decodes it at its intrinsic size. Any failure along the way gives null, and then onPostExecute
 * leaves the target untouched and skips the callback.
 */
package com.seldatix.framework.mvc.view.component.richtext;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.seldatix.framework.util.file.SCFileManager;
import com.seldatix.framework.util.file.SCFileOperationUtil;
import com.seldatix.framework.widget.SCImageTextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
    /**
     * Called only after a successful load, so it must be set before the task finishes.
     */
    public SCImageTextView.ILoadComplete iLoadComplete;

    /**
     * The target that receives the loaded image; its bounds are replaced with the image's size.
     */
    SCURLDrawable urlDrawable;

    public ImageGetterAsyncTask(SCURLDrawable d) {
        this.urlDrawable = d;
    }

    @Override
    protected Drawable doInBackground(String... params) {
        // Only the first argument is read; any further URLs are ignored.
        String source = params[0];
        return fetchDrawable(source);
    }

    /**
     * 网络获取图片并且缓存
     *
     * @Title: downloadImageAndSave
     * @param source
     * @return void
     */
    private void downloadImageAndSave(String source) {
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(source);
            HttpResponse getResponse = client.execute(getRequest);

            byte[] bytes = null;
            bytes = EntityUtils.toByteArray(getResponse.getEntity());

            if (bytes == null)
                return;

            // 保存文件
            String destFilePath = SCFileManager.generateFileName(source);

            try {
                SCFileOperationUtil.saveFile(destFilePath, bytes, 0);
            } catch (Exception m) {
                m.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Drawable fetchDrawable(String urlString) {
        try {
            InputStream is = fetchInStream(urlString);
            // createFromStream returns null for data it cannot decode, such as an HTML error page;
            // setBounds then throws, and the catch below turns that into null.
            Drawable drawable = Drawable.createFromStream(is, "src");
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    private InputStream fetchInStream(String urlString) throws MalformedURLException, IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpGet getRequest = new HttpGet(urlString);
            HttpResponse getResponse = client.execute(getRequest);
            HttpEntity getResponseEntity = getResponse.getEntity();
            // Returns the response body, read fully into memory, whatever the HTTP status.
            return new ByteArrayInputStream(EntityUtils.toByteArray(getResponseEntity));
        } finally {
            // Shutting down in finally is harmless to the caller because the body has already been
            // copied into the byte array.
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(Drawable result) {
        if (result != null) {
            // For a 120 by 80 image the bounds become (0, 0, 120, 80), so the target takes the
            // image's own size.
            urlDrawable.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
            urlDrawable.drawable = result;

            if (iLoadComplete != null) {
                iLoadComplete.onLoadComplete();
            }
        }
    }
}
