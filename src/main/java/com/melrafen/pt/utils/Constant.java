package com.melrafen.pt.utils;

import android.content.Context;

import com.melrafen.pt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 服务器设置和当前登录信息
 */
public class Constant {
    /** Log tag. */
    public static final String DEBUG = "PT";
    public static final boolean isDebug = false;
    /** Splash delay in ms. */
    public static final int SPLAH_TIME = 2000;

    /** Preference keys of the saved member guid and token. */
    public static final String GUID_SP = "guid";
    public static final String UTOKEN_SP = "token";
    private static final String CLUB_GUID_SP = "clubguid";

    /** Service settings, read from res/values/settings.xml by initServerData. */
    public static String SERVICEURL;
    /** The service address as well; only tested for emptiness. */
    public static String SERVICE_NS;
    /** Ends with "/": the SOAPAction is NAMESPACE + method. */
    public static String NAMESPACE;
    public static String SOAP_HEADER_NAME;
    public static String SOAP_HEADER_PWD;
    /** URL prefixes of member avatars (IMAGEURL) and of subject photos (IMAGEURL2). */
    public static String IMAGEURL;
    public static String IMAGEURL2;
    /** ms */
    public static int TIME_OUT;
    /** Local picture folder, ending with "/". */
    public static String PICTURE_STORE;

    /** The signed-in member, its token and the working club. */
    public static String GUID = "";
    public static String UTOKEN = "";
    public static String CLUB_GUID = "";

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 获取服务器路径相关数据: the service settings from the resources, and the session (member guid,
     * token, club guid) from the preferences.
     */
    public static void initServerData(Context context) {
        SERVICEURL = context.getString(R.string.service_url);
        SERVICE_NS = SERVICEURL;
        NAMESPACE = context.getString(R.string.service_namespace);
        SOAP_HEADER_NAME = context.getString(R.string.soap_header_name);
        SOAP_HEADER_PWD = context.getString(R.string.soap_header_pwd);
        IMAGEURL = context.getString(R.string.image_url);
        IMAGEURL2 = context.getString(R.string.image_url2);
        TIME_OUT = context.getResources().getInteger(R.integer.service_time_out);
        PICTURE_STORE = context.getFilesDir().getPath() + "/pictures/";

        GUID = (String) SpUtils.get(context, GUID_SP, "");
        UTOKEN = (String) SpUtils.get(context, UTOKEN_SP, "");
        CLUB_GUID = (String) SpUtils.get(context, CLUB_GUID_SP, "");
    }

    /**
     * A span in ms as "time ago" text: 刚刚, N分钟前, N小时前, N天前, N个月前, N年前.
     */
    public static String transferTime(long millis) {
        long minutes = millis / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        long days = hours / 24;
        if (days < 30) {
            return days + "天前";
        }
        if (days < 365) {
            return days / 30 + "个月前";
        }
        return days / 365 + "年前";
    }

    /**
     * The weekday label (星期一 … 星期日) of a yyyy-MM-dd date; "" when it does not parse.
     */
    public static String getCurrentWeekOfMonth(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }
}
