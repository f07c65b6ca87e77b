/*
 * Checks that EnglishNumberToWords.convert spells out numbers, with and without the flag set.
 */
package com.solrerio.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnglishNumberToWordsTest {
    @Test
    public void spellsHoursAndMinutes() {
        // With the flag, a single digit gets "oh" in front (5 gives "oh five") but 0 stays "zero".
        // Without the flag, 5 is plain "five".
        assertEquals("zero", EnglishNumberToWords.convert(0, true));
        assertEquals("oh five", EnglishNumberToWords.convert(5, true));
        assertEquals("five", EnglishNumberToWords.convert(5, false));
        assertEquals("fourteen", EnglishNumberToWords.convert(14, false));
        assertEquals("forty", EnglishNumberToWords.convert(40, true));
        assertEquals("fifty nine", EnglishNumberToWords.convert(59, true));
    }
}
