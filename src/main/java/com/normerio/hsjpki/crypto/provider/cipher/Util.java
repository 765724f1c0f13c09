/*
 * Converts between hex text and byte, short and int values, packing every multi-byte value
 * big-endian and writing lowercase digits. The toHex methods give fixed-width digits per value,
 * the toHexWithSpaces variants put a space after each group, hexValue and fromHex parse text back,
 * and toBytes, toInts and toShorts repack arrays. All methods are static and share only the
 * hexDigits table.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

class Util
{
	public Util()
	{
		
	}
	
	/**
	 * Gives 0 to 15 for a digit in either case, e.g. 'C' gives 'C' - 'A' + 10 = 12; any other
	 * character also gives 0, so a bad character cannot be told from '0' here, and isHex can
	 * screen input first.
	 */
	public static int hexValue(char digit)
	{
		if (digit >= '0' && digit <= '9')
		{
			return (digit - '0');
		}
		else
		{
			if (digit >= 'A' && digit <= 'F')
			{
				return (digit - 'A' + 10);
			}
			else
			{
				if (digit >= 'a' && digit <= 'f')
				{
					return (digit - 'a' + 10);
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Indexed by a nibble value 0 to 15, so every toHex method writes lowercase digits.
	 */
	public static final char[] hexDigits = { 
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};
	
	public static String toHex(byte b)
	{
		char[] buffer = new char[2];
		
		// The byte is sign-extended to int before the shift, so the mask keeps just bits 4 to 7; b
		// = -1 gives index 15 twice, "ff".
		buffer[0] = hexDigits[(b >>> 4) & 0x0f];
		buffer[1] = hexDigits[b & 0x0f];
		
		return new String(buffer);
	}
	
	public static String toHex(int i)
	{
		char[] buffer = new char[8];
		
		// Nibbles go from most to least significant, so the result is always 8 characters with
		// leading zeros, e.g. 255 gives "000000ff".
		buffer[0] = hexDigits[(i >>> 28) & 0x0f];
		buffer[1] = hexDigits[(i >>> 24) & 0x0f];
		buffer[2] = hexDigits[(i >>> 20) & 0x0f];
		buffer[3] = hexDigits[(i >>> 16) & 0x0f];
		buffer[4] = hexDigits[(i >>> 12) & 0x0f];
		buffer[5] = hexDigits[(i >>> 8) & 0x0f];
		buffer[6] = hexDigits[(i >>> 4) & 0x0f];
		buffer[7] = hexDigits[i & 0x0f];
		
		return new String(buffer);
	}
	
	public static short[] toShorts(byte[] bytes)
	{
		// Integer division drops an odd trailing byte.
		short[] shorts = new short[bytes.length / 2];
		
		int i = 0;
		int j = 0;
		
		while (i < shorts.length)
		{
			// Masking with 0x00ff stops a negative byte's sign extension from overwriting the high
			// byte in the OR; {0x12, 0x34} gives 0x1234.
			shorts[i] = (short)((((int)bytes[j]) & 0x00ff) << 8 |
					(((int)bytes[j + 1]) & 0x00ff));
			
			++i;
			j += 2;
		}
		
		return shorts;
	}
	
	public static byte[] fromHex(String hex)
	{
		int length = hex.length();
		// Rounds up, so "abc" needs 2 bytes.
		byte[] buffer = new byte[(length + 1) / 2];
		
		int i = 0;
		int j = 0;
		
		// With an odd number of digits the first digit forms a byte on its own
		if (length % 2 == 1)
		{
			// For "abc" this makes byte 0x0a, then the loop makes 0xbc.
			buffer[j++] = (byte) hexValue(hex.charAt(i++));
		}
		
		while (i < length)
		{
			// Java evaluates operands left to right, so the earlier character becomes the high
			// nibble.
			buffer[j++] = (byte)(hexValue(hex.charAt(i++)) << 4 | hexValue(hex.charAt(i++)));
		}
		
		return buffer;
	}
	
	public static byte[] toBytes(int[] ints)
	{
		// Each int becomes 4 bytes, high first: 0x01020304 gives {1, 2, 3, 4}.
		byte[] bytes = new byte[ints.length * 4];
		
		int i = 0;
		int j = 0;
		
		while (i < ints.length)
		{
			bytes[j++] = (byte)((ints[i] >>> 24) & 0x000000ff);
			bytes[j++] = (byte)((ints[i] >>> 16) & 0x000000ff);
			bytes[j++] = (byte)((ints[i] >>> 8) & 0x000000ff);
			bytes[j++] = (byte)(ints[i] & 0x000000ff);
			
			++i;
		}
		
		return bytes;
	}
	
	public static String toHex(int[] ints)
	{
		char[] buffer = new char[ints.length * 8];
		
		int i = 0;
		int j = 0;
		
		while (i < ints.length)
		{
			buffer[j++] = hexDigits[(ints[i] >>> 28) & 0x0f];
			buffer[j++] = hexDigits[(ints[i] >>> 24) & 0x0f];
			buffer[j++] = hexDigits[(ints[i] >>> 20) & 0x0f];
			buffer[j++] = hexDigits[(ints[i] >>> 16) & 0x0f];
			buffer[j++] = hexDigits[(ints[i] >>> 12) & 0x0f];
			buffer[j++] = hexDigits[(ints[i] >>> 8) & 0x0f];
			buffer[j++] = hexDigits[(ints[i] >>> 4) & 0x0f];
			buffer[j++] = hexDigits[ints[i] & 0x0f];
			
			++i;
		}
		
		return new String(buffer);
	}
	
	public static String toHexWithSpaces(short[] shorts)
	{
		// Five characters per short, four digits and a space, so a non-empty result ends in a
		// space.
		char[] buffer = new char[shorts.length * 5];
		
		int i = 0;
		int j = 0;
		
		while (i < shorts.length)
		{
			// The short is sign-extended to int, but shifting by 12 and masking still leaves its
			// top nibble.
			buffer[j++] = hexDigits[(shorts[i] >>> 12) & 0x0f];
			buffer[j++] = hexDigits[(shorts[i] >>> 8) & 0x0f];
			buffer[j++] = hexDigits[(shorts[i] >>> 4) & 0x0f];
			buffer[j++] = hexDigits[shorts[i] & 0x0f];
			buffer[j++] = ' ';
			
			++i;
		}
		
		return new String(buffer);
	}
	
	public static String toHexWithSpaces(int[] ints)
	{
		// Ten characters per int, two 4-digit halves each followed by a space: 0x0000ffff gives
		// "0000 ffff ".
		char[] buffer = new char[ints.length * 10];
		
		int i = 0;
		int j = 0;
		
		while (i < ints.length)
		{
			buffer[j++] = hexDigits[(ints[i] >>> 28) & 0x0f];
			buffer[j++] = hexDigits[(ints[i] >>> 24) & 0x0f];
			buffer[j++] = hexDigits[(ints[i] >>> 20) & 0x0f];
			buffer[j++] = hexDigits[(ints[i] >>> 16) & 0x0f];
			buffer[j++] = ' ';
			buffer[j++] = hexDigits[(ints[i] >>> 12) & 0x0f];
			buffer[j++] = hexDigits[(ints[i] >>> 8) & 0x0f];
			buffer[j++] = hexDigits[(ints[i] >>> 4) & 0x0f];
			buffer[j++] = hexDigits[ints[i] & 0x0f];
			buffer[j++] = ' ';
			
			++i;
		}
		
		return new String(buffer);
	}
	
	public static boolean isHex(String str)
	{
		// An empty string has no bad character, so it returns true.
		int length = str.length();
		char digit;
		int i = 0;
		
		while (i < length)
		{
			digit = str.charAt(i++);
			
			if (((digit < '0') || (digit > '9')) &&
				((digit < 'A') || (digit > 'F')) &&
				((digit < 'a') || (digit > 'f')))
			{
				return false;
			}
		}
		
		return true;
	}
	
	public static String toHex(byte[] bytes)
	{
		char[] buffer = new char[bytes.length * 2];
		
		int i = 0;
		int j = 0;
		
		while (i < bytes.length)
		{
			buffer[j++] = hexDigits[(bytes[i] >>> 4) & 0x0f];
			buffer[j++] = hexDigits[bytes[i] & 0x0f];
			++i;
		}
		
		return new String(buffer);
	}
	
	public static String toHexWithSpaces(byte[] bytes)
	{
		// Three characters per byte, so output ends with a space.
		char[] buffer = new char[bytes.length * 3];
		
		int i = 0;
		int j = 0;
		
		while (i < bytes.length)
		{
			buffer[j++] = hexDigits[(bytes[i] >>> 4) & 0x0f];
			buffer[j++] = hexDigits[bytes[i] & 0x0f];
			buffer[j++] = ' ';
			++i;
		}
		
		return new String(buffer);
	}
	
	public static String toHex(short[] shorts)
	{
		char[] buffer = new char[shorts.length * 4];
		
		int i = 0;
		int j = 0;
		
		while (i < shorts.length)
		{
			buffer[j++] = hexDigits[(shorts[i] >>> 12) & 0x0f];
			buffer[j++] = hexDigits[(shorts[i] >>> 8) & 0x0f];
			buffer[j++] = hexDigits[(shorts[i] >>> 4) & 0x0f];
			buffer[j++] = hexDigits[shorts[i] & 0x0f];
			
			++i;
		}
		
		return new String(buffer);
	}
	
	public static byte[] toBytes(short[] shorts)
	{
		byte[] bytes = new byte[shorts.length * 2];
		
		int i = 0;
		int j = 0;
		
		while (i < shorts.length)
		{
			// Masking after the shift keeps just the high byte even for a negative short.
			bytes[j++] = (byte)((shorts[i] >>> 8) & 0x00ff);
			bytes[j++] = (byte)(shorts[i] & 0x00ff);
			
			++i;
		}
		
		return bytes;
	}
	
	public static int[] toInts(byte[] bytes)
	{
		// Leftover bytes beyond a multiple of 4 are ignored.
		int[] ints = new int[bytes.length / 4];
		
		int i = 0;
		int j = 0;
		
		while (i < ints.length)
		{
			// The j++ terms run left to right, so the first byte lands in bits 24 to 31.
			ints[i] = (((int)bytes[j++]) & 0x000000ff) << 24 |
					(((int)bytes[j++]) & 0x000000ff) << 16 |
					(((int)bytes[j++]) & 0x000000ff) << 8 |
					(((int)bytes[j++]) & 0x000000ff);
			
			++i;
		}
		
		return ints;
	}
	
}
