/*
 * Lists countries in a dropdown and supplies alphabetical section indexes for fast scrolling. The
 * list passed to the constructor is shared with ArrayAdapter, so setCountries replaces its
 * contents in place. The overridden notifyDataSetChanged then rebuilds the section tables before
 * the view refreshes. Sections come from the upper-cased first letter of each name from index 2
 * onward, and the first section reaches back to position 0.
 */
package com.lanrezo.online.presentation.account.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.R;

import com.lanrezo.online.presentation.account.model.CountryVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CountryAdapter extends ArrayAdapter<CountryVO> implements SectionIndexer {
    /**
     * Sorted section letters, matching the keys of mAlphaIndexer.
     */
    private String[] mSections;

    /**
     * Maps each section letter to the first list position it covers.
     */
    private HashMap<String, Integer> mAlphaIndexer;

    private final List<CountryVO> mObjects;

    public CountryAdapter(Context context) {
        this(context, new LinkedList<>());
    }

    public CountryAdapter(Context context, List<CountryVO> objects) {
        super(context, android.R.layout.simple_dropdown_item_1line, objects);
        mObjects = objects;
        buildSections();
    }

    private void buildSections() {
        // With fewer than two entries no tables are built, and the earlier tables stay as they
        // were, or null if none were ever built.
        if (mObjects.size() < 2) {
            return;
        }

        mAlphaIndexer = new HashMap<>();

        // Don't add sections for the first two entries
        for (int i = 2; i < mObjects.size(); i++) {
            // only add sections on first occurrence
            String ch = mObjects.get(i).name.substring(0, 1).toUpperCase();
            if (!mAlphaIndexer.containsKey(ch)) {
                mAlphaIndexer.put(ch, i);
            }
        }

        Set<String> sectionLetters = mAlphaIndexer.keySet();

        // create a list from the set to sort
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);

        Collections.sort(sectionList);

        mSections = new String[sectionList.size()];

        for (int i = 0; i < sectionList.size(); i++) {
            mSections[i] = sectionList.get(i);
        }

        // Points the first sorted letter at position 0 so the two skipped leading entries fall
        // into the first section. For example, X, Y, Albania, Algeria, Belgium first give A→2 and
        // B→4, and then A is reset to 0.
        if (mSections.length > 0) {
            mAlphaIndexer.put(mSections[0], 0);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        buildSections();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflates a new appcompat dropdown row on every call and sets its text to the country
        // name at that position.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(mObjects.get(position).name);
        return view;
    }

    @Override
    public String[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int i) {
        return mAlphaIndexer.get(mSections[i]);
    }

    @Override
    public int getSectionForPosition(int i) {
        // Scans sections from last to first and returns the first one that starts at or before the
        // position. In the example, position 3 fails B at 4 and matches A at 0, giving 0, while
        // position 4 gives 1.
        for (int j = mSections.length - 1; j >= 0; j--) {
            if (i >= mAlphaIndexer.get(mSections[j])) {
                return j;
            }
        }

        return 0;
    }

    /**
     * Changes the list shared with ArrayAdapter instead of replacing it, so both see the new
     * countries.
     */
    public void setCountries(List<CountryVO> countries) {
        mObjects.clear();
        mObjects.addAll(countries);

        notifyDataSetChanged();
    }
}
