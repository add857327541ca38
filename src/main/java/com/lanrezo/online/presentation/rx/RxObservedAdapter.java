/*
 * Turns a RecyclerView adapter's item clicks into an Observable of tag and data pairs. The adapter
 * is first checked to implement RxAdapterClick.OnItemClickListener, then cast and passed to
 * AdapterItemClickOnSubscribe, which installs the click callback on each subscription.
 */
package com.lanrezo.online.presentation.rx;

import android.util.Pair;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.presentation.exceptions.DeveloperError;
import com.lanrezo.online.presentation.rx.widget.AdapterItemClickOnSubscribe;

import io.reactivex.Observable;

public class RxObservedAdapter {

    /**
     * Static-only helper; throwing here also blocks reflective instantiation.
     */
    private RxObservedAdapter() {
        throw new AssertionError("No instances.");
    }

    @CheckResult
    @NonNull
    public static Observable<Pair<String, Object>> clicks(@NonNull final RecyclerView.Adapter adapter) {
        // Checking before the cast turns an unsuitable adapter into a DeveloperError with a
        // readable message instead of a ClassCastException.
        checkCompliance(adapter);
        return Observable.create(new AdapterItemClickOnSubscribe((RxAdapterClick.OnItemClickListener) adapter));
    }

    private static void checkCompliance(@NonNull RecyclerView.Adapter adapter) {
        if(!(adapter instanceof RxAdapterClick.OnItemClickListener)){
            throw new DeveloperError("The Adapter must be an instance of RxAdapterClick.OnItemClickListener");
        }
    }
}
