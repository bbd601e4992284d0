/*
 * Feeds small XML documents straight to the Commons parsers and records what each reports in one
 * shared list: either a parsed list or the string error from the error handler. Each test reads
 * that list, so the order of entries is the order of the callbacks.
 */
package com.melvotec.baoshan;

import android.content.Context;

import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.XmlHandlerOfHashMapCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The XML parsers of Commons on real documents. */
@RunWith(RobolectricTestRunner.class)
public class CommonsParsersTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * A fresh list per test, since JUnit creates a new instance for each test method.
	 */
	private final List<Object> results = new ArrayList<Object>();

	private XmlHandlerOfHashMapCallBack collect() {
		return new XmlHandlerOfHashMapCallBack() {
			public void successHandler(List<HashMap<String, String>> list) {
				results.add(list);
			}

			public void errorHandler() {
				results.add("error");
			}
		};
	}

	@Test
	public void portalListsCopyAllcountIntoEachItemAndDecodeValues() {
		// allcount sits on the channel element but is expected on every item. Values are
		// URL-decoded, so + becomes a space and the percent escapes become the characters asserted
		// below.
		Commons.getDataOfIWanShang(context, "<channel allcount=\"12\"><item><title>%E5%A4%A9%E8%A1%97+news</title>"
				+ "<link>7</link></item><item><title>b</title></item></channel>", collect());
		@SuppressWarnings("unchecked")
		List<HashMap<String, String>> items = (List<HashMap<String, String>>) results.get(0);
		assertEquals(2, items.size());
		assertEquals("天街 news", items.get(0).get("title"));
		assertEquals("7", items.get(0).get("link"));
		assertEquals("12", items.get(0).get("allcount"));
		assertEquals("12", items.get(1).get("allcount"));
	}

	@Test
	public void aBrokenOrMissingDocumentGoesToTheErrorHandler() {
		// A title holding child markup counts as broken and a null document as missing; both go to
		// errorHandler, never to successHandler.
		Commons.getDataOfIWanShang(context, "<channel><item><title><b>x</b></title></item></channel>", collect());
		Commons.getDataOfIWanShang(context, null, collect());
		assertEquals(List.of("error", "error"), results);
	}

	@Test
	public void getDataDecodesItemsAndSkipsBlanks() {
		// An item of only spaces is dropped rather than kept blank, so three items give two
		// values.
		Commons.getData(context, "<list><item>a%20b</item><item>  </item><item>%E5%A4%A9</item></list>",
				list -> results.addAll(list));
		assertEquals(List.of("a b", "天"), results);
	}

	@Test
	public void getVersionDataReadsTheFiveTags() {
		// Only the five App tags are kept: Other and the blank AppVer2 are absent from the
		// expected map, while the intro and download values are decoded.
		Commons.getVersionData(context, "<v><AppID>baoshan</AppID><AppVer>2.1</AppVer><AppIsNeed>1</AppIsNeed>"
				+ "<AppUpdateintro>%E4%BF%AE%E5%A4%8D</AppUpdateintro><AppDown>http%3A%2F%2Fx%2Fa.apk</AppDown>"
				+ "<Other>o</Other><AppVer2> </AppVer2></v>", map -> results.add(map));
		HashMap<String, String> expected = new HashMap<String, String>();
		expected.put("AppID", "baoshan");
		expected.put("AppVer", "2.1");
		expected.put("AppIsNeed", "1");
		expected.put("AppUpdateintro", "修复");
		expected.put("AppDown", "http://x/a.apk");
		assertEquals(List.of(expected), results);
	}

	@Test
	public void weatherTakesConditionAndTemperatureAttributesOfCurrentConditions() {
		// Only current_conditions counts, so the Rain under forecast is ignored, and values come
		// from the data attribute, not from element text.
		Commons.getDataOfWeather(context, "<xml_api_reply><weather><current_conditions><condition data=\"Sunny\"/>"
				+ "<temp_c data=\"12\"/></current_conditions><forecast><condition data=\"Rain\"/></forecast>"
				+ "</weather></xml_api_reply>", collect());
		HashMap<String, String> now = new HashMap<String, String>();
		now.put("condition", "Sunny");
		now.put("temp_c", "12");
		assertEquals(List.of(List.of(now)), results);
	}

	@Test
	public void getDataByItemNameReadsEachApiListRow() {
		// Each api-list element becomes one map with decoded values; the second row, which has no
		// url, still yields a map with its name.
		Commons.getDataByItemName(context, "<BasfMessage><api-list><name>a</name><url>b%2Fc</url></api-list>"
				+ "<api-list><name>d</name></api-list></BasfMessage>", list -> results.addAll(list));
		assertEquals(2, results.size());
		assertEquals("b/c", ((HashMap<?, ?>) results.get(0)).get("url"));
		assertEquals("d", ((HashMap<?, ?>) results.get(1)).get("name"));
	}
}
