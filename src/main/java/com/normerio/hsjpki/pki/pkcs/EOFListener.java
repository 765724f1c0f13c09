package com.normerio.hsjpki.pki.pkcs;

import java.io.IOException;
import java.util.EventListener;

/**
 * An interface for classes which wish to be informed when an
 * indefinite-length structure has been completely read.
 */
interface EOFListener extends EventListener {

	/**
	 * Called when an indefinite-length structure has been completely read.
	 *
	 * @exception IOException
	 *                on read error.
	 */
	public void onEndOfFile() throws IOException;

}
