package app.util;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;

/**
 * File helpers. FileWriter appends text or bytes to a path, copyFile copies one file over NIO
 * channels, and makeDirs creates either a whole directory path or, when the last segment looks
 * like a file name, only its parent. makeDirs decides which by asking getExtension whether the
 * path ends in a dot-extension. Every write calls it first, so missing parent folders are created.
 */
public class FileUtils{
    public static class FileWriter{

        public static boolean writeString(String text, String path,String charset) {
            try {
                // An unknown charset name makes getBytes throw UnsupportedEncodingException, which
                // is reported as false with nothing written.
                return writeBytes(text.getBytes(charset), path);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
        }
        public static boolean writeBytes(byte[] bytes,String path){

            FileUtils.makeDirs(path);
            // The offset is the file's current length (0 if it does not exist), so this appends: 5
            // bytes added to a 100-byte file fill positions 100 to 104.
            return writeBytesAt(bytes, new File(path).length(), path);
        }

        public static boolean writeBytesAt(byte[] buf,long offset,String path){
            FileUtils.makeDirs(path);
            boolean ret = true;
            RandomAccessFile randomAccessFile = null;
            try{
                // Mode "rw" creates the file if it is missing and does not truncate it, so bytes
                // past offset + buf.length stay as they were.
                randomAccessFile = new RandomAccessFile(path, "rw");
                randomAccessFile.seek(offset);
                randomAccessFile.write(buf);
            }catch (IOException e) {
                e.printStackTrace();
                ret = false;
            }finally {
                // The file is closed in finally on both paths, and a failed close is only printed
                // and does not change ret.
                if(randomAccessFile!=null)
                    try{
                        randomAccessFile.close();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
            }
            return ret;
        }


    }
    public static boolean copyFile(@NonNull File input,@NonNull File output){
        boolean result = true;
        // A missing source returns false before the output is opened, so the destination is left
        // untouched.
        if (!input.exists())return false;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(input).getChannel();
            // FileOutputStream opened without append creates the destination or truncates it to
            // empty.
            outputChannel = new FileOutputStream(output).getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } catch (IOException e) {
            LogUtils.logException(e);
            result = false;
        } finally {
            // Both channels are handed to CloseUtils in finally, whether or not the copy failed.
            CloseUtils.close(inputChannel, outputChannel);
        }
        return result;
    }

    /**
     * 复制文件
     * @param from 源文件路径
     * @param to 目标文件路径
     * @return 是否成功
     */
    public static boolean copyFile(@NonNull String from,@NonNull String to) {
        return copyFile(new File(from),new File(to));
    }

    public static void makeDirs(String path) {
        // A null or empty path is ignored.
        if (path != null && !path.equals("")) {
            File file = new File(path);
            // With no extension the whole path is taken as a directory.
            if (getExtension(path) == null) {
                file.mkdirs();
            } else {
                if (!file.exists()) {
                    // Only "/" is searched, so "/a/b/c.log" gives the parent "/a/b"; a file name
                    // with no slash creates nothing.
                    int end = path.lastIndexOf("/");
                    if (end != -1) {
                        String dir = path.substring(0, end);
                        if (dir != null) {
                            new File(dir).mkdirs();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取url拓展名
     *
     * @param url
     * @return String
     */

    public static String getExtension(String url) {
        String extension = null;
        // Examples: "pic.png?w=10" gives "png?w=10", which is cut to "png"; "dir.v2/name" gives
        // "v2/name", which holds a slash, so the result is null; "file." has nothing after the
        // dot, so the result is null.
        int start = url.lastIndexOf(".");
        if (start != -1 && url.length() > start + 1) {
            extension = url.substring(start + 1);
            if (!extension.contains("/")) {
                if (extension.contains("?")) {
                    int end = extension.indexOf("?");
                    extension = extension.substring(0, end);
                }
                return extension;
            }

        }
        return null;
    }
}
