// Stand-in for the Criteo Publisher SDK: told of a bid request's outcome (null: no bid).
package com.criteo.publisher;

public interface BidResponseListener {
    void onResponse(Bid bid);
}
