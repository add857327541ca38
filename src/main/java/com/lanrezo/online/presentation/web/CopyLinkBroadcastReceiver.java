package com.lanrezo.online.presentation.web;

/**
 * The "copy link" menu item of the app's Custom Tabs: the CMP library's receiver, which puts the
 * page's url on the clipboard, under the name the app's manifest registers.
 */
public class CopyLinkBroadcastReceiver extends com.lanrezo.cmplib.presentation.web.CopyLinkBroadcastReceiver {
}
