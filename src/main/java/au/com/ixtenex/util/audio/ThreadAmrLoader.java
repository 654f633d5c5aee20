package au.com.ixtenex.util.audio;

import android.os.AsyncTask;

import au.com.ixtenex.view.CommentItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a chat voice message into the audio cache (dirPath + fileName) and hides the row's
 * progress bar when done. A failed download deletes the partial file, so the next bind tries
 * again.
 */
public class ThreadAmrLoader extends AsyncTask<Void, Void, Boolean> {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final CommentItemView itemView;

    public ThreadAmrLoader(String url, String dirPath, String fileName, CommentItemView itemView) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.itemView = itemView;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, fileName);
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            target.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (itemView != null) {
            itemView.showProgressBar(false);
        }
    }
}
