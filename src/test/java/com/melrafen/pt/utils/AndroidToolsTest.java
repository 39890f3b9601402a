/*
 * Checks AndroidTools' pure helpers without a server: empty-reply detection, MD5 hex output,
 * parsing and comparing times, and guid compaction.
 */
package com.melrafen.pt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** AndroidTools' own rules that the screens rest on. */
public class AndroidToolsTest {

    @Test
    public void emptyRepliesCountAsNull() {
        // A SOAP empty value, a blank string and lower-case "null" all count as null; the match is
        // case-sensitive, so "Null" does not.
        assertTrue(AndroidTools.checkIfNULL("anyType{}"));
        assertTrue(AndroidTools.checkIfNULL("  "));
        assertTrue(AndroidTools.checkIfNULL("null"));
        assertFalse(AndroidTools.checkIfNULL("Null"));
        assertEquals("", AndroidTools.filterAnyType2Empty("anyType{}"));
        assertEquals("", AndroidTools.filterAnyType2Empty(null));
        assertEquals("王强", AndroidTools.filterAnyType2Empty("王强"));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // The digest comes back as 32 lower-case hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AndroidTools.getMD5("abc".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void timesAndGuids() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the expected millis equal a parse of
        // "yyyy-MM-dd HH:mm" in the default time zone exactly.
        c.clear();
        c.set(2016, Calendar.MAY, 3, 9, 30);
        assertEquals(c.getTimeInMillis(), AndroidTools.GetTime("2016-05-03 09:30"));
        // A string in another format yields 0 rather than an exception.
        assertEquals(0, AndroidTools.GetTime("2016/05/03"));
        Date d = c.getTime();
        // compareDate is true only when the first date is strictly later; one millisecond later is
        // true, and equal is false.
        assertTrue(AndroidTools.compareDate(new Date(d.getTime() + 1), d));
        assertFalse(AndroidTools.compareDate(d, new Date(d.getTime())));
        // getId keeps the 32 hex digits of a guid with its hyphens removed.
        assertEquals("a1000000000040008000000000000001", AndroidTools.getId("a1000000-0000-4000-8000-000000000001"));
    }
}
