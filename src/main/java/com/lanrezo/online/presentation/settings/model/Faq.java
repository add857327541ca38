/*
 * Loads a question-and-answer tree from JSON and turns one level of it into Entry objects for
 * display. load reads the copy in the app cache directory first and falls back to the bundled
 * asset faq/faq.json, then keeps the result in a static field. getEntries walks down nested "faq"
 * arrays along a list of indices and returns the items at that level. save writes the current data
 * back to the cache file and drops the static instance, so the next load reads the new file.
 */
package com.lanrezo.online.presentation.settings.model;

import android.content.Context;

import com.lanrezo.online.presentation.utils.IOUtils;
import com.lanrezo.online.presentation.utils.ResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class Faq
{
	private static final String FAQ_FILENAME = "faq.json";
	private static final String DEFAULT_FAQ_FILENAME = "faq/" + FAQ_FILENAME;
	private static final String JSON_FAQ_LIST_FIELD = "faq";
	private static final String JSON_QUESTION_FIELD = "q";
	private static final String JSON_ANSWER_FIELD = "a";
	private static final String JSON_VERSION_FIELD = "version";

	/**
	 * Once set, load returns this instance without touching the disk; only save clears it.
	 */
	private static Faq sCachedInstance;

	private final JSONObject mJsonData;
	/**
	 * JSON root used by getEntries, taken from load on the first call and kept for later calls.
	 */
	private static JSONObject mJsonObj;


	//region ### constructor ###

	private Faq(final JSONObject jsonData)
	{
		mJsonData = jsonData;
	}

	//endregion ### constructor ###


	//region ### public methods ###

	public static Faq load(Context context)
	{
		if (sCachedInstance != null)
		{
			return sCachedInstance;
		}

		File faqFile = new File(context.getCacheDir(), FAQ_FILENAME);
		FileInputStream inputSteam = null;
		JSONObject jsonData = null;

		try
		{
			// A missing cache file is the normal first-run case and is not logged; a file that
			// exists but fails to parse is logged, and the asset is used instead.
			inputSteam = new FileInputStream(faqFile);
			jsonData = new JSONObject(IOUtils.toString(inputSteam));
		}
		catch (FileNotFoundException nfe)
		{
			// no cached file, fall back to the bundled asset below
		}
		catch (Exception e)
		{
			Timber.e(e);
		}
		finally
		{
			if (inputSteam != null)
			{
				try
				{
					inputSteam.close();
				}
				catch (IOException ioe)
				{
					Timber.e(ioe, "load -> ");
				}
			}
		}

		if (jsonData == null)
		{
			try
			{
				// If the asset also fails, jsonData stays null, and that null-backed Faq is still
				// cached.
				jsonData = new JSONObject(ResourceUtils.getAssetsAsString(context, DEFAULT_FAQ_FILENAME));
			}
			catch (Exception e)
			{
				Timber.e(e, "load -> ");
			}
		}

		return (sCachedInstance = new Faq(jsonData));
	}

	public static List<Entry> getEntries(Context context, final List<Integer> path)
	{
		if(mJsonObj == null){
			mJsonObj = load(context).getJsonData();
		}

		JSONObject jsonObj = mJsonObj;
		ArrayList<Integer> entryPath = new ArrayList<>();

		// Each index descends one level. For example, path [2, 0] moves to faq[2], then to that
		// item's faq[0]. Walking stops at the first level with no "faq" array or with an index out
		// of range, and only the indices actually followed go into entryPath.
		if (path != null)
		{
			for (int idx : path)
			{
				final JSONArray items = jsonObj.optJSONArray(JSON_FAQ_LIST_FIELD);

				if (items == null)
					break;

				try
				{
					jsonObj = items.getJSONObject(idx);
					entryPath.add(idx);
				}
				catch (JSONException je)
				{
					Timber.e(je, "getEntries -> ");
					break;
				}
			}
		}

		// Stays empty when the reached object has no "faq" array. If parsing fails partway, the
		// entries built before the failure are still returned.
		List<Entry> faqEntries = Collections.emptyList();

		try
		{
			JSONArray faq = jsonObj.getJSONArray(JSON_FAQ_LIST_FIELD);
			faqEntries = new ArrayList<>(faq.length());

			for (int i = 0; i < faq.length(); i++)
			{
				JSONObject obj = faq.getJSONObject(i);

				// An item with its own nested "faq" array is a branch and gets a null answer; only
				// leaf items must carry an "a" string.
				final String answer = (obj.opt(JSON_FAQ_LIST_FIELD) == null 
							? obj.getString(JSON_ANSWER_FIELD)
							: null);

				// Entry i receives entryPath plus i. For example, at path [2, 0] the item at i = 1
				// gets path [2, 0, 1], which can be passed back here to list its children.
				faqEntries.add(new Entry(obj.getString(JSON_QUESTION_FIELD), answer, entryPath, i));
			}
		}
		catch (JSONException je)
		{
			Timber.e(je, "getEntries -> ");
		}

		return faqEntries;
	}

	//endregion ### public methods ###


	//region ### internal methods ###

	private JSONObject getJsonData()
	{
		return mJsonData;
	}

	/**
	 * Get the current version of the FAQ data
	 * @return
	 * 	The version number, or -1 if no FAQ data are loaded or the FAQ version is invalid
	 */
	public int getVersion()
	{
		// Missing data, a missing "version" field or a non-integer "version" field all give -1.
		if (mJsonData != null)
		{
			try
			{
				return mJsonData.getInt(JSON_VERSION_FIELD);
			}
			catch (JSONException je)
			{
				Timber.e(je);
			}

			return -1;
		}

		return -1;
	}

	public void save(Context context)
	{
		File faqFile = new File(context.getCacheDir(), FAQ_FILENAME);
		Reader reader = null;
		Writer writer = null;
		
		try
		{
			reader = new StringReader(mJsonData.toString());
			writer = new FileWriter(faqFile);
			IOUtils.copy(reader, writer);
		}
		catch (IOException ioe)
		{
			Timber.e(ioe);
		}
		finally 
		{
			if (reader != null) 
			{
				try
				{
					reader.close();
				}
				catch (IOException ioe)
				{
					Timber.e(ioe);
				}
			}

			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException ioe)
				{
					Timber.e(ioe);
				}
			}
		}
		
		// Cleared even when writing failed, so the next load reads from disk again.
		sCachedInstance = null;
	}

	//endregion ### internal methods ###


	//region ### internal classes ###

	/**
	 * An entry in the frequently-asked questions. Entries have a question string, an answer string (optionally null) and a associated path.
	 */
	public static class Entry
	{
		private final String mText;
		private final String mAnswer;
		private final ArrayList<Integer> mPath;

		public Entry(final String text, final String answer, final ArrayList<Integer> path, final int index)
		{
			mText = text;
			mAnswer = answer;
			// The shared entryPath is cloned before this entry's index is appended, so entries
			// built at the same level don't add to one list.
			mPath = (ArrayList<Integer>) path.clone();
			mPath.add(index);
		}

		public String getText()
		{
			return mText;
		}

		public String getAnswer()
		{
			return mAnswer;
		}

		public ArrayList<Integer> getPath()
		{
			return mPath;
		}

		public boolean hasAnswer()
		{
			return (mAnswer != null);
		}

	}

	//endregion ### internal classes ###

}
