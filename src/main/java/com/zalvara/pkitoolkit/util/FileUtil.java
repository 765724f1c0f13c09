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
   * Null is ignored; close failures are printed and swallowed.
   */
  public static void closeStream(InputStream paramInputStream)
  {
    if (paramInputStream != null)
    {
      try
      {
        paramInputStream.close();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    }
  }

  public static void closeStream(OutputStream paramOutputStream)
  {
    if (paramOutputStream != null)
    {
      try
      {
        paramOutputStream.close();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    }
  }

  public static void createDirIfNotExist(String paramString)
  {
    File localFile = new File(paramString);
    if (!localFile.exists())
    {
      // A failed mkdirs is only logged; a later write into the path then fails with
      // FileNotFoundException.
      boolean bool = localFile.mkdirs();
      if (!bool)
        System.err.println("[DB_SDCARD] make dir fail : " + paramString);
    }
  }

  public static void deleteFile(String paramString)
  {
    File localFile = new File(paramString);
    if (!localFile.exists())
      return;
    // The delete result is ignored; a missing file is not an error.
    localFile.delete();
  }

  public static String extractDirPart(String paramString)
  {
    // Keeps the text before the last '/': "/a/b.txt" gives "/a". A path with no '/' makes
    // lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
    return paramString.substring(0, paramString.lastIndexOf("/"));
  }

  public static byte[] readFileInByteArray(File paramFile)
    throws IOException
  {
    FileInputStream localFileInputStream = null;
    ByteArrayOutputStream localByteArrayOutputStream = null;
    try
    {
      localFileInputStream = new FileInputStream(paramFile);
      localByteArrayOutputStream = new ByteArrayOutputStream();
      byte[] arrayOfByte = new byte[1024];
      // Reads in 1024-byte chunks until -1. The return inside the loop still runs the finally
      // block, so both streams close.
      while (true)
      {
        int i = localFileInputStream.read(arrayOfByte);
        if (i == -1)
          return localByteArrayOutputStream.toByteArray();
        localByteArrayOutputStream.write(arrayOfByte, 0, i);
      }
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      // Exceptions are printed, then rethrown unchanged.
      localFileNotFoundException.printStackTrace();
      throw localFileNotFoundException;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      throw localIOException;
    }
    finally
    {
      closeStream(localFileInputStream);
      closeStream(localByteArrayOutputStream);
    }
  }

  public static byte[] readFileInByteArray(String paramString)
    throws IOException
  {
    return readFileInByteArray(new File(paramString));
  }

  public static void writeFile(String paramString, byte[] paramArrayOfByte)
    throws IOException
  {
    // Parent directories are created first. A path without '/' fails here before any file is
    // opened.
    createDirIfNotExist(extractDirPart(paramString));
    DataOutputStream localDataOutputStream = null;
    try
    {
      // FileOutputStream truncates an existing file. Closing the DataOutputStream also closes it.
      localDataOutputStream = new DataOutputStream(new FileOutputStream(paramString));
      // A null array throws NullPointerException here, after the file has already been created or
      // truncated to empty.
      for (int i = 0; i < paramArrayOfByte.length; i++)
        localDataOutputStream.write(paramArrayOfByte[i]);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
      throw localFileNotFoundException;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      throw localIOException;
    }
    finally
    {
      closeStream(localDataOutputStream);
    }
  }
}
