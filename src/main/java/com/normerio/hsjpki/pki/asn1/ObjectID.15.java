package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

// Object identifier: reads and writes the dotted text form of the identifier as ASN.1
// content bytes, and gets and sets its value.
public class ObjectID extends ASN1 {

	@Override
	public void decode(InputStream in, int length) throws IOException {
   		StringBuffer buff = new StringBuffer();

		// The first content byte holds the first two arcs, so len counts only the bytes left for
		// later arcs; a zero length leaves the identifier empty.
		int len = length - 1;

		if (len>=0) {
			/* parse first 2 levels */
			int b = in.read() & 0xff;
			// That byte is 40*first + second, and any value of 80 or more puts the first arc at 2,
			// e.g. 42 gives 1.2.
			int level = (b >= 80)?(2):((b >= 40)?(1):(0));
			int second = (b - (40 * level));

			buff.append(level);
			buff.append(".");
			buff.append(second);
		} 

		while (len>0) {
			buff.append(".");
			int objComp = 0;
			int c;

			do {
				/* Fill next objComp */
				c = in.read();
				// Each byte adds seven bits while its high bit flags more to come, e.g. 0x86 0x48
				// gives 6*128+72 = 840.
				objComp = (objComp << 7) | (c & 0x7F);
			} while ((--len > 0) && ((c & 0x80) == 0x80));

			buff.append(objComp);
		}

		objectId = new String(buff);
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		String s  = objectId;
		StringTokenizer tokens = new StringTokenizer(s, ".");
		int count = tokens.countTokens();
		String[] split = new String[count];

		for(int i = 0; i < count; i++) {
			split[i] = tokens.nextToken();
		}

		for(int i = count - 1; i > 1; i--) {
			/* Write intermediate objComp */
			long objComp = componentValue(split, i);

			out.write((int) (objComp & 0x7F));

			while((objComp >>>= 7) > 0) {
				out.write((int) (0x80 | objComp));
			}
		}

		if (count > 0) {
			out.write((int) (componentValue(split, 0) * 40 + componentValue(split, 1)));
		}
	}

	@Override
	public void setValue(Object o) {
		objectId = (String)o;
	}

	@Override
	public Object getValue() {
		return objectId;
	}

}
