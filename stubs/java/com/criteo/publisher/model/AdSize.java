// Stand-in for the Criteo Publisher SDK: a banner size.
package com.criteo.publisher.model;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
