package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.normerio.hsjpki.pki.util.ASN1Util;
import com.normerio.hsjpki.pki.util.ByteArrayUtil;

/**
 * String type stored with four bytes per character
 * 
 */
public class MSString extends ASN1
{
    /*============================= INSTANCE PROPERTYS ============================*/
    // value
	/**
	 * value
	 */
	private String value;

	/*============================= INSTANCE METHODS ==============================*/
	 @Override
	public String toString () {
	        return super.toString ()+"\""+value+"\"";
	    }

	/**
	 * Creates an MSString with no value
	 */
	public MSString ()
	{
	    this.tag = ASN1Type.STRING_TAG;
	}

	/**
	 * Creates an MSString instance
	 * 
	 * @param val The String value for this object
	 */
	public MSString (String val)
	{
	    this ();

	    value = val;
	}

	/**
	 * Decodes the value from the input stream
	 * 
	 * @param in The stream to be read
	 * @param length The number of bytes to read
	 */
	@Override
	public void 		decode (InputStream in, int length)
	throws IOException
	{
		// A negative length is rejected here, before readBytes sizes any buffer from it.
		if (length < 0)
		{
		    throw new IOException ("Invalid length: " + length);
		}
		byte bvalue[] = readBytes (in, length);

	    // Only whole four-byte groups yield characters; a length of 10 gives 2 characters, and the
	    // last 2 bytes are read but ignored.
	    int slen = length / 4;
	    byte buf[] = new byte [slen];

	    for (int i = 0; i < slen; i++)
	    {
	        // each character is the last byte of a four-byte group
	        buf[i] = bvalue[i * 4 + 3];
	    }

	    value = new String (buf);
	}

	/**
	 * Reads exactly the given number of bytes, growing the buffer only as data arrives
	 */
	private static byte[] readBytes (InputStream in, int length)
	throws IOException
	{
	    // Capping the buffer at 8192 bytes means a large declared length is not allocated up
	    // front; memory grows only with the bytes actually read.
	    int chunkSize = Math.min (length, 8192);
	    ByteArrayOutputStream collected = new ByteArrayOutputStream (chunkSize);
	    byte chunk[] = new byte [chunkSize];
	    int remaining = length;

	    while (remaining > 0)
	    {
	        // read may return fewer bytes than asked, so the loop continues until the full length
	        // is consumed or the stream ends.
	        int n = in.read (chunk, 0, Math.min (remaining, chunk.length));
	        if (n < 0)
	        {
	            throw new EOFException ();
	        }
	        collected.write (chunk, 0, n);
	        remaining -= n;
	    }
	    return collected.toByteArray ();
	}

	/**
	 * Encode this object to a stream
	 * 
	 * @param out The stream to be encoded
	 */
	@Override
	public void 		encode (OutputStream out)
	throws IOException
	{
		// getBytes uses the platform default charset, so a character that encodes to several bytes
		// produces one four-byte group per byte.
		byte bits[] = value.getBytes ();
		byte sbits[] = new byte[4];
		int len;

		for (len = bits.length; len > 0; len--)
		{
		    ByteArrayUtil.pad (sbits);
		    // the character goes into the last byte of the group
		    sbits[3] = bits[bits.length - len];
		    out.write (sbits);
		}
	}

	/**
	 * Sets the value of this String
	 * 
	 * @param value The String value to set
	 */
	@Override
	public void setValue (Object value)
	{
	    this.value = (String) value;
	}

	/**
	 * Returns a String
	 * 
	 * @return The String contained
	 */
	@Override
	public Object 		getValue ()
	{
	    return value;
	}
}
