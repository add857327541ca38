package com.lanrezo.online.presentation.home.interfaces;

/**
 * Interface for views informing their parents about visibility changes
 */
public interface VisibilityChangedListener
{
    void viewVisibilityChanged(boolean visible);
}
