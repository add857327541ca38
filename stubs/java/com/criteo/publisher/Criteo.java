// Stand-in for the Criteo Publisher SDK: ad units register; every bid request comes back empty.
package com.criteo.publisher;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.criteo.publisher.model.AdUnit;

import java.util.List;

public final class Criteo {
    private static Criteo instance;

    private Criteo() {
    }

    public static synchronized Criteo getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Criteo was not initialised");
        }
        return instance;
    }

    /** Answers with no bid. */
    public void loadBid(AdUnit adUnit, BidResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(null));
    }

    /** Adds a bid's targeting to an ad request; without a bid the request is left as it is. */
    public void enrichAdObjectWithBid(Object adObject, Bid bid) {
    }

    public static class Builder {
        public Builder(Application application, String publisherId) {
        }

        public Builder adUnits(List<AdUnit> adUnits) {
            return this;
        }

        public Criteo init() throws CriteoInitException {
            synchronized (Criteo.class) {
                if (instance == null) {
                    instance = new Criteo();
                }
                return instance;
            }
        }
    }
}
