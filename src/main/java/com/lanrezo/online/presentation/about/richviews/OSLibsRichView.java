package com.lanrezo.online.presentation.about.richviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.about.adapters.OSLibsAdapter;
import com.lanrezo.online.presentation.about.model.OpenSourceLibrary;

import java.util.ArrayList;
import java.util.List;

public class OSLibsRichView extends ListRichView {
    public OSLibsRichView(Context context) {
        super(context);
    }

    public OSLibsRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OSLibsRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void configRecyclerView(final RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Resources are read once here; the list does not change afterwards.
        final OSLibsAdapter adapter = new OSLibsAdapter(readResourcesFromArray(R.array.os_libraries));
        rv.setAdapter(adapter);
    }

    @Override protected List<OpenSourceLibrary> readResourcesFromArray(int resId) {
        // The TypedArray must be recycled once read, done after the loop.
        TypedArray array = getResources().obtainTypedArray(resId);

        int count = array.length();
        List<OpenSourceLibrary> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {

            // each entry is a string array: name, copyright, link, licence
            final int lib = array.getResourceId(i, 0);
            String[] libs = getResources().getStringArray(lib);

            // Each inner array needs at least four items, otherwise this throws
            // ArrayIndexOutOfBoundsException.
            final String libName = libs[0];
            final String libCopyright = libs[1];
            final String libLink = libs[2];
            final String libLicence = libs[3];

            list.add(new OpenSourceLibrary(libName, libCopyright, libLink, libLicence));
        }
        // Returns the TypedArray to the framework; it must not be used after this call.
        array.recycle();

        return list;

    }

}
