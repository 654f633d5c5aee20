/*
 * Sends one local file to the media upload URL of the current domain as a single
 * multipart/form-data POST. Failures return null instead of throwing. uploadFile writes the
 * multipart header, streams the file bytes and writes the closing boundary. It then reads a 200
 * reply through HttpUtil.getStringFromInputStream. readByteContent turns a UTF-8 stream into a
 * single string. amrToMp3 converts a recording with the JAVE encoder.
 */
package com.seldatix.task.net;

import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.task.constant.LogTagConstant;
import com.seldatix.task.constant.NetConstant;
import com.seldatix.task.util.DomainUtil;
import com.seldatix.task.util.SCTokenUtil;

import it.sauronsoftware.jave.AudioAttributes;
import it.sauronsoftware.jave.Encoder;
import it.sauronsoftware.jave.EncoderException;
import it.sauronsoftware.jave.EncodingAttributes;
import it.sauronsoftware.jave.InputFormatException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class FileUploadUtil implements NetConstant, LogTagConstant {
    /**
     * 
     * @param filePath 文件地址
     * @param mediaType 1：图片，3：视频，其他：语音
     * @return 服务器返回的内容，失败时为null
     */
    public static String uploadFile(String filePath, int mediaType) {
        String end = "\r\n";
        String twoHyphens = "--";
        // A fresh random boundary is made for each call. The same value must appear in the
        // Content-Type header and in every delimiter line of the body.
        String boundary = UUID.randomUUID().toString();
        String responseStr = null;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection)new URL(DomainUtil.getCurDomainType().getMediaUploadUrl()).openConnection();
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            // Read and connect timeouts here are fixed at 30 seconds, unlike HttpUtil, which reads
            // its shared configurable values.
            con.setReadTimeout(30 * 1000);
            con.setConnectTimeout(30 * 1000);
            // The version is hard-coded: the double 1.0 concatenates as "1.0", giving "PPost
            // 1.0;Android" rather than HttpUtil.getUserAgent().
            con.setRequestProperty("User-Agent", "PPost " + 1.0 + ";" + "Android");
            SCTokenUtil.addToken(con);
            con.setUseCaches(false);
            con.setRequestProperty("connection", "keep-alive");
            con.setRequestProperty("Charsert", "UTF-8");// 请求编码集
            con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);

            File sourceFile = new File(filePath);

            final DataOutputStream output = new DataOutputStream(con.getOutputStream());
            StringBuilder sb = new StringBuilder();
            sb.append(twoHyphens);
            sb.append(boundary);
            sb.append(end);
            // The form field is named uploadedfile, and the filename is only the last path
            // component from File.getName().
            sb.append("Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"" + sourceFile.getName()
                    + "\"" + end);
            // mediaType picks the part's Content-Type: 1 gives image/jpeg, 3 gives video/mpeg, and
            // any other value, for example 2, gives audio/amr.
            if (mediaType == 1) {
                sb.append("Content-Type: image/jpeg; charset=UTF-8" + end);
            } else if (mediaType == 3) {
                sb.append("Content-Type: video/mpeg; charset=UTF-8" + end);
            } else {
                sb.append("Content-Type: audio/amr; charset=UTF-8" + end);
            }
            sb.append("Content-Transfer-Encoding: binary" + end);
            sb.append(end);
            // getBytes() without an argument encodes the part header with the platform default
            // charset.
            output.write(sb.toString().getBytes());

            // The file is copied in 1 KB chunks so it is never held whole in memory. A missing
            // file throws FileNotFoundException, which is caught below and makes the method return
            // null.
            try (InputStream is = new FileInputStream(sourceFile)) {
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
            }
            // A CRLF ends the file data, then "--" + boundary + "--" + CRLF marks the last part of
            // the body.
            output.write(end.getBytes());
            byte[] end_data = (twoHyphens + boundary + twoHyphens + end).getBytes();
            output.write(end_data);
            output.flush();

            // Only HTTP 200 yields a body. Any other status is logged, and responseStr stays null.
            if (HttpURLConnection.HTTP_OK == con.getResponseCode()) {
                responseStr = HttpUtil.getStringFromInputStream(con.getInputStream());
            } else {
                SCPrint.d(LogTagConstant.RESPONSE_TAG, "errcode:" + "\n" + con.getResponseCode());
            }
            
        } catch (MalformedURLException e) {
            // MalformedURLException and other IOExceptions are printed and swallowed, so the
            // caller only sees null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        
        return responseStr;
    }

    /**
     * 读取字节字符串内容
     * 
     * @param input
     * @return 读取到的字符串
     * @throws IOException
     */
    public static String readByteContent(InputStream input) throws IOException {
        // 将资源代码写在()中,可以自动关闭资源
        try (BufferedReader in = new BufferedReader(new InputStreamReader(input, "utf-8"))) {
            // Lines are appended without separators, so an input of "a\nb" returns "ab". The
            // reader also closes the given stream.
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        }
    }

    // 将AMR录音转换为MP3，失败时返回原文件
    private static File amrToMp3(File file) {
        // The encoder writes an MP3 next to the source file with the libmp3lame codec. Any
        // encoding failure is printed and the original file is returned instead.
        AudioAttributes audio = new AudioAttributes();
        Encoder encoder = new Encoder();
        try {
            audio.setCodec("libmp3lame");
            EncodingAttributes attrs = new EncodingAttributes();
            attrs.setFormat("mp3");
            attrs.setAudioAttributes(audio);
            // replaceAll treats ".amr" as a regular expression applied to the whole absolute path,
            // so "/x/rec.amr" becomes "/x/rec.mp3".
            File mp3 = new File(file.getAbsolutePath().replaceAll(".amr", ".mp3"));
            encoder.encode(file, mp3, attrs);
            return mp3;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InputFormatException e) {
            e.printStackTrace();
        } catch (EncoderException e) {
            e.printStackTrace();
        }
        return file;
    }
}
