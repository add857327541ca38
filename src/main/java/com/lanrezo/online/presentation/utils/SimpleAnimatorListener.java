package com.lanrezo.online.presentation.utils;

/**
 * An AnimatorListener whose callbacks all do nothing, so a listener overrides only the ones it
 * needs: the CMP library's.
 */
public abstract class SimpleAnimatorListener extends com.lanrezo.cmplib.presentation.utils.SimpleAnimatorListener {
}
