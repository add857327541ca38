package com.lanrezo.cmplib.presentation.interfaces;

/**
 * Marker interface
 */
public interface RichView {
}
