package au.com.ixtenex.util.audio;

import java.io.File;

/**
 * File checks for the audio cache.
 */
public class FileUtils {

    public boolean isFileExist(String filePath) {
        return filePath != null && new File(filePath).exists();
    }
}
