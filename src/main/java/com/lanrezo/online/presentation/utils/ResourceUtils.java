/*
 * Reads a raw resource or an asset file fully into a String, in UTF8 unless a private overload is
 * given another charset. Both paths open the stream, decode it with IOUtils.toString and then
 * close it quietly.
 */
package com.lanrezo.online.presentation.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class ResourceUtils
{
   /**
    * Java accepts UTF8 as an alias of UTF-8.
    */
   private static final String DEFAULT_ENCODING = "UTF8";

   private static String getRawAsString(Context context, String encoding, int resourceId) throws UnsupportedEncodingException, IOException
   {
      final InputStream resourceStream = context.getResources().openRawResource(resourceId);
      final String result = IOUtils.toString(resourceStream, encoding);

      IOUtils.closeQuietly(resourceStream);

      return result;
   }

   private static String getAssetsAsString(Context context, String encoding, String filename) throws UnsupportedEncodingException, IOException
   {
      // The filename is relative to the assets folder; a missing file makes open throw an
      // IOException.
      final InputStream in = context.getAssets().open(filename);
      final String result = IOUtils.toString(in, encoding);

      IOUtils.closeQuietly(in);

      return result;
   }

   public static String getRawAsString(Context context, int resourceId) throws UnsupportedEncodingException, IOException
   {
      return getRawAsString(context, DEFAULT_ENCODING, resourceId);
   }
   
   public static String getAssetsAsString(Context context, String filename) throws UnsupportedEncodingException, IOException
   {
      return getAssetsAsString(context, DEFAULT_ENCODING, filename);
   }
}
