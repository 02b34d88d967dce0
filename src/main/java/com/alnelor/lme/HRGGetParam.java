/*
 * Reads named parameters from an XML file in the assets, such as paramConf.xml, where each
 * parameter is an element whose text is its value.
 */
package com.alnelor.lme;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class HRGGetParam {

	/**
	 * Returns the text of the first element named paramName, or "" when the file or the element
	 * is missing.
	 */
	public static String getValueFromAssetsByParamName(Context context, String fileName, String paramName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && parser.getName().equals(paramName)) {
						return parser.nextText().trim();
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("paramConf", "cannot read " + paramName + " from " + fileName, e);
		}
		return "";
	}
}
