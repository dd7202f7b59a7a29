/*
 * Static helpers that turn loose input into safe values and format time values for display.
 * stringToInteger and formatDecimal never throw: they fall back to 0 and "0.00". The three time
 * formatters each turn epoch milliseconds into a Calendar in the given zone, then build
 * day/month/year or zero-padded hour:minute text. replace swaps every occurrence of a substring by
 * walking the source from left to right.
 */
package com.pi.tareasmoviles.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Utils {

    /**
     * Any failure, including a null argument or non-numeric text, yields 0. Surrounding spaces are
     * trimmed first, so " 42 " gives 42, while "   " trims to empty, fails to parse and also gives
     * 0.
     */
    public static Integer stringToInteger(String s) {
        try {

            if (s.equalsIgnoreCase(""))
                return new Integer(0);

            return Integer.valueOf(s.trim());
        } catch (Exception e) {
            return new Integer(0);
        }
    }

    public static String getTimeStr(long l, TimeZone timeZone) {
        Date date = new Date();
        date.setTime(l);

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);

        // Day, month and year are not padded, and Calendar.MONTH is zero-based, hence the +1. A
        // time on day 5 of the third month at 9:07 comes out as "5/3/<year>  09:07"; there are two
        // spaces because one ends this part and another is added before the hour.
        String retVal = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "/";
        retVal = retVal + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "/";
        retVal = retVal + String.valueOf(calendar.get(Calendar.YEAR)) + " ";

        String horas = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        if (horas.length() < 2)
            horas = "0" + horas;

        String minutos = String.valueOf(calendar.get(Calendar.MINUTE));
        if (minutos.length() < 2)
            minutos = "0" + minutos;

        retVal = retVal + " " + horas + ":" + minutos;

        return retVal;
    }

    public static String getTimeDMYStr(long l, TimeZone timeZone) {
        Date date = new Date();
        date.setTime(l);

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);

        String retVal = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "/";
        retVal = retVal + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "/";
        retVal = retVal + String.valueOf(calendar.get(Calendar.YEAR));

        return retVal;
    }

    /**
     * Same hour:minute formatting as getTimeStr, applied to the current clock time.
     */
    public static String getHoraActual(TimeZone timeZone) {
        Date date = new Date();
        date.setTime(System.currentTimeMillis());

        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);

        String horas = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        if (horas.length() < 2)
            horas = "0" + horas;

        String minutos = String.valueOf(calendar.get(Calendar.MINUTE));
        if (minutos.length() < 2)
            minutos = "0" + minutos;

        return horas + ":" + minutos;
    }

    /**
     * Each pass cuts the source just after the first match and appends the text before it plus the
     * replacement; the leftover tail is appended once no match remains. Example: ("a.b.c", ".",
     * ",") gives "a,b,c". An empty substr skips the loop, so the source comes back unchanged.
     */
    public static String replace(String source, String substr, String replace) {

        try {
            StringBuffer buf = new StringBuffer();
            int pos;
            boolean end = false;

            while (!end && substr.length() > 0) {

                pos = source.indexOf(substr);

                if (pos != -1) {
                    buf.append(source.substring(0, pos) + replace);
                    source = source.substring(pos + substr.length());
                } else {
                    end = true;
                }
            }

            source = buf.append(source).toString();
        } catch (Exception e) {
            return source;
        }

        return source;
    }

    /**
     * Any input that the Real constructor rejects, or that makes it fail, gives "0.00".
     */
    public static String formatDecimal(String s) {
        String retVal;
        try {
            Real aux = new Real(s);
            retVal = aux.toString();
        } catch (Exception e) {
            retVal = "0.00";
        }
        return retVal;
    }
}
