/*
 * Pins the formatting and validation rules of Commons and the exception mapping of ErrorUtil. Each
 * assertion pairs a direct input with its expected output, with no network or screens involved.
 */
package com.melvotec.baoshan;

import android.content.Context;

import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.ErrorUtil;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of Commons and ErrorUtil that the screens and callers rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonsRulesTest {

	@Test
	public void kilometresRoundToOneDecimalAndCapAtTwenty() {
		// Below 1000 the metres are kept with m. From 1000 up they are divided and rounded to one
		// decimal, so 1999 becomes 2.0km and 12345 becomes 12.3km. Above 20000 the result is
		// >20km, and 0 gives an empty string.
		assertEquals("850m", Commons.getKileMeter("850"));
		assertEquals("999m", Commons.getKileMeter("999"));
		assertEquals("2.0km", Commons.getKileMeter("1999"));
		assertEquals("12.3km", Commons.getKileMeter("12345"));
		assertEquals("20.0km", Commons.getKileMeter("20000"));
		assertEquals(">20km", Commons.getKileMeter("20001"));
		assertEquals("", Commons.getKileMeter("0"));
	}

	@Test
	public void minutesBecomeHoursWithOneRoundedDecimal() {
		// Whole hours drop the decimal, so 120 gives 2; other values keep one rounded decimal, so
		// 100 minutes, about 1.67 hours, gives 1.7.
		assertEquals("2", Commons.converMinuteToHour("120"));
		assertEquals("1.5", Commons.converMinuteToHour("90"));
		assertEquals("1.7", Commons.converMinuteToHour("100"));
	}

	@Test
	public void validation() {
		assertTrue(Commons.isNumeric("0123"));
		// Only digits are accepted: a sign or a decimal point fails, null fails, and a string with
		// no characters passes.
		assertTrue(Commons.isNumeric(""));
		assertFalse(Commons.isNumeric("1.5"));
		assertFalse(Commons.isNumeric("-1"));
		assertFalse(Commons.isNumeric(null));
		// checkMobileNumber accepts seven digits, as in 1851234, but not six, and it rejects the
		// 184 prefix; validateMobileNumber rejects twelve digits.
		assertTrue(Commons.checkMobileNumber("13812345678"));
		assertTrue(Commons.checkMobileNumber("1851234"));
		assertFalse(Commons.checkMobileNumber("185123"));
		assertFalse(Commons.checkMobileNumber("18412345678"));
		assertTrue(Commons.validateMobileNumber("15912345678"));
		assertFalse(Commons.validateMobileNumber("138123456789"));
		// setAsterisk masks the middle four of eleven digits, gives 0 for a ten-digit input and
		// passes null through.
		assertEquals("138****5678", Commons.setAsterisk("13812345678"));
		assertEquals("0", Commons.setAsterisk("1381234567"));
		assertNull(Commons.setAsterisk(null));
	}

	@Test
	public void datesByTypeAndNormalisedByPattern() {
		// Types 1 to 5 each pick a pattern and are checked by shape only, since the clock moves;
		// any other type gives an empty string.
		assertTrue(Commons.getDateTime(1).matches("\\d{14}"));
		assertTrue(Commons.getDateTime(2).matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertTrue(Commons.getDateTime(3).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertTrue(Commons.getDateTime(4).matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}:\\d{2}"));
		assertTrue(Commons.getDateTime(5).matches("\\d{4}-\\d{2}-\\d{2}"));
		assertEquals("", Commons.getDateTime(6));
		// converDateTime pads a single-digit month and day in the output pattern; text it cannot
		// parse gives an empty string.
		assertEquals("2026-01-05", Commons.converDateTime("2026-1-5 08:00:00", "yyyy-MM-dd"));
		assertEquals("", Commons.converDateTime("yesterday", "yyyy-MM-dd"));
	}

	@Test
	public void preferencesKeepWhatWasSaved() {
		Context context = RuntimeEnvironment.getApplication();
		Commons.editPre(context, "settings", "city", "成都");
		assertEquals("成都", Commons.getStringFromPre(context, "settings", "city"));
		// A key never saved reads as an empty string, not null.
		assertEquals("", Commons.getStringFromPre(context, "settings", "other"));
	}

	@Test
	public void exceptionFlagsByExactClass() {
		// The mapping goes by exact class. FileNotFoundException is an IOException subclass but
		// gets OTHER_EXCEPTION, while a plain IOException gets IO_EXCEPTION and
		// UnknownHostException gets its own flag.
		assertEquals(ErrorUtil.CLIENT_PROTOCOL_ERROR, ErrorUtil.setExceptionFlag(new ClientProtocolException()));
		assertEquals(ErrorUtil.IO_EXCEPTION, ErrorUtil.setExceptionFlag(new IOException()));
		assertEquals(ErrorUtil.UNKOWN_HOST_EXCEPTION, ErrorUtil.setExceptionFlag(new UnknownHostException()));
		assertEquals(ErrorUtil.SOCKET_TIMEOUT_EXCEPTION, ErrorUtil.setExceptionFlag(new SocketTimeoutException()));
		assertEquals(ErrorUtil.CONNECTION_TIMEOUT_EXCEPTION, ErrorUtil.setExceptionFlag(new ConnectTimeoutException()));
		assertEquals(ErrorUtil.OTHER_EXCEPTION, ErrorUtil.setExceptionFlag(new FileNotFoundException()));
		assertEquals(ErrorUtil.OTHER_EXCEPTION, ErrorUtil.setExceptionFlag(new IllegalStateException()));
	}
}
