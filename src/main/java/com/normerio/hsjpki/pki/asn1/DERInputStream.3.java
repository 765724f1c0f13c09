package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public class DERInputStream extends InputStream implements ASN1Constant {

	// Pushes one byte back onto the underlying stream and restores the remaining limit.
	private void unreadByte(int b) throws IOException {
        // The underlying stream must be a PushbackInputStream or a nested DERInputStream; any
        // other type fails the cast.
        if (in instanceof PushbackInputStream)
            ((PushbackInputStream) in).unread(b);
        else
            ((DERInputStream) in).unreadByte(b);

        if (limit >= 0)
            limit++;
    }
	
	// Pushes len bytes of buf back onto the underlying stream and restores the remaining limit.
	private void unreadBytes(byte[] buf, int len) throws IOException
	{
        if (in instanceof PushbackInputStream)
            ((PushbackInputStream) in).unread(buf, 0, len);
        else
            ((DERInputStream) in).unreadBytes(buf, len);

        if (limit >= 0)
            limit += len;
	}
	
	// Skips up to length encoded elements (all of them when length is negative)
	// and returns how many were skipped. Indefinite-length elements are skipped
	// through a nested stream.
	private int skipBytes( int length ) throws IOException
	{
        // A negative count becomes Integer.MAX_VALUE, so skipping only stops at a tag of 0 or
        // below.
        if( length < 0 )
            length = Integer.MAX_VALUE;
        
		for( int rest = length; rest > 0; --rest )
		{
			int ch = readNext(false);
			if( ch <= 0 )
			{
				// Returns the number skipped so far, e.g. length 5 stopping with rest 3 gives 2.
				return length - rest;
			}
			else
			{
				int skipLen =readLength();
				if( skipLen >= 0 )
					skip( skipLen );
				else
					new DERInputStream( this, skipLen, ch ).skipBytes(-1);
			}
		}
		
		return length;
	}

}
