/*
 * Provides stream-closing, directory-creation, deletion and whole-file read and write helpers
 * built on java.io. writeFile first creates the parent directory found by extractDirPart. Both
 * read and write close their streams through closeStream in finally blocks. Read and write errors
 * are printed and then rethrown, while close and mkdirs failures are only logged.
 */
package com.zalvara.pkitoolkit.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil
{
  /**
   * Skips a null stream; an IOException from close is printed and not rethrown.
   */
  public static void closeStream(InputStream in)
  {
    if (in != null)
    {
      try
      {
        in.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  public static void closeStream(OutputStream out)
  {
    if (out != null)
    {
      try
      {
        out.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * A failed mkdirs only writes to stderr, so the caller is not told.
   */
  public static void createDirIfNotExist(String path)
  {
    File dir = new File(path);
    if (!dir.exists())
    {
      if (!dir.mkdirs())
        System.err.println("[DB_SDCARD] make dir fail : " + path);
    }
  }

  /**
   * The boolean result of delete is ignored.
   */
  public static void deleteFile(String path)
  {
    File file = new File(path);
    if (!file.exists())
      return;
    file.delete();
  }

  /**
   * For example, "/data/certs/a.der" gives "/data/certs". A path with no slash makes lastIndexOf
   * return -1, and substring then throws StringIndexOutOfBoundsException.
   */
  public static String extractDirPart(String path)
  {
    return path.substring(0, path.lastIndexOf("/"));
  }

  public static byte[] readFileInByteArray(File file)
    throws IOException
  {
    FileInputStream in = null;
    ByteArrayOutputStream out = null;
    try
    {
      in = new FileInputStream(file);
      out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      while (true)
      {
        // Reads in 1024-byte chunks until read returns -1; the return inside the loop still runs
        // the finally block that closes both streams.
        int count = in.read(buffer);
        if (count == -1)
          return out.toByteArray();
        out.write(buffer, 0, count);
      }
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      throw e;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      closeStream(in);
      closeStream(out);
    }
  }

  public static byte[] readFileInByteArray(String path)
    throws IOException
  {
    return readFileInByteArray(new File(path));
  }

  public static void writeFile(String path, byte[] data)
    throws IOException
  {
    createDirIfNotExist(extractDirPart(path));
    DataOutputStream out = null;
    try
    {
      // FileOutputStream replaces any existing content, and the loop writes the bytes one call at
      // a time.
      out = new DataOutputStream(new FileOutputStream(path));
      for (int i = 0; i < data.length; i++)
        out.write(data[i]);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      throw e;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      closeStream(out);
    }
  }
}
