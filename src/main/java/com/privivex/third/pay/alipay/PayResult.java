/*
 * Parses once in the constructor; a null string leaves both parts "".
 */
package com.privivex.third.pay.alipay;

/**
 * The string Alipay's PayTask.pay gives back: resultStatus={..};memo={..};result={..}.
 * A missing part reads as "".
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = valueOf(rawResult, "resultStatus");
		result = valueOf(rawResult, "result");
	}

	private static String valueOf(String raw, String key) {
		String start = key + "={";
		// The leading ';' makes only a whole key match, so a key merely ending in "result" is not
		// taken, and the first key is still found at position 0. The index found in the prefixed
		// text is the key's index in raw.
		int from = (";" + raw).indexOf(";" + start);
		if (from < 0) {
			return "";
		}
		from += start.length();
		int end = raw.indexOf("};", from);
		if (end < 0) {
			// The last part has no "};", so its value ends at the last '}', e.g. result={ok} gives
			// "ok".
			end = raw.lastIndexOf('}');
		}
		return end < from ? "" : raw.substring(from, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
