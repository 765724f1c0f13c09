/*
 * Holds an ASN.1 time value as a GMT calendar, plus the tag type that decides its text form:
 * UTCTime or GeneralizedTime. Values come from the current clock, a Date, a string with a chosen
 * type, or an ASN.1 object whose string value is parsed; parseTime fills the shared calendar field
 * by field. toAsn1 turns the calendar back into text through toUtcString, so setType changes the
 * output format without changing the instant.
 */
package com.normerio.hsjpki.pki.asn1;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * ASN.1 UTCTime/GeneralizedTime 시각 값.
 */
public class ChoiceOfTime {
    /**
     * Fixed to GMT, so the fields set while parsing and read while formatting are GMT clock values
     * that match the trailing Z written out.
     */
    private GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
    /**
     * Defaults to UTC_TIME for the Date and no-argument constructors; it picks two- or four-digit
     * years in both parsing and formatting.
     */
    private ASN1Type type = ASN1Type.UTC_TIME;

    public ChoiceOfTime() {
        calendar.setTime(new Date());
    }

    /**
     * The tag type is read before parsing because parseTime uses it to pick the year width; a
     * ParseException is rethrown as ASN1Exception, and its position is dropped.
     */
    public ChoiceOfTime(ASN1 asn) throws ASN1Exception {
        try {
            type = asn.getType();
            parseTime((String) asn.getValue());
        } catch (ParseException e) {
            throw new ASN1Exception("ChoiceOfTime 타입이 없습니다.");
        }
    }

    public ChoiceOfTime(String date, ASN1Type type) throws ParseException {
        this.type = type;
        parseTime(date);
    }

    public ChoiceOfTime(Date date) {
        calendar.setTime(date);
    }

    /**
     * Prefixes a zero and keeps the last two characters, so 7 gives "07" and 2031 gives "31".
     */
    private static String twoDigits(int num) {
        String result = new String("0").concat(String.valueOf(num));
        return result.substring(result.length() - 2);
    }

    /**
     * Walks the string with a cursor, one field per step: year, month, day, hour, minute, second,
     * then an optional offset. Milliseconds are zeroed first because the text carries none.
     */
    private void parseTime(String time) throws ParseException {
        calendar.set(Calendar.MILLISECOND, 0);
        int seek = 0;
        // The loop stops once fewer than two characters remain, so a lone trailing Z is never
        // read; for "251231235959Z" the seconds step leaves the cursor on Z and parsing ends.
        for (int step = 0; seek < time.length() - 1; step++) {
            try {
                switch (step) {
                    case 0:
                        if (type.equals(ASN1Type.UTC_TIME)) {
                            // Two-digit years 00-49 become 2000-2049 and 50-99 become 1950-1999,
                            // e.g. "49" gives 2049 and "51" gives 1951.
                            calendar.set(Calendar.YEAR, Integer.parseInt(time.substring(seek, seek += 2)) + (Integer.parseInt(time.substring(seek - 2, seek)) < 50 ? 2000 : 1900));
                        } else {
                            calendar.set(Calendar.YEAR, new Integer(time.substring(seek, seek += 4)).intValue());
                        }
                        break;
                    case 1:
                        // Calendar months are zero-based, so "01" is stored as 0.
                        calendar.set(Calendar.MONTH, new Integer(time.substring(seek, seek += 2)).intValue() - 1);
                        break;
                    case 2:
                        calendar.set(Calendar.DATE, new Integer(time.substring(seek, seek += 2)).intValue());
                        break;
                    case 3:
                        calendar.set(Calendar.HOUR_OF_DAY, new Integer(time.substring(seek, seek += 2)).intValue());
                        break;
                    case 4:
                        calendar.set(Calendar.MINUTE, new Integer(time.substring(seek, seek += 2)).intValue());
                        break;
                    case 5:
                        calendar.set(Calendar.SECOND, new Integer(time.substring(seek, seek += 2)).intValue());
                        break;
                    case 6:
                        // The offset is reversed to bring the time back to GMT.
                        if (time.charAt(seek) == '+') {
                            seek++;
                            // For "100000+0900" the hour drops by nine, giving 01:00:00 GMT;
                            // Calendar.add carries across day boundaries.
                            calendar.add(Calendar.HOUR_OF_DAY, -new Integer(time.substring(seek, seek += 2)).intValue());
                            calendar.add(Calendar.MINUTE, -new Integer(time.substring(seek, seek += 2)).intValue());
                        } else if (time.charAt(seek) == '-') {
                            seek++;
                            calendar.add(Calendar.HOUR_OF_DAY, new Integer(time.substring(seek, seek += 2)));
                            calendar.add(Calendar.MINUTE, new Integer(time.substring(seek, seek += 2)));
                        }

                    // Reached directly or by falling through from step 6; moving the cursor to the
                    // end stops the loop, so any remaining characters, such as fractional seconds,
                    // are ignored.
                    case 7:
                        seek = time.length();
                        break;
                }
            } catch (NumberFormatException e) {
                throw new ParseException("일자(date) 파싱 오류.", seek);
            }
        }
    }

    /**
     * Always ends with seconds and a Z and writes no offset, because the calendar already holds
     * GMT; 2024-03-05 07:08:09 as UTCTime gives "240305070809Z".
     */
    private String toUtcString() {
        String utcString = new String("");
        // UTCTime gets the last two year digits, so 2049 is written as "49"; GeneralizedTime gets
        // the year's full decimal value.
        utcString = utcString.concat(type.equals(ASN1Type.UTC_TIME) ? twoDigits(calendar.get(Calendar.YEAR)) : String.valueOf(calendar.get(Calendar.YEAR)));
        utcString = utcString.concat(twoDigits(calendar.get(Calendar.MONTH) + 1));
        utcString = utcString.concat(twoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
        utcString = utcString.concat(twoDigits(calendar.get(Calendar.HOUR_OF_DAY))); // HOUR_OF_DAY returns hours 0-23.
        utcString = utcString.concat(twoDigits(calendar.get(Calendar.MINUTE)));
        utcString = utcString.concat(twoDigits(calendar.get(Calendar.SECOND)));
        utcString = utcString.concat("Z");
        return utcString;
    }

    public ASN1Type getType() {
        return type;
    }

    public void setType(ASN1Type type) {
        this.type = type;
    }

    /**
     * Returns null if ASN1Type.create throws InstantiationException, so callers must check the
     * result.
     */
    public ASN1 toAsn1() {
        ASN1 asn1 = null;
        try {
            asn1 = ASN1Type.create(type, toUtcString());
        } catch (InstantiationException ex) {
        }
        return asn1;
    }

    public Date getTime() {
        return calendar.getTime();
    }

    @Override
    public String toString() {
        return calendar.getTime().toString();
    }
}
