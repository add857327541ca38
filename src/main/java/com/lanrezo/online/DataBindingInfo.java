/*
 * Empty marker class carrying the data binding build annotation.
 */
package com.lanrezo.online;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
