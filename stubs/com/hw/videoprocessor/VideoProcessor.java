// Stands in for VideoProcessor (com.hw.videoprocessor) VideoProcessor: there is no video encoder here, so
// process() copies the input video to the output unchanged (the bitrate is not applied), reporting the
// copied fraction and finally 1.0.
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {
        private Context context;
        private String input;
        private String output;
        private Integer bitrate;
        private VideoProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws Exception {
            File in = new File(input);
            long total = in.length();
            long done = 0;
            InputStream is = new FileInputStream(in);
            OutputStream os = new FileOutputStream(output);
            try {
                byte[] buf = new byte[64 * 1024];
                int len;
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                    done += len;
                    if (listener != null && done < total) {
                        // below 1 until the copy is complete
                        listener.onProgress(Math.min((float) done / total, 0.99f));
                    }
                }
                os.flush();
            } finally {
                is.close();
                os.close();
            }
            if (listener != null) {
                listener.onProgress(1f);
            }
        }
    }
}
