/*
 * Field naming strategies that rename a Java field for JSON by inserting a separator before
 * capitals, upper-casing the first letter, lower-casing in the English locale, or a mix of these.
 * The two static helpers do the work and the constants chain them. For example, a field named
 * someFieldName becomes Some Field Name under UPPER_CAMEL_CASE_WITH_SPACES and some-field-name
 * under LOWER_CASE_WITH_DASHES.
 */
package com.google.a;

import java.lang.reflect.Field;
import java.util.Locale;

public enum d_2 implements FieldNamingStrategy {
    IDENTITY {
        @Override
        public final String translateName(Field f) {
            return f.getName();
        }
    },
    UPPER_CAMEL_CASE {
        @Override
        public final String translateName(Field f) {
            return a(f.getName());
        }
    },
    UPPER_CAMEL_CASE_WITH_SPACES {
        @Override
        public final String translateName(Field f) {
            return a(a(f.getName(), " "));
        }
    },
    LOWER_CASE_WITH_UNDERSCORES {
        @Override
        public final String translateName(Field f) {
            return a(f.getName(), "_").toLowerCase(Locale.ENGLISH);
        }
    },
    LOWER_CASE_WITH_DASHES {
        @Override
        public final String translateName(Field f) {
            return a(f.getName(), "-").toLowerCase(Locale.ENGLISH);
        }
    };

    /**
     * Copies leading non-letters unchanged, then upper-cases the first letter, so _value becomes
     * _Value; a name whose first letter is already upper case is returned as it is. charAt(0)
     * makes an empty name throw.
     */
    static String a(String value) {
        StringBuilder fieldNameBuilder = new StringBuilder();
        int i = 0;
        char firstCharacter = value.charAt(0);
        int length = value.length();
        while (i < length - 1 && !Character.isLetter(firstCharacter)) {
            fieldNameBuilder.append(firstCharacter);
            i++;
            firstCharacter = value.charAt(i);
        }
        if (Character.isUpperCase(firstCharacter)) {
            return value;
        }
        char uppercased = Character.toUpperCase(firstCharacter);
        int i2 = i + 1;
        if (i2 < value.length()) {
            return fieldNameBuilder.append(uppercased + value.substring(i2)).toString();
        }
        return fieldNameBuilder.append(uppercased).toString();
    }

    static String a(String name, String separator) {
        StringBuilder translation = new StringBuilder();
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char character = name.charAt(i);
            // A capital at the start gets no separator, but every later capital does: URLName with
            // an underscore gives U_R_L_Name, which is lower-cased to u_r_l_name.
            if (Character.isUpperCase(character) && translation.length() != 0) {
                translation.append(separator);
            }
            translation.append(character);
        }
        return translation.toString();
    }
}
