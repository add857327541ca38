/*
 * Static stream helpers: byte and char copying through a 2048-element buffer, reading a whole
 * InputStream into a String in a given charset (UTF-8 by default), and closing a Closeable while
 * swallowing failures. toString builds on the char copy and does not close what it reads, so
 * callers such as ResourceUtils pair it with closeQuietly.
 */
package com.lanrezo.online.presentation.utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public final class IOUtils
{
   private static final int DEFAULT_BUFFE_SIZE = 2048;
   public  static final String DEFAULT_ENCODING = "UTF-8";

   private IOUtils()
   {
      /* cannot be instantiated */
   }

   public static void copy(final InputStream in, final OutputStream out) throws IOException
   {
      copy(in, out, DEFAULT_BUFFE_SIZE);
   }

   private static void copy(final InputStream in, final OutputStream out, final int buffeSize) throws IOException
   {
      final byte[] buffer = new byte[buffeSize];
      // Reads until read returns -1 at end of stream and writes only the count actually read, so a
      // short final read of 100 chars writes 100, not the whole buffer; neither stream is flushed
      // or closed here.
      for (int read; (read = in.read(buffer)) != -1;)
         out.write(buffer, 0, read);
   }

   public static void copy(final Reader in, final Writer out) throws IOException
   {
      copy(in, out, DEFAULT_BUFFE_SIZE);
   }

   private static void copy(final Reader in, final Writer out, final int buffeSize) throws IOException
   {
      final char[] buffer = new char[buffeSize];
      for (int read; (read = in.read(buffer)) != -1;)
         out.write(buffer, 0, read);
   }

   /**
    * A null stream is ignored. A Flushable is flushed first so buffered output reaches its target;
    * a flush failure is printed and closing still goes ahead, and close failures are printed,
    * never thrown.
    */
   public static void closeQuietly(final Closeable stream)
   {
      if (null != stream)
         try
         {
            if(stream instanceof Flushable)
               try
               {
                  ((Flushable) stream).flush();
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }

            stream.close();
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
   }

   /**
    * An unknown encoding name fails in the InputStreamReader constructor; the given stream stays
    * open for the caller.
    */
   public static String toString(final InputStream in, final String encoding) throws IOException
   {
      final Reader reader = new BufferedReader(new InputStreamReader(in, encoding));
      final StringWriter writer = new StringWriter();
      copy(reader, writer, DEFAULT_BUFFE_SIZE);
      return writer.getBuffer().toString();
   }

   public static String toString(final InputStream in) throws IOException
   {
      return toString(in, DEFAULT_ENCODING);
   }
}
