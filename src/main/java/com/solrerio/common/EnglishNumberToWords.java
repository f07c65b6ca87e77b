package com.solrerio.common;

/**
 * Spells the numbers of a clock (0-59) in English words.
 */
public class EnglishNumberToWords {
    private static final String[] UNITS = {
            "zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen",
            "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty"};

    /**
     * As minutes, 1 to 9 read "oh one" to "oh nine", the way a time is spoken ("ten oh five").
     */
    public static String convert(int number, boolean minutes) {
        // Only 0 to 59 fit: a negative number or one of 60 or more indexes past UNITS or TENS and
        // throws.
        if (number < 20) {
            // Zero stays "zero" even as minutes, and 10 to 19 get no "oh". Example: convert(5,
            // true) gives "oh five", convert(5, false) gives "five".
            return (minutes && number > 0 && number < 10 ? "oh " : "") + UNITS[number];
        }
        String tens = TENS[number / 10];
        // Example: 45 gives "forty five", and 40 gives just "forty" with no trailing "zero".
        return number % 10 == 0 ? tens : tens + " " + UNITS[number % 10];
    }
}
