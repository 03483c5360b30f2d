/*
 * Compares a region of one CharSequence with a region of another, handing off to
 * String.regionMatches when both are Strings and otherwise walking both sequences char by char.
 */
package com.selbenia.dedian.http.cipher;

public class CharSequenceUtils {

    static boolean regionMatches(CharSequence cs, boolean ignoreCase, int thisStart, CharSequence substring, int start, int length) {
        if(cs instanceof String && substring instanceof String) {
            return ((String)cs).regionMatches(ignoreCase, thisStart, (String)substring, start, length);
        } else {
            int index1 = thisStart;
            int index2 = start;
            int tmpLen = length;

            // A length of zero or less skips the loop and returns true; this loop has no range
            // check, so an index past either end throws from charAt.
            while(tmpLen-- > 0) {
                char c1 = cs.charAt(index1++);
                char c2 = substring.charAt(index2++);
                if(c1 != c2) {
                    if(!ignoreCase) {
                        return false;
                    }

                    // Accepts the pair if either the upper-case or lower-case forms agree, so 'a'
                    // and 'A' match when ignoreCase is set.
                    if(Character.toUpperCase(c1) != Character.toUpperCase(c2) && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                        return false;
                    }
                }
            }

            return true;
        }
    }
}
