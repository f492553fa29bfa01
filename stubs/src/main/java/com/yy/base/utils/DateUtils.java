// Stand-in for the app framework's date helpers: age and zodiac from "yyyy-MM-dd", day checks.
package com.yy.base.utils;

import com.yy.appbase.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private static final int[] ZODIAC = {
            R.string.zodiac_capricorn, R.string.zodiac_aquarius, R.string.zodiac_pisces,
            R.string.zodiac_aries, R.string.zodiac_taurus, R.string.zodiac_gemini,
            R.string.zodiac_cancer, R.string.zodiac_leo, R.string.zodiac_virgo,
            R.string.zodiac_libra, R.string.zodiac_scorpio, R.string.zodiac_sagittarius
    };
    /** The day of each month (Jan..Dec) on which the next sign starts. */
    private static final int[] ZODIAC_START = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

    private DateUtils() {
    }

    private static Calendar parseBirthday(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setLenient(false);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(birthday));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Full years since the birthday; 0 when it is missing or bad. */
    public static int getAge(String birthday) {
        Calendar birth = parseBirthday(birthday);
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMd = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
        if (nowMd < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** The string resource of the sun sign's name; an empty name when the birthday is missing or bad. */
    public static int getZodiacText(String birthday) {
        Calendar birth = parseBirthday(birthday);
        if (birth == null) {
            return R.string.zodiac_unknown;
        }
        int month = birth.get(Calendar.MONTH);
        int day = birth.get(Calendar.DAY_OF_MONTH);
        int index = day < ZODIAC_START[month] ? month : (month + 1) % 12;
        return ZODIAC[index];
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getTimeFromMillisecond(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    public static boolean isToday(long millis) {
        return isToday(Calendar.getInstance(), millis);
    }

    public static boolean isToday(Calendar today, long millis) {
        return TimeUtils.isSameDay(today.getTimeInMillis(), millis);
    }

    public static boolean isYesterday(Calendar today, long millis) {
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return TimeUtils.isSameDay(yesterday.getTimeInMillis(), millis);
    }
}
