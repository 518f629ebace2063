/*
 * Appends one JSON line per call, with the type, the current timestamp and the message, to a file
 * for the current day in the internal log directory. After each append it copies that whole file
 * into a log folder under the external app directory.
 */
package app.util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FileLogger{
    public final static String logDir = AppPaths.getInternalLogDir();
    public static void writeLog(String log ,String type){

        String name = DateUtils.getTodayDate();
        // The file name is today's yyyy-MM-dd date, so all entries from one day share one file.
        String path = logDir+name+".log";

        JSONObject entry = new JSONObject();
        try{
            entry.put("type", type);
            entry.put("date", DateUtils.getCurrentDateTime());
            entry.put("log", log);
            // writeString appends at the file's current length, so earlier entries are kept and
            // each entry ends with a newline.
            FileUtils.FileWriter.writeString(entry.toString()+"\n", path,"UTF-8");
            String externalPath = AppPaths.getExternalAppDir() + File.separator + "log" + File.separator + name + ".log";
            FileUtils.makeDirs(AppPaths.getExternalAppDir() + File.separator + "log" + File.separator);
            FileUtils.copyFile(path, externalPath);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    public static void error(String log){
        writeLog(log,"error");
    }
}
