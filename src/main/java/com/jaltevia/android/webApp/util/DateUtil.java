/*
 * Formats and compares dates through SimpleDateFormat and Calendar in the default locale and time
 * zone. It produces both fixed patterns and Chinese relative labels such as today, yesterday and
 * days ahead. The relative helpers read the current time on each call and compare only the year
 * and day-of-year fields, so a date in another calendar year is handled before any day difference
 * is used. formatRelativeTime and formatRelativeTimeWithClock reuse formatDate, which relies on
 * Preconditions for its null handling. parseCalendar goes the other way, turning text back into a
 * Calendar.
 */
package com.jaltevia.android.webApp.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String formatNow(String format) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe and must
        // not be shared between threads.
        SimpleDateFormat simpleFormatter = new SimpleDateFormat(format, Locale.getDefault());
        Date currentTime = new Date(System.currentTimeMillis());
        return simpleFormatter.format(currentTime);
    }

    public static String formatCalendar(Calendar cal, String format) {
        // A null calendar gives "" and not null, unlike getRelativeDayLabel.
        if (cal == null) {
            return "";
        }
        SimpleDateFormat simpleFormatter = new SimpleDateFormat(format, Locale.getDefault());

        return simpleFormatter.format(cal.getTime());
    }

    /**
     * @param date   date to format, if null, set it to now
     * @param format format string
     * @return string for formatted date
     */
    public static String formatDate(Date date, String format) {
        // isNull ignores its name argument, so a null format simply returns null without logging
        // or throwing.
        if (Preconditions.isNull(format, "argument formatString")) {
            return null;
        }
        // A null date is replaced with the current time.
        date = Preconditions.firstNonNull(date, new Date(System.currentTimeMillis()));
        SimpleDateFormat simpleFormatter = new SimpleDateFormat(format, Locale.getDefault());

        return simpleFormatter.format(date);
    }

    /**
     * 把日期转换为相对关系的字符串，不明确的则为空。
     * <p>
     * 当与当前日期恰好在同一天时，返回"今天"；当比当前日期的天数小1时，返回"昨天"；当比当前日期的天数大1时，返回"明天";
     * 当比当前日期的天数大2时，返回"";当比当前日期的天数大3时，返回""；否则返回空.
     * 如果作为参数传递的是空指针，也返回的空指针.
     * <p>
     * !!注意 !!!!!
     * 注意现在的实现都是在当前年份的范围中进行判断的，如果是跨年则都是无效的
     */
    public static String getRelativeDayLabel(Calendar dateCal) {
        if (dateCal == null) {
            return null;
        }
        Calendar nowCal = Calendar.getInstance(Locale.getDefault());

        int currentYear = nowCal.get(Calendar.YEAR);
        int yearInCal = dateCal.get(Calendar.YEAR);
        // A date in any other calendar year returns null, even when it is only one day away across
        // a year boundary.
        if (currentYear != yearInCal) {
            return null;
        }

        int currentDay = nowCal.get(Calendar.DAY_OF_YEAR);
        int dayInCal = dateCal.get(Calendar.DAY_OF_YEAR);
        // The difference is today minus the date: 1 means the date was yesterday and -1 means
        // tomorrow. Two and three days ahead return "" while every other offset returns null, so
        // callers must tell empty apart from null.
        if (currentDay == dayInCal) {
            return "今天";
        } else if (currentDay - dayInCal == 1) {
            return "昨天";
        } else if (currentDay - dayInCal == -1) {
            return "明天";
        } else if (currentDay - dayInCal == -2) {
            return "";
        } else if (currentDay - dayInCal == -3) {
            return "";
        } else {
            return null;
        }
    }

    /**
     * Follows the same rules as getRelativeDayLabel, except that two and three days ahead return
     * "后天" and "大后天" in place of "".
     */
    public static String getRelativeDayLabelExtended(Calendar dateCal) {
        if (dateCal == null) {
            return null;
        }
        Calendar nowCal = Calendar.getInstance(Locale.getDefault());

        int currentYear = nowCal.get(Calendar.YEAR);
        int yearInCal = dateCal.get(Calendar.YEAR);
        if (currentYear != yearInCal) {
            return null;
        }

        int currentDay = nowCal.get(Calendar.DAY_OF_YEAR);
        int dayInCal = dateCal.get(Calendar.DAY_OF_YEAR);
        if (currentDay == dayInCal) {
            return "今天";
        } else if (currentDay - dayInCal == 1) {
            return "昨天";
        } else if (currentDay - dayInCal == -1) {
            return "明天";
        } else if (currentDay - dayInCal == -2) {
            return "后天";
        } else if (currentDay - dayInCal == -3) {
            return "大后天";
        } else {
            return null;
        }
    }

    /**
     * compare dates in year, month, day
     */
    public static boolean isSameDay(Calendar day1, Calendar day2) {
        // Either argument null gives false; otherwise the result is true only when both the year
        // and the day of year match, and hour and minute are ignored.
        if (day1 == null || day2 == null) {
            return false;
        }

        boolean yearSame = (day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR));
        if (yearSame) {
            int day1OfYear = day1.get(Calendar.DAY_OF_YEAR);
            int day2OfYear = day2.get(Calendar.DAY_OF_YEAR);
            return day1OfYear == day2OfYear;
        } else {
            return false;
        }

    }

    /**
     * 值的一致性： * 今天   -- 小时分钟   11:30 * 昨天   -- 昨天 * 前天  -  前天 * 其它天 -- x月x日 * 非今年 -- x年前
     *
     * @param milliseconds milliseconds to format
     * @return string for display
     */
    public static String formatRelativeTime(long milliseconds) {

        Date date = new Date(milliseconds);

        Calendar aroundCal = Calendar.getInstance(Locale.getDefault());
        aroundCal.setTime(date);

        Date currentTime = new Date(System.currentTimeMillis());
        Calendar currentCal = Calendar.getInstance(Locale.getDefault());
        currentCal.setTime(currentTime);

        // The difference is the current year minus the date's year, so a date in a later year
        // yields a negative count such as "-1年前".
        int relativeYear = currentCal.get(Calendar.YEAR) - aroundCal.get(Calendar.YEAR);
        if (relativeYear != 0) {
            return relativeYear + "年前";
        }

        int relativeDay = currentCal.get(Calendar.DAY_OF_YEAR) - aroundCal.get(Calendar.DAY_OF_YEAR);

        // Example: a timestamp from earlier today shows as "14:05", one from yesterday as "昨天",
        // and a day three or more back, or any later day this year, in MM月dd日 form.
        switch (relativeDay) {
            case 0:
                return formatDate(date, "HH:mm");
            case 1:
                return "昨天";
            case 2:
                return "前天";
            default:
                return formatDate(date, "MM月dd日");
        }
    }

    public static String formatRelativeTimeWithClock(long milliseconds) {

        Date date = new Date(milliseconds);

        Calendar aroundCal = Calendar.getInstance(Locale.getDefault());
        aroundCal.setTime(date);

        Date currentTime = new Date(System.currentTimeMillis());
        Calendar currentCal = Calendar.getInstance(Locale.getDefault());
        currentCal.setTime(currentTime);

        int relativeYear = currentCal.get(Calendar.YEAR) - aroundCal.get(Calendar.YEAR);
        if (relativeYear != 0) {
            // Every branch appends the HH:mm time to its label, so the year case reads like
            // "1年前09:30".
            return relativeYear + "年前" + formatDate(date, "HH:mm");
        }

        int relativeDay = currentCal.get(Calendar.DAY_OF_YEAR) - aroundCal.get(Calendar.DAY_OF_YEAR);

        switch (relativeDay) {
            case 0:
                return "今天" + formatDate(date, "HH:mm");
            case 1:
                return "昨天" + formatDate(date, "HH:mm");
            case 2:
                return "前天" + formatDate(date, "HH:mm");
            default:
                // Older days, and later days this year, join the MM月dd日 date directly to the time
                // with no separator.
                return formatDate(date, "MM月dd日") + formatDate(date, "HH:mm");
        }
    }

    /**
     * true if the two times differ in year, month, day or hour,
     * or if msec2's minute minus msec1's minute is non-zero and at least aminute
     */
    public static boolean isMinuteDiffAtLeast(int aminute, long msec1, long msec2) {
        // Any exception in the comparisons is logged and counted as a difference, so the method
        // returns true.
        try {
            Date argument = new Date(msec1);
            Calendar argumentCal = Calendar.getInstance(Locale.getDefault());
            argumentCal.setTime(argument);

            Date other = new Date(msec2);
            Calendar otherCal = Calendar.getInstance(Locale.getDefault());
            otherCal.setTime(other);

            if (otherCal.get(Calendar.YEAR) - argumentCal.get(Calendar.YEAR) != 0) {
                return true;
            }

            if (otherCal.get(Calendar.MONTH) - argumentCal.get(Calendar.MONTH) != 0) {
                return true;
            }

            if (otherCal.get(Calendar.DAY_OF_YEAR) - argumentCal.get(Calendar.DAY_OF_YEAR) != 0) {
                return true;
            }

            if (otherCal.get(Calendar.HOUR_OF_DAY) - argumentCal.get(Calendar.HOUR_OF_DAY) != 0) {
                return true;
            }

            // This line is reached only when both times fall in the same hour, and the difference
            // is signed: 10:05 against 10:08 with aminute 3 gives 3 and returns true, while the
            // reverse order gives -3 and returns false.
            int minutesDiff = otherCal.get(Calendar.MINUTE) - argumentCal.get(Calendar.MINUTE);
            if (minutesDiff != 0) {
                return minutesDiff >= aminute;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.w("diff failed!", e);
            return true;
        }
    }


    public static Calendar parseCalendar(String format, String src) {
        try {
            // Only ParseException yields null; an invalid pattern or a null source throws from the
            // constructor or from parse.
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            Date date = formatter.parse(src);
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTime(date);
            return cal;
        } catch (ParseException e) {
            return null;
        }
    }


    public static String formatDateTime(long value) {
        // Zero returns "" in place of the epoch date; negative values are still formatted.
        if (value == 0) {
            return "";
        }
        String pattern = "yyyy-MM-dd HH:mm";
        // Uses the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Long time = new Long(value);
        return format.format(new Date(time));
    }

    public static String formatDateOnly(long value) {
        if (value == 0) {
            return "";
        }
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Long time = new Long(value);
        return format.format(new Date(time));
    }

    /**
     * Codes follow Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday; any other value
     * returns null.
     */
    public static String getChineseWeekday(int code) {
        String week = null;
        if (code == 2) {
            week = "周一";
        } else if (code == 3) {
            week = "周二";
        } else if (code == 4) {
            week = "周三";
        } else if (code == 5) {
            week = "周四";
        } else if (code == 6) {
            week = "周五";
        } else if (code == 7) {
            week = "周六";
        } else if (code == 1) {
            week = "周日";
        }
        return week;
    }

}
