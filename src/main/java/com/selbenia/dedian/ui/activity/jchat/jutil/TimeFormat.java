/*
 * Turns a millisecond timestamp into a short chat-style label by comparing it with the reference
 * time that JCoreInterface reports. Both instants are rendered with the same pattern from
 * resources and then cut apart at fixed character positions. The pattern must therefore put a
 * four-digit year at 0–3, the month at 5–6, the day at 8–9, the hour at 11–12 and the minute at
 * 14–15. getTime returns only the label, while getDetailTime follows the identical branch order
 * and adds the hour and minute to it. Both methods read only the two fields set by the
 * constructor, so one instance can be asked again and again.
 */
package com.selbenia.dedian.ui.activity.jchat.jutil;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;

import com.selbenia.dedian.R;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class TimeFormat {
    /**
     * Used only to look up the date pattern and the weekday name strings.
     */
    private Context mContext;
    /**
     * The instant to be labelled, in milliseconds since the epoch.
     */
    private long mTimeStamp;

    public TimeFormat(Context ctx, long stamp) {
        mContext = ctx;
        this.mTimeStamp = stamp;
    }

    public String getTime() {
        Date time = new Date(mTimeStamp);
        // The pattern is read from resources on every call; a pattern that yields a shorter string
        // makes the substring calls below throw StringIndexOutOfBoundsException.
        String strDate = format(time,mContext.getString(R.string.jmui_time_format_accuracy));
        String year = strDate.substring(0, 4);
        int month = Integer.parseInt(strDate.substring(5, 7));
        int day = Integer.parseInt(strDate.substring(8, 10));
        String hour = strDate.substring(11, 13);
        String min = strDate.substring(14, 16);
        // The reported value is multiplied by 1000 so that it is in the same millisecond unit as
        // mTimeStamp before both are formatted and subtracted.
        long report=JCoreInterface.getReportTime()*1000;

        Date mDate = new Date(report);
        String nowDate = format(mDate, mContext.getString(R.string.jmui_time_format_accuracy));
        String nowYear = nowDate.substring(0, 4);
        int nowMonth = Integer.parseInt(nowDate.substring(5, 7));
        int nowDay = Integer.parseInt(nowDate.substring(8, 10));
        String nowHour = nowDate.substring(11, 13);
        String nowMin = nowDate.substring(14, 16);
        long time_distance = report - mTimeStamp;
        long day_distance = time_distance / 86400000;
        long hour_distance=time_distance/3600000;
        long minute_distance=time_distance/60000;
        long second_distance=time_distance/1000;

        // Branches run in this order: year, then same month, then exactly the previous month. Only
        // in the previous-month case does that month's length (31, 30, or 28 for February) decide
        // the label: month 1 day 31 against nowMonth 2 nowDay 1 gives "昨天", and day 30 gives "前天".
        // Month 12 seen in month 1 never reaches the month checks, because the year test comes
        // first.
        if (!year.equals(nowYear))
        {
            // month and day were parsed to int, so they print without leading zeros (month 3, day
            // 7 gives "…-3-7"), while year keeps its four characters.
            return year+"-"+month+"-"+day;
        }
        else if (month == nowMonth)
        {
            // Within one month the gap is a plain day-of-month difference: day 10 against nowDay
            // 13 gives 3, which lands in the weekday branch. A gap of 8 or more, or a negative gap
            // for a later day, falls through to the "month-day" form.
            int adjust_day_distance=nowDay-day;
            if (day == nowDay)
                return hour+":"+min;
            else if (adjust_day_distance == 1)
                return "昨天";
            else if (adjust_day_distance == 2)
                return "前天";
            else if (adjust_day_distance > 2 && adjust_day_distance < 8)
            {
                // getDay numbers weekdays from 0 for Sunday to 6 for Saturday, so 0 reaches the
                // final else and yields the Sunday string.
                int dayOfWeek = time.getDay();
                if (dayOfWeek == 1)
                    return mContext.getString(R.string.jmui_monday);
                else if (dayOfWeek == 2)
                    return mContext.getString(R.string.jmui_tuesday);
                else if (dayOfWeek == 3)
                    return mContext.getString(R.string.jmui_wednesday);
                else if (dayOfWeek == 4)
                    return mContext.getString(R.string.jmui_thursday);
                else if (dayOfWeek == 5)
                    return mContext.getString(R.string.jmui_friday);
                else if (dayOfWeek == 6)
                    return mContext.getString(R.string.jmui_saturday);
                else
                    return mContext.getString(R.string.jmui_sunday);
            }
            else
                return month+"-"+day;
        }
        // Different month: only the last days of the previous month count as yesterday / the day before
        else if (nowMonth - month != 1)
            return month+"-"+day;
        else if (month == 1 || month == 3 || month == 5 || month == 7
                || month == 8 || month == 10 || month == 12)
            if ((nowDay == 1 && day == 30) || (nowDay == 2 && day == 31))
                return "前天";
            else if ((nowDay == 1 && day == 31))
                return "昨天";
            else
                return month+"-"+day;
        else if (month == 2)
            if ((nowDay == 1 && day == 27) || (nowDay == 2 && day == 28))
                return "前天";
            else if ((nowDay == 1 && day == 28))
                return "昨天";
            else
                return month+"-"+day;
        else if (month == 4 || month == 6 || month == 9 || month == 11)
            if ((nowDay == 1 && day == 29) || (nowDay == 2 && day == 30))
                return "前天";
            else if ((nowDay == 1 && day == 30))
                return "昨天";
            else
                return month+"-"+day;

        // Reached only if the parsed month lies outside 1–12, because the three month lists above
        // together cover every month.
        return "";
    }

    /**
     * Same parsing and branch order as getTime, but each label carries the time. hour and min come
     * straight from the formatted string and keep their leading zeros, giving for example "昨天
     * 09:05" or "3-7 09:05".
     */
    public String getDetailTime() {
        Date time = new Date(mTimeStamp);
        String strDate = format(time,mContext.getString(R.string.jmui_time_format_accuracy));
        String year = strDate.substring(0, 4);
        int month = Integer.parseInt(strDate.substring(5, 7));
        int day = Integer.parseInt(strDate.substring(8, 10));
        String hour = strDate.substring(11, 13);
        String min = strDate.substring(14, 16);
        long report=JCoreInterface.getReportTime()*1000;
        Date mDate = new Date(report);
        String nowDate = format(mDate, mContext.getString(R.string.jmui_time_format_accuracy));
        String nowYear = nowDate.substring(0, 4);
        int nowMonth = Integer.parseInt(nowDate.substring(5, 7));
        int nowDay = Integer.parseInt(nowDate.substring(8, 10));
        String nowHour = nowDate.substring(11, 13);
        String nowMin = nowDate.substring(14, 16);
        long time_distance = report - mTimeStamp;
        long day_distance = time_distance / 86400000;
        long hour_distance=time_distance/3600000;
        long minute_distance=time_distance/60000;
        long second_distance=time_distance/1000;
       // Unlike getTime, a different year also appends the hour and minute.
       if (!year.equals(nowYear))
        {
            return year+"-"+month+"-"+day+" "+hour+":"+min;
        }
        else if (month == nowMonth){
           int adjust_day_distance=nowDay-day;
           if (day == nowDay)
               return hour+":"+min;
           else if (adjust_day_distance == 1)
               return "昨天 "+hour+":"+min;
           else if (adjust_day_distance == 2)
               return "前天 "+hour+":"+min;
           else if (adjust_day_distance > 2 && adjust_day_distance < 8) {
               int dayOfWeek = time.getDay();
               if (dayOfWeek == 1)
                   return mContext.getString(R.string.jmui_monday)+" " + hour + ":" + min;
               else if (dayOfWeek == 2)
                   return mContext.getString(R.string.jmui_tuesday)+" " + hour + ":" + min;
               else if (dayOfWeek == 3)
                   return mContext.getString(R.string.jmui_wednesday)+" " + hour + ":" + min;
               else if (dayOfWeek == 4)
                   return mContext.getString(R.string.jmui_thursday)+" " + hour + ":" + min;
               else if (dayOfWeek == 5)
                   return mContext.getString(R.string.jmui_friday)+" " + hour + ":" + min;
               else if (dayOfWeek == 6)
                   return mContext.getString(R.string.jmui_saturday)+" " + hour + ":" + min;
               else
                   return mContext.getString(R.string.jmui_sunday)+" " + hour + ":" + min;
           }
           else
               return month+"-"+day+" "+hour+":"+min;
       }
       else if (nowMonth - month != 1)
           return month+"-"+day+" "+hour+":"+min;
        else if (month == 1 || month == 3 || month == 5 || month == 7
               || month == 8 || month == 10 || month == 12)
           if ((nowDay == 1 && day == 30) || (nowDay == 2 && day == 31))
               return "前天 "+hour+":"+min;
           else if ((nowDay == 1 && day == 31))
               return "昨天 "+hour+":"+min;
           else
               return month+"-"+day+" "+hour+":"+min;
       else if (month == 2)
           if ((nowDay == 1 && day == 27) || (nowDay == 2 && day == 28))
               return "前天 "+hour+":"+min;
           else if ((nowDay == 1 && day == 28))
               return "昨天 "+hour+":"+min;
           else
               return month+"-"+day+" "+hour+":"+min;
       else if (month == 4 || month == 6 || month == 9 || month == 11)
           if ((nowDay == 1 && day == 29) || (nowDay == 2 && day == 30))
               return "前天 "+hour+":"+min;
           else if ((nowDay == 1 && day == 30))
               return "昨天 "+hour+":"+min;
           else
               return month+"-"+day+" "+hour+":"+min;
        // As in getTime, this is reachable only for a month outside 1–12.
        return "";
   }





    /**
     * A new SimpleDateFormat is built on each call, so the pattern uses the default locale and
     * time zone, and an invalid pattern throws IllegalArgumentException.
     */
    public static String format(Date data, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(data);
    }
}
