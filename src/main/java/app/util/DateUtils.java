/*
 * Formats the current time as text with a caller-given pattern.
 */
package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date时间工具
 */
public class DateUtils{

    /**获取当前日期(yyyy-MM-dd)*/
    public static String getTodayDate() {
        return formatDate("yyyy-MM-dd");
    }

    /**获取当前日期时间(yyyy-MM-dd HH:mm:ss)*/
    public static String getCurrentDateTime() {
        return formatDate("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式化日期输出
     * @param format 例如:yyyy-MM-dd HH:mm:ss
     * @return String 根据参数.则出对应的日期
     */
    public static String formatDate(String format) {
        Date date = new Date();
        // The cast relies on getInstance yielding a SimpleDateFormat; applyPattern then replaces
        // its default short pattern and keeps the default locale and time zone.
        SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getInstance();
        formatter.applyPattern(format);
        return formatter.format(date);
    }
}
