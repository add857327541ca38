// Stand-in for the Criteo Publisher SDK: a bid won for an ad unit (none is ever won here).
package com.criteo.publisher;

public abstract class Bid {
}
