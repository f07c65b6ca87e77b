// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.complications.ComplicationText and its TimeDifferenceBuilder: a complication's text,
// either fixed or the time between now and a reference period ("5m", "2 hours"), worked out at the time it is
// shown. In the surrounding text "^1" stands for that time.
package android.support.wearable.complications;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class ComplicationText {
    /** Difference styles: the largest unit, short ("5m") or in words ("5 mins"). */
    private static final int DIFFERENCE_STYLE_SHORT_SINGLE_UNIT = 2;
    private static final int DIFFERENCE_STYLE_WORDS_SINGLE_UNIT = 4;

    private final CharSequence text;
    private final long periodStart;
    private final long periodEnd;
    private final int style;

    private ComplicationText(CharSequence text, long periodStart, long periodEnd, int style) {
        this.text = text;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
        this.style = style;
    }

    public static ComplicationText plainText(CharSequence text) {
        return new ComplicationText(text, 0, 0, 0);
    }

    /** The text of complicationText at dateTimeMillis. */
    public static CharSequence getText(Context context, ComplicationText complicationText, long dateTimeMillis) {
        return complicationText.getText(context, dateTimeMillis);
    }

    public CharSequence getText(Context context, long dateTimeMillis) {
        if (style == 0) {
            return text;
        }
        String time = timeDifference(dateTimeMillis);
        return text == null ? time : text.toString().replace("^1", time);
    }

    /** The time from now to the period, or from the period to now; "now" within it. Rounded up. */
    private String timeDifference(long now) {
        long difference = now < periodStart ? periodStart - now : Math.max(0, now - periodEnd);
        if (difference == 0) {
            return "now";
        }
        long[] units = {TimeUnit.DAYS.toMillis(1), TimeUnit.HOURS.toMillis(1), TimeUnit.MINUTES.toMillis(1)};
        String[] shortNames = {"d", "h", "m"};
        String[] words = {"day", "hour", "min"};
        int unit = 0;
        while (unit < units.length - 1 && difference < units[unit]) {
            unit++;
        }
        long count = (difference + units[unit] - 1) / units[unit];
        if (style == DIFFERENCE_STYLE_WORDS_SINGLE_UNIT) {
            return count + " " + words[unit] + (count == 1 ? "" : "s");
        }
        return count + shortNames[unit];
    }

    @Override
    public String toString() {
        return style == 0 ? "\"" + text + "\"" : "time difference to [" + periodStart + ", " + periodEnd + "] in \"" + text + "\"";
    }

    public static final class TimeDifferenceBuilder {
        private long periodStart;
        private long periodEnd = Long.MAX_VALUE;
        private int style = DIFFERENCE_STYLE_SHORT_SINGLE_UNIT;
        private CharSequence surroundingText;

        public TimeDifferenceBuilder setReferencePeriodStart(long start) {
            periodStart = start;
            return this;
        }

        public TimeDifferenceBuilder setReferencePeriodEnd(long end) {
            periodEnd = end;
            return this;
        }

        public TimeDifferenceBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public TimeDifferenceBuilder setSurroundingText(CharSequence surroundingText) {
            this.surroundingText = surroundingText;
            return this;
        }

        public ComplicationText build() {
            return new ComplicationText(surroundingText, periodStart, periodEnd, style);
        }
    }
}
