/*
 * Static helpers that turn app data into display text: distances, durations, file sizes, dates
 * relative to today, stop names with a wheelchair icon, highlighted search matches, compact route
 * summaries and one merged place for several stops. initFormats fills the date formats, labels and
 * icon from resources, so it must run before any method that reads them; until then those fields
 * are null. Every method that uses a SimpleDateFormat does so inside synchronized(lock), because
 * the instances are shared and SimpleDateFormat is not thread-safe. The DecimalFormat fields are
 * built once with the default locale's symbols.
 */
package app.api;

import hu.torsalor.menetrend.helpers.transit.TextSearch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

import stations.StationFormatter;

import textspan.DrawableSpan;
import textspan.IconTextSpan;
import textspan.TagTextSpan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.routing.DefaultLocale;
import app.transit.data.RouteSegment;
import app.transit.simple.GeoPoint;
import app.transit.simple.InvalidPlace;
import app.transit.simple.PlaceLocation;

import transit.impl.vegas.Database;
import transit.model.PathInfo;
import transit.model.Place;
import transit.model.Stop;

public abstract class DateFormatUtils {
    public static Drawable wheelchairIcon;
    public static SimpleDateFormat shortTimeFormat;
    public static SimpleDateFormat dateTimeFormat;
    public static SimpleDateFormat dayFormat;
    public static SimpleDateFormat dayMonthFormat;
    public static SimpleDateFormat dateFormat;
    public static SimpleDateFormat fullDateFormat;
    public static String minutesSuffix;
    public static String stopsLabel;
    public static String todayLabel;
    public static String tomorrowLabel;
    public static String yesterdayLabel;
    /**
     * Language from the last initFormats run; while it is unchanged, initFormats keeps the formats
     * and labels it already built.
     */
    public static String lastLanguage = null;
    public static Locale locale = null;
    /**
     * Held by every method here that formats with one of the shared SimpleDateFormat fields.
     */
    public static final Object lock = new Object();
    public static final DecimalFormat integerFormat = new DecimalFormat("#");
    public static final DecimalFormat oneDecimalFormat = new DecimalFormat("#.0");
    public static final DecimalFormat plainOneDecimalFormat = new DecimalFormat("0.0");
    public static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    /**
     * Decodes a yyyymmdd integer: i8 / 10000 is the year, the middle pair the month and the last
     * pair the day, so a middle pair of 07 becomes Calendar month index 6, since Calendar months
     * count from 0. Fields 1, 2, 5 and 11 to 14 are YEAR, MONTH, DAY_OF_MONTH, hour, minute,
     * second and millisecond, so the result is 12:00:00.000 local time. Parts are not
     * range-checked; the lenient default Calendar rolls them over.
     */
    public static Date toDate(int i8) {
        int i9 = i8 / 10000;
        int i10 = (i8 % 10000) / 100;
        int i11 = i8 % 100;
        Calendar instance = Calendar.getInstance();
        instance.set(1, i9);
        instance.set(2, i10 - 1);
        instance.set(5, i11);
        instance.set(11, 12);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTime();
    }

    /**
     * Takes metres. From 99999.5 it prints whole kilometres (123456 → "123 km"); from 999.5 one
     * decimal (1500 → "1.5 km", 999.6 → "1.0 km" rather than "1000 m"); below that whole metres
     * (42.4 → "42 m"). NaN matches no branch and yields an empty string.
     */
    public static String formatDistance(double d9) {
        StringBuilder sb = new StringBuilder();
        DecimalFormat decimalFormat = integerFormat;
        if (d9 >= 99999.5d) {
            sb.append(decimalFormat.format(Math.round(d9 / 1000.0d)));
            sb.append(" km");
        } else if (d9 >= 999.5d) {
            sb.append(oneDecimalFormat.format(d9 / 1000.0d));
            sb.append(" km");
        } else if (!Double.isNaN(d9)) {
            sb.append(decimalFormat.format(d9));
            sb.append(" m");
        }
        return sb.toString();
    }

    /**
     * Adding 30000 ms before the integer divisions rounds to the nearest minute: 89999 ms gives 1,
     * 90000 ms gives 2. formatMinutes below rounds the same way.
     */
    public static String formatMinutesWithUnit(long j8) {
        return ((int) (((j8 + 30000) / 1000) / 60)) + " " + minutesSuffix;
    }

    public static String formatMinutes(long j8) {
        return ((int) (((j8 + 30000) / 1000) / 60)) + "'";
    }

    /**
     * Uses powers of 1024: under ten of a unit it shows one decimal (1536 → "1.5 kB"), from ten up
     * whole units (20480 → "20 kB"), and gigabytes get two decimals. A value just under a
     * threshold can round up to it, e.g. 1048575 → "1024 kB".
     */
    public static String formatFileSize(long j8) {
        if (j8 >= 1073741824) {
            return twoDecimalFormat.format(j8 / 1024.0d / 1024.0d / 1024.0d) + " GB";
        } else if (j8 >= 10485760) {
            return integerFormat.format(Math.round(j8 / 1024.0d / 1024.0d)) + " MB";
        } else if (j8 >= 1048576) {
            return plainOneDecimalFormat.format(j8 / 1024.0d / 1024.0d) + " MB";
        } else if (j8 >= 10240) {
            return integerFormat.format(Math.round(j8 / 1024.0d)) + " kB";
        } else if (j8 >= 1024) {
            return plainOneDecimalFormat.format(j8 / 1024.0d) + " kB";
        } else {
            return j8 + " B";
        }
    }

    /**
     * Sentinels are matched by identity; i8 is the string resource used for InvalidPlace.INVALID.
     */
    public static String getPlaceName(Context context, Place place, int i8) {
        if (place == InvalidPlace.INVALID) {
            return context.getString(i8);
        }
        if (place == GeoPoint.CURRENT_LOCATION) {
            return context.getString(2131886764);
        }
        return place.getName();
    }

    /**
     * Compares year and day of year together, so the same day of year in another year does not
     * match. add(5, …) shifts DAY_OF_MONTH and carries across month and year ends, so after the -1
     * step a +2 lands on tomorrow. Other days use fullDateFormat when z is true, else dateFormat.
     */
    public static String formatRelativeDay(Date date, boolean z) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int i8 = instance.get(1);
        int i9 = instance.get(6);
        instance.setTimeInMillis(System.currentTimeMillis());
        if (instance.get(1) == i8 && instance.get(6) == i9) {
            return todayLabel;
        }
        instance.add(5, -1);
        if (instance.get(1) == i8 && instance.get(6) == i9) {
            return yesterdayLabel;
        }
        instance.add(5, 2);
        if (instance.get(1) == i8 && instance.get(6) == i9) {
            return tomorrowLabel;
        }
        String format;
        synchronized (lock) {
            if (z) {
                format = fullDateFormat.format(date);
            } else {
                format = dateFormat.format(date);
            }
        }
        return format;
    }

    /**
     * The day and month, then the weekday, as the news list dates its entries (both patterns are
     * string resources, so each language orders its own parts).
     */
    public static String formatDayAndWeekDay(Date date) {
        String format;
        synchronized (lock) {
            format = dayMonthFormat.format(date) + ", " + dayFormat.format(date);
        }
        return format;
    }

    public static String formatDateTime(Date date) {
        String format;
        synchronized (lock) {
            format = fullDateFormat.format(date);
        }
        return format;
    }

    /**
     * Both times are truncated to whole epoch minutes, so 10:05:10 and 10:05:50 print once, while
     * 10:05:50 and 10:06:10, only 20 s apart, print as a range.
     */
    public static String formatTimeInterval(Date date, Date date2) {
        String format;
        synchronized (lock) {
            if ((date.getTime() / 60000) == (date2.getTime() / 60000)) {
                format = dateTimeFormat.format(date);
            } else {
                format = dateTimeFormat.format(date) + " - " + dateTimeFormat.format(date2);
            }
        }
        return format;
    }

    public static String formatTime(Date date) {
        String format;
        synchronized (lock) {
            format = dateTimeFormat.format(date);
        }
        return format;
    }

    /**
     * The time of day alone, in the short time format (the widget marks a time on another day
     * itself).
     */
    public static String formatTimeOfDay(Date date) {
        String format;
        synchronized (lock) {
            format = shortTimeFormat.format(date);
        }
        return format;
    }

    /**
     * Two spaces are appended and the DrawableSpan covers only the last, so the first keeps the
     * name apart from the icon. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public static SpannableStringBuilder buildStopLabel(Stop stop) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stop.getName());
        if (stop.isWheelchairAccessible()) {
            DrawableSpan drawableSpan = new DrawableSpan(wheelchairIcon);
            spannableStringBuilder.append("  ");
            spannableStringBuilder.setSpan(drawableSpan, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);
        }
        return spannableStringBuilder;
    }

    /**
     * Null text gives null and a null or empty query gives the plain string. Otherwise each
     * position TextSearch.indexOf returns gets a background span as long as the query, and
     * searching resumes at that span's end, so highlighted ranges never overlap.
     */
    public static CharSequence highlightMatches(String str, String str2) {
        if (str == null) {
            return null;
        }
        if (str2 == null || str2.isEmpty()) {
            return str;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        int i8 = 0;
        while (i8 != -1) {
            i8 = TextSearch.indexOf(i8, str, str2);
            if (i8 != -1) {
                spannableStringBuilder.setSpan(new BackgroundColorSpan(1090505472), i8, str2.length() + i8, 33);
                i8 += str2.length();
            }
        }
        return spannableStringBuilder;
    }

    /**
     * The locale, formats, labels and station formats are rebuilt only when the language string
     * differs from lastLanguage; the icon is reloaded and sized on every call.
     */
    public static void initFormats(Context context) {
        String string = context.getString(2131886560);
        if (lastLanguage == null || !lastLanguage.equals(string)) {
            lastLanguage = string;
            locale = new Locale(string);
            dateTimeFormat = new SimpleDateFormat(context.getString(2131886498), locale);
            shortTimeFormat = new SimpleDateFormat(context.getString(2131886499), locale);
            dayMonthFormat = new SimpleDateFormat(context.getString(2131886493), locale);
            dayFormat = new SimpleDateFormat(context.getString(2131886494), locale);
            dateFormat = new SimpleDateFormat(context.getString(2131886496), locale);
            fullDateFormat = new SimpleDateFormat(context.getString(2131886497), locale);
            minutesSuffix = context.getString(2131886694);
            stopsLabel = context.getString(2131886306);
            yesterdayLabel = context.getString(2131887249);
            todayLabel = context.getString(2131887120);
            tomorrowLabel = context.getString(2131887122);
            // Reading the field makes sure DefaultLocale is initialized.
            Locale defaultLocale = DefaultLocale.locale;
            String stationFormat = context.getString(2131886485);
            String stationFormatWithExtras = context.getString(2131886486);
            StationFormatter.stationDescriptionFormat = stationFormat;
            StationFormatter.stationDescriptionFormatWithExtras = stationFormatWithExtras;
            StationFormatter.applyFormats();
        }
        // A Drawable draws nothing until it has bounds, so it is sized to its intrinsic width and
        // height once here.
        wheelchairIcon = context.getResources().getDrawable(2131230969);
        wheelchairIcon.setBounds(0, 0, wheelchairIcon.getIntrinsicWidth(), wheelchairIcon.getIntrinsicHeight());
    }

    /**
     * Builds a one-line path summary, each part followed by a space. Line legs show the line name
     * under a TagTextSpan. Other segments with distance show minutes from first departure to last
     * arrival, plus "+" and the wait before the last leg departs when that rounds to at least 1;
     * walks get an icon span over the number. Duration-only segments, and empty ones that are
     * neither first nor last, show their minutes under the second icon.
     */
    public static SpannableStringBuilder buildPathDescription(Context context, PathInfo pathInfo, int i8) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        app.transit.data.RouteSegment[] segments = pathInfo.getSegments();
        // Read once for the loop and recycled at the end; getResourceId falls back to the given
        // drawable id when the theme lacks the attribute, index 0 for walks and 1 for the other
        // icons.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(new int[]{2130970177, 2130970176});
        for (int i9 = 0; i9 < segments.length; i9++) {
            app.transit.data.RouteSegment segment = segments[i9];
            if (segment instanceof app.transit.data.RouteSegment.RouteLegSegment) {
                app.transit.data.RouteSegment.RouteLegSegment routeLegSegment = (app.transit.data.RouteSegment.RouteLegSegment) segment;
                spannableStringBuilder.append(routeLegSegment.getRouteLine().getName());
                spannableStringBuilder.setSpan(new TagTextSpan(context, routeLegSegment.getRouteLine().getRoute()), spannableStringBuilder.length() - routeLegSegment.getRouteLine().getName().length(), spannableStringBuilder.length(), 33);
                spannableStringBuilder.append(" ");
            } else if (segment.getDistance() > 0) {
                // Example: 10 min 20 s of travel gives (620000 + 30000) / 60000 = 10 and a 45 s
                // wait gives 1, so the text is "10+1"; a 29 s wait gives 0 and is left out.
                String l8 = Long.toString((segment.getLastLeg().getArrivalTime() - segment.getFirstLeg().getDepartureTime() + 30000) / 60000);
                String l9 = Long.toString((segment.getLastLeg().getDepartureTime() - segment.getLastLeg().getArrivalTime() + 30000) / 60000);
                if (!l9.equals("0")) {
                    l8 = l8 + "+" + l9;
                }
                if (!(segment instanceof app.transit.data.RouteSegment.WalkSegment)) {
                    spannableStringBuilder.append("?? ");
                }
                spannableStringBuilder.append(l8);
                if (segment instanceof app.transit.data.RouteSegment.WalkSegment) {
                    spannableStringBuilder.setSpan(new IconTextSpan(context, i8, 681154969, obtainStyledAttributes.getResourceId(0, 2131231269)), spannableStringBuilder.length() - l8.length(), spannableStringBuilder.length(), 33);
                }
                spannableStringBuilder.append(" ");
            } else if (segment.getDurationMillis() > 0) {
                String l10 = Long.toString((segment.getEndTime() - segment.getStartTime() + 30000) / 60000);
                spannableStringBuilder.append(l10);
                spannableStringBuilder.setSpan(new IconTextSpan(context, i8, 412719513, obtainStyledAttributes.getResourceId(1, 2131231267)), spannableStringBuilder.length() - l10.length(), spannableStringBuilder.length(), 33);
                spannableStringBuilder.append(" ");
            } else if (i9 > 0 && i9 < segments.length - 1) {
                String l11 = Long.toString((segment.getEndTime() - segment.getStartTime() + 30000) / 60000);
                spannableStringBuilder.append(l11);
                spannableStringBuilder.setSpan(new IconTextSpan(context, i8, 412719513, obtainStyledAttributes.getResourceId(1, 2131231267)), spannableStringBuilder.length() - l11.length(), spannableStringBuilder.length(), 33);
                spannableStringBuilder.append(" ");
            }
        }
        // An empty path, or a single segment with zero distance and zero duration, gets one
        // DrawableSpan between two spaces; such a lone segment adds no minutes because the i9 > 0
        // test skips the first segment.
        if (segments.length == 0 || (segments.length == 1 && segments[0].getDistance() == 0 && segments[0].getDurationMillis() == 0)) {
            spannableStringBuilder.append(" ");
            spannableStringBuilder.setSpan(new DrawableSpan(context, 2131231214), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);
            spannableStringBuilder.append(" ");
        }
        obtainStyledAttributes.recycle();
        return spannableStringBuilder;
    }

    /**
     * Null or empty gives null, one stop is returned as is. For more, the position is the plain
     * mean of the coordinates (latitudes 47.0 and 47.2 give 47.1). Names pass through
     * getStopNames().translate into a HashSet, so repeats appear once, in hash order rather than
     * list order. The second label is the count followed directly by stopsLabel.
     */
    public static Place mergeStopsToPlace(Database database, List<Stop> list) {
        double latitude = 0.0d;
        double longitude = 0.0d;
        if (list == null || list.size() == 0) {
            return null;
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        HashSet hashSet = new HashSet();
        for (Stop stop : list) {
            latitude += stop.getLatitude();
            longitude += stop.getLongitude();
            hashSet.add(database.getLoadConfig().getStopNames().translate(stop.getName()));
        }
        double size = latitude / list.size();
        double size2 = longitude / list.size();
        StringBuilder sb = new StringBuilder();
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(str);
        }
        return new PlaceLocation(size, size2, sb.toString(), list.size() + stopsLabel);
    }
}
