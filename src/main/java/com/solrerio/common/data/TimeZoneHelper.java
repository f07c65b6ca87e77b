/*
 * Fixed table of representative cities, one per listed UTC offset, each with display offset text,
 * city name, short code and an IANA time-zone ID. get maps a constant name back to its entry,
 * while getDisplayString and toString format the same fields in two layouts.
 */
package com.solrerio.common.data;

public enum  TimeZoneHelper {
    PPG ("-11:00", "Pago Pago, American Samoa", "PPG", "Pacific/Samoa"),
    HON ("-10:00", "Honolulu, USA", "HON", "Pacific/Honolulu"),
    ANC ("-9:00", "Anchorage, USA", "ANC", "America/Anchorage"),
    LA ("-8:00", "Los Angeles, USA", "LA", "America/Los_Angeles"),
    DEN ("-7:00", "Denver, USA", "DEN", "America/Denver"),
    CHI ("-6:00", "Chicago, USA", "CHI", "America/Chicago"),
    NYC ("-5:00", "New York, USA", "NYC", "America/New_York"),
    PR ("-4:00", "San Juan, Puerto Rico", "PR", "America/Puerto_Rico"),
    RIO ("-3:00", "Rio de Janeiro, Brazil", "RIO", "America/Sao_Paulo"),
    PRA ("-1:00", "Praia, Cape Verde", "PRA", "Atlantic/Cape_Verde"),
    /**
     * The code field is "LON" but the constant name is LDN, so get needs "LDN" to find this entry.
     */
    LDN ("0:00", "London, UK", "LON", "Europe/London"),
    PAR ("+1:00", "Paris, France", "PAR", "Europe/Paris"),
    ATH ("+2:00", "Athens, Greece", "ATH", "Europe/Athens"),
    MS ("+3:00", "Moscow, Russia", "MS", "Europe/Moscow"),
    IRAN ("+3:30", "Tehran, Iran", "IRAN", "Iran"),
    DUB ("+4:00", "Dubai, United Arab Emirates", "DUB", "Asia/Dubai"),
    KBL ("+4:30", "Kabul, Afghanistan", "KBL", "Asia/Kabul"),
    KHI ("+5:00", "Karachi, Pakistan", "KHI", "Asia/Karachi"),
    ND ("+5:30", "New Delhi, India", "ND", "Asia/Kolkata"),
    DHK ("+6:00", "Dhaka, Bangladesh", "DHK", "Asia/Dhaka"),
    RGN ("+6:30", "Rangoon, Burma", "RGN", "Asia/Rangoon"),
    BKK ("+7:00", "Bangkok, Thailand", "BKK", "Asia/Bangkok"),
    HKG ("+8:00", "Hong Kong, China", "HKG", "Hongkong"),
    TYO ("+9:00", "Tokyo, Japan", "TYO", "Asia/Tokyo"),
    SYD ("+10:00", "Sydney, Australia", "SYD", "Australia/Sydney"),
    NOU ("+11:00", "Nouméa, New Caledonia", "NOU", "Pacific/Noumea"),
    AKL ("+12:00", "Auckland, New Zealand", "AKL", "Pacific/Auckland");

    /**
     * Offsets are text with no leading zero, such as "-9:00" or "+3:30", and are only concatenated
     * into strings here.
     */
    public final String offset;
    public final String city;
    public final String cityCode;
    public final String timeZoneId;

    TimeZoneHelper(final String offset, final String city, final String cityCode, final String timeZoneId){
        this.offset = offset;
        this.city = city;
        this.cityCode = cityCode;
        this.timeZoneId = timeZoneId;
    }

    public static TimeZoneHelper get(String s) {
        // Null or empty input yields null. Any other string must exactly match a constant name,
        // for example "PAR" and not "Paris", or valueOf throws IllegalArgumentException.
        return s == null || s.length() == 0 ? null : TimeZoneHelper.valueOf(s);
    }

    public final String getDisplayString(){
        // For PAR this gives "GMT +1:00", a newline, then "Paris, France".
        return "GMT " + offset + "\n" + city;
    }

    @Override
    public final String toString(){
        // For PAR this gives "+1:00 PAR Paris, France"; get does not parse this form back.
        return offset + " " + cityCode + " " + city;
    }
}
