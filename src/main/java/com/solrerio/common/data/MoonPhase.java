package com.solrerio.common.data;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Computes Moon phase, age, illumination and Sun/Moon distances and angular sizes for one calendar
 * instant. updateCal refreshes every public result field together.
 */
public class MoonPhase {

    public static final double KEPLER_EPSILON = 1.0e-6;

    /**
     * Days per lunation; phase() multiplies the phase fraction by this to get the age in days.
     */
    public static final double SYNMONTH     = (29.53058868);/* Synodic month (new Moon to new Moon) */

    // The phases may be summarised as follows:
    // phase name             days     frac     phase
    // New (totally dark)     0.0       .00          0
    // Waxing crescent        3.7       .125         1
    // First quarter          7.4       .25          2
    // Waxing gibbous        11.1       .375         3
    // Full (full light)     14.8       .50          4
    // Waning gibbous        18.5       .625         5
    // Last quarter          22.1       .75          6
    // Waning crescent       25.8       .875         7
    public static final String[] moon_phase_name = new String[]{
            "New Moon",
            "Waxing crescent",
            "First quarter",
            "Waxing gibbous",
            "Full Moon",
            "Waning gibbous",
            "Third quarter",
            "Waning crescent"
    };

    // 1980 January 0.0 in Julian Date:
    public static final double EPOCH = (2444238.5);

    // Constants defining the Sun's apparent orbit:
    public static final double SUN_ELONG_EPOCH = (278.83354);    /* Sun's elong. at epoch */
    public static final double SUN_ELONG_PERIGEE = (282.596403); /* Sun's elong. at perigee */
    public static final double ECCENT_EARTH_ORBIT = (0.016718); /* Eccentricity of Earth's orbit */
    public static final double AVG_YEAR_LENGTH = (365.2422);     /* Mean solar year */
    public static final double MY_PI = Math.PI;

    // Properties of the Sun:
    public static final double sunangsiz = (0.533128); /* Sun's angular size, degs, @ 1 AU */

    // Elements of the Moon's orbit, epoch 1980.0:
    public static final double MOON_MEAN_LONGITUDE_EPOCH = (64.975464); /* Moon's mean lon. at the epoch */
    public static final double MOON_MEAN_LONGITUDE_PERIGREE = (349.383063);  /* Mean lon. of the Moon's perigee */
    public static final double msmax = (384401.0);    /* Semi-major axis of Moon's orbit, km */
    public static final double mecc = (0.0549);   /* Eccentricity of Moon's orbit */
    public static final double mangsiz = (0.5181);    /* Moon's angular size & params at 1 AU*/
    public static final double sunsmax = (1.495985e8);    /* Semi-major axis of Earth's orbit, km */

    /**
     * These fields, illuminated and mPhaseFaction are written only by phase() when it is given
     * this object.
     */
    public double MoonDist;
    public double SunDist;
    public double MoonAng;
    public double SunAng;
    public double moonAgeAsDays;

    private java.util.Calendar _curCal;
    private double _JD;

    /**
     * Stays -1 until phase() has run for this object.
     */
    public double mPhaseFaction = -1;
    public double illuminated;

    public MoonPhase(Calendar cal) {
        updateCal(cal);
    }

    /**
     * Reduces any angle into [0, 360), negative ones included. For example -30 gives 330 and 725
     * gives 5.
     */
    public static double FIXANGLE(double a) {
        double referenceA = 360.0;
        return (a) - referenceA * (Math.floor((a) / referenceA));
    }

    /* Convert degrees to radians */
    public static double TORAD(double d) {
        return (d) * (Math.PI / 180.0);
    }

    /* Convert radians to degrees */
    public static double TODEG(double d) {
        return (d) * (180.0 / Math.PI);
    }


    /* Computes a Julian date from the date and time fields of the calendar.
    */
    public static double calendarToJD(java.util.Calendar cal) {
        long y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        int b, c;

        int month = m + 1;		/* Because the months are zero-offset, correct this */
        long year = y;

        // January and February count as months 13 and 14 of the year before, so the leap day falls
        // at the end of the counted year.
        if (month <= 2) {
            year--;
            month += 12;
        }
        b = 0;
        /* Gregorian correction from 1582 October 5 on */
        if (y >= 1582 && (y != 1582 || (m >= 9 && (m != 9 || d >= 5)))) {
            c = (int) (year / 100L);
            b = 2 - c + (int) (c / 4L);
        }

        double jd = b;
        // The casts truncate toward zero, which is right only for positive years.
        jd += (long) (365.25 * (year + 4716L));
        jd += (int) (30.6001 * (month + 1));
        jd += d;
        jd -= 1524.5;

        // The time of day becomes a day fraction, e.g. 12:00:00 adds 0.5.
        jd += (((sec) + (min + hour * 60L) * 60L) / 86400.0);

        return jd;
    }


    /**
     * Returns null for any index outside 0..7.
     */
    public static String getMoonPhaseName(int index) {
        if (index < 0 || index > 7) {
            return null;
        }
        return moon_phase_name[index];
    }


    /* Solves Kepler's equation for the given mean anomaly in degrees; the result is in radians */
    public static double kepler(double m) {
        m = TORAD(m);
        double e = m;

        double delta;
        do {
            delta = e - ECCENT_EARTH_ORBIT * Math.sin(e) - m;
            e -= delta / (1 - ECCENT_EARTH_ORBIT * Math.cos(e));
        } while (Math.abs(delta) > KEPLER_EPSILON);

        return e;
    }

    /*
     * phase - calculate phase of moon as a fraction:
     *
     * The argument is the time for which the phase is requested,
     * expressed as a Julian date and fraction. Returns the terminator
     * phase angle as a fraction of a full circle (i.e., 0 to 1).
     * If m is not null, the Sun and Moon distances, angular sizes,
     * illumination and age are stored into it.
     */
    public static double phase(double pdate, MoonPhase m) {
        /* Days since the epoch */
        double day = pdate - EPOCH;

        /* Sun's mean anomaly */
        double sm = FIXANGLE(FIXANGLE(0.9856473320990837 * day) + SUN_ELONG_EPOCH - SUN_ELONG_PERIGEE);

        /* Solve Kepler's equation */
        double se0 = kepler(sm);

        /* True anomaly */
        double se1 = TODEG(Math.atan(Math.sqrt(1.0340044870138985) * Math.tan(se0 / 2.0))) * 2.0;

        /* Sun's geocentric ecliptic longitude */
        double sunlong = FIXANGLE(SUN_ELONG_PERIGEE + se1);

        // Distances and angular sizes are only computed when a target object is given; the phase
        // fraction does not depend on them.
        if (m != null) {
            /*  Calculate Sun's distance and angular size */
            double se2 = (Math.cos(TORAD(se1)) * ECCENT_EARTH_ORBIT + 1.0) / 0.999720508476;
            m.SunDist = sunsmax / se2;
            m.SunAng = se2 * sunangsiz;
        }

        /*  Calculate Moon's position */

        /* Moon's mean longitude */
        double ml = FIXANGLE(13.1763966 * day + MOON_MEAN_LONGITUDE_EPOCH);

        /* Moon's mean anomaly */
        double mm = FIXANGLE(ml - day * 0.1114041 - MOON_MEAN_LONGITUDE_PERIGREE);

        /* Evection */
        double a2 = Math.sin(TORAD((ml - sunlong) * 2.0 - mm)) * 1.2739;

        /* Annual equation */
        double a3 = Math.sin(TORAD(sm)) * 0.1858;

        /* Corrected anomaly */
        double mmp = mm + a2 - a3 - Math.sin(TORAD(sm)) * 0.37;

        /* Equation of the centre */
        double ec = Math.sin(TORAD(mmp)) * 6.2886;

        /* Corrected longitude */
        double ml1 = ml + a2 + ec - a3 + Math.sin(TORAD(mmp * 2.0)) * 0.214;

        /* Age of Moon in degrees, corrected for the variation */
        double mage1 = ml1 + Math.sin(TORAD((ml1 - sunlong) * 2.0)) * 0.6583 - sunlong;

        // 0 is new, 0.5 is full. Values just below 1 are still new, as getPhaseIndex shows.
        double mpfrac = FIXANGLE(mage1) / 360.0;

        if (m != null) {
            // Illuminated fraction in 0..1: 0 at age 0 degrees, 1 at 180 degrees.
            m.illuminated = (1.0 - Math.cos(TORAD(mage1))) / 2.0;

            /* Calculate distance of moon from the centre of the Earth */
            m.MoonDist = 383242.41154199 / (Math.cos(TORAD(mmp + ec)) * mecc + 1.0);

            /* calculate Moon's angular diameter */
            double mdfrac = m.MoonDist / msmax;
            m.MoonAng = mangsiz / mdfrac;

            m.mPhaseFaction = mpfrac;
            m.moonAgeAsDays = SYNMONTH * mpfrac;
        }

        return (mpfrac);
    }

    /**
     * Prints the present details, then 30 lines at noon each day, starting 14 days back.
     */
    public static void main(String[] args) {
        Calendar now = Calendar.getInstance();
        MoonPhase m = new MoonPhase(now);
        System.out.println(m.printDetails());
        System.out.println("---");

        now.add(Calendar.DAY_OF_WEEK, -15);
        now.set(Calendar.HOUR_OF_DAY, 12);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        for (int i = 0; i < 30; i++) {
            now.add(Calendar.DAY_OF_WEEK, 1);
            // The same calendar object is reused, and updateCal forces its zone to UTC.
            m.updateCal(now);
            System.out.println(m.toString());
        }
    }

    /**
     * Splits the age into whole days, hours and minutes. For example 14.75 gives "14 days, 18
     * hours, 0 minutes".
     */
    public String getMoonAgeAsDays() {
        int day = (int) moonAgeAsDays;
        int hour = (int) ((moonAgeAsDays - Math.floor(moonAgeAsDays)) * 24);
        int min = (int) ((moonAgeAsDays - Math.floor(moonAgeAsDays)) * 1440.0) % 60;

        return String.valueOf(day) + (day == 1 ? " day, " : " days, ") +
                String.valueOf(hour) + (hour == 1 ? " hour, " : " hours, ") +
                String.valueOf(min) + (min == 1 ? " minute" : " minutes");
    }


    public String printDetails() {
        SimpleDateFormat fmt = new SimpleDateFormat();
        final NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setMaximumFractionDigits(2);
        final String sunDist = nf.format(SunDist);
        final String moonDist = nf.format(MoonDist);
        Date gDate = _curCal.getTime();
        // The first format call uses the default zone for local time. The zone is then switched so
        // the "UTC" line uses the calendar's zone.
        fmt.setTimeZone(TimeZone.getDefault());
        String localDate = fmt.format(gDate);
        fmt.setTimeZone(_curCal.getTimeZone());
        return String.format("UTC: %s\nLocal time: %s\nJulian date: %f\nPhase: %.2f=%.2f%%\nAge: %.2f days = %s\nIlluminated: %.2f%%\nMoon Angle: %.4f degree\nMoon Distance: %s km\nSun Angle: %.4f degree\nSun Distance: %s km",
                fmt.format(gDate), localDate, _JD, mPhaseFaction, mPhaseFaction * 100, moonAgeAsDays, getMoonAgeAsDays(), illuminated * 100, MoonAng, moonDist, SunAng, sunDist);
    }

    @Override
    public String toString() {
        SimpleDateFormat fmt = new SimpleDateFormat();
        int phaseIndex = getPhaseIndex(mPhaseFaction);

        return String.format("%s: illum=%.2f%% \t%d-%s \t%.2f%%-%.2f days-%s", fmt.format(_curCal.getTime()), illuminated * 100, phaseIndex, getMoonPhaseName(phaseIndex), mPhaseFaction * 100, moonAgeAsDays, getMoonAgeAsDays());
    }

    /**
     * Quarters, full and new each take a band of 0.035 either side of their eighth, e.g. first
     * quarter covers (0.215, 0.285]. The intermediate phases fill the gaps between bands. 0.965
     * and above wraps back to new.
     */
    public static int getPhaseIndex(double pf) {
        if (pf <= 0.035) {
            // new moon
            return 0;
        } else if (pf <= 0.215) {
            // waxing crescent
            return 1;
        } else if (pf <= 0.28500000000000003) {
            // waxing quarter
            return 2;
        } else if (pf <= 0.46499999999999997) {
            // waxing gibbous
            return 3;
        } else if (pf <= 0.535) {
            // full moon
            return 4;
        } else if (pf <= 0.715) {
            // waning gibbous
            return 5;
        } else if (pf <= 0.785) {
            // waning quarter
            return 6;
        } else if (pf <= 0.965) {
            // waning crescent
            return 7;
        } else {
            // new moon again
            return 0;
        }
    }

    /**
     * Uses the current instant in GMT. No object is filled, only the index is returned.
     */
    public static int calcPhaseIndex() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        now.setTimeZone(TimeZone.getTimeZone("GMT"));
        return getPhaseIndex(phase(calendarToJD(now), null));
    }

    /**
     * Stores the caller's calendar and changes its zone to UTC, so the caller sees that change
     * too.
     */
    public void updateCal(Calendar cal) {
        _curCal = cal;
        _curCal.setTimeZone(TimeZone.getTimeZone("UTC"));
        _JD = MoonPhase.calendarToJD(_curCal);
        MoonPhase.phase(_JD, this);
    }
}
