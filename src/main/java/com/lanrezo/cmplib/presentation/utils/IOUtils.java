package com.lanrezo.cmplib.presentation.utils;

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

public final class IOUtils {

  /**
   * Used when toString is called without a charset.
   */
  public static final String DEFAULT_ENCODING = "UTF-8";

  /**
   * Bytes or chars read per call in the copy loops.
   */
  private static final int DEFAULT_BUFFE_SIZE = 2048;

  private IOUtils() {
  }

  /**
   * Copy bytes from an <code>InputStream</code> to an
   * <code>OutputStream</code> using default size of buffer.
   *
   * @param input the <code>InputStream</code> to read from
   * @param output the <code>OutputStream</code> to write to
   * @throws IOException In case of an I/O problem
   */
  public static void copy(InputStream input, OutputStream output) throws IOException {
    copy(input, output, DEFAULT_BUFFE_SIZE);
  }

    /**
     * Copy bytes from an <code>InputStream</code> to an
     * <code>OutputStream</code>.
     *
     * @param input the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @param bufferSize the bufferSize used to copy from the input to the output
     * @throws IOException In case of an I/O problem
     */
    private static void copy(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int n = 0;
        // read may return fewer bytes than the buffer holds, so only n bytes are written. The loop
        // runs until end of stream (-1).
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
    }

  /**
   * Neither reader nor writer is closed.
   */
  public static void copy(Reader reader, Writer writer) throws IOException {
    copy(reader, writer, DEFAULT_BUFFE_SIZE);
  }

    /**
     * @param reader the <code>Reader</code> to read from
     * @param writer the <code>Writer</code> to write to
     * @param bufferSize the bufferSize used to copy from the input to the output
     * @throws IOException In case of an I/O problem
     */
    private static void copy(Reader reader, Writer writer, int bufferSize) throws IOException {
        char[] buffer = new char[bufferSize];
        int n = 0;
        while (-1 != (n = reader.read(buffer))) {
            writer.write(buffer, 0, n);
        }
    }

    /**
     * Accepts null. Flushes before closing so buffered output is written, and prints any failure
     * instead of throwing it.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable instanceof Flushable) {
                ((Flushable) closeable).flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Read characters from an input stream (buffered) to a String.
     *
     * @param input the <code>InputStream</code> to read from
     * @param charset the Charset used
     * @return the requested String
     * @throws IOException In case of an I/O problem
     */
    public static String toString(InputStream input, String charset) throws IOException {
        // An unknown charset name throws UnsupportedEncodingException. The input stream is left
        // open.
        BufferedReader br = new BufferedReader(new InputStreamReader(input, charset));
        StringWriter stringWriter = new StringWriter();
        copy(br, stringWriter, DEFAULT_BUFFE_SIZE);
        return stringWriter.getBuffer().toString();
    }

    /**
     * Read characters from an input stream (buffered) to a String. Note: assumes UTF-8 encoding.
     *
     * @param input the <code>InputStream</code> to read from
     * @return the requested String
     * @throws IOException In case of an I/O problem
     */
    public static String toString(InputStream input) throws IOException {
        return toString(input, DEFAULT_ENCODING);
    }
}
