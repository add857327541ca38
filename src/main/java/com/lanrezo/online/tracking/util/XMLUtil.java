package com.lanrezo.online.tracking.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Utility class for manage the util methods for XML resources
 *
 */
public final class XMLUtil {

	private XMLUtil() {
		// Prevent construction of this class.
		throw new AssertionError("You should use this class through static methods instead of " +
				"trying to instance it.");
	}

	/**
	 * Method for get the mapped attributes from a xml node (xmlpullparsed)
	 *
	 * @param xmlParser
	 *            {@link XmlPullParser} with the data
	 * @return {@link Map} to the xml node mapped.
	 * @throws XmlPullParserException
	 */
	public static Map<String, String> getAttributesMap(final XmlPullParser xmlParser) throws XmlPullParserException {

		final Map<String, String> attrsMap = new HashMap<String, String>();

		// Attributes exist only on a start tag; any other event, or a null parser, yields an empty
		// map.
		if (xmlParser != null && xmlParser.getEventType() == XmlPullParser.START_TAG) {
			for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
				attrsMap.put(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
			}
		}
		return attrsMap;
	}

	/**
	 * Gets the value for an attribute in a map
	 *
	 * @param map
	 *            {@link Map} where search
	 * @param key
	 *            Name of the attribute
	 * @param defaultValue
	 *            Default value to assign if doesn't exist
	 * @return The value
	 */
	public static String getValue(final Map<String, String> map, final String key, final String defaultValue) {

		// A key stored with a null value also gets the default.
		String value = map.get(key);
		if (value == null) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Gets the value for an attribute in a map
	 *
	 * @param map
	 *            {@link Map} where search
	 * @param key
	 *            Name of the attribute
	 * @return The value
	 */
	public static String getValueOrThrow(final Map<String, String> map, final String key) {

		// Absent keys and keys mapped to null are both treated as missing.
		final String value = map.get(key);
		if (value == null) {
			throw new IllegalArgumentException("Cannot find the required attribute with name " + key);
		}
		return value;
	}

	/**
	 * Set a tag value in a TagName/TagValue attributes pair.
	 *
	 * @param xmlParser
	 *            {@link XmlPullParser} with the data
	 * @param deepestNodeName
	 *            property name of the deepest node name
	 * @param tagNameAttr
	 *            property name of the tag name
	 * @param tagValueAttr
	 *            property name of the tag value
	 * @return {@link Map} of parseded values.
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static Map<String, String> mapKeyValues(final XmlPullParser xmlParser, final String deepestNodeName,
			final String tagNameAttr, final String tagValueAttr) throws IOException, XmlPullParserException {

		final Map<String, String> valuesMap = new HashMap<String, String>();

		// This consumes the parser up to END_DOCUMENT, so the caller cannot keep reading from it
		// afterwards.
		for (int eventType = xmlParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
				eventType = xmlParser.next()) {
			// Matching tags are taken at any depth. A null namespace matches attributes regardless
			// of namespace.
			if (eventType == XmlPullParser.START_TAG && deepestNodeName.equals(xmlParser.getName())) {
				// A missing attribute gives a null key or value, and a repeated name overwrites
				// the earlier pair.
				valuesMap.put(xmlParser.getAttributeValue(null, tagNameAttr),
						xmlParser.getAttributeValue(null, tagValueAttr));
			}
		}

		return valuesMap;
	}
}
