/*
 * Wraps an input stream so that the first time a read hits end of stream, each registered
 * EOFListener is called in the order it was added. After that, reads return -1 without touching
 * the wrapped stream.
 */
package com.normerio.hsjpki.pki.pkcs;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

class NotifyEOFInputStream extends FilterInputStream {
    /**
     * Set on the first -1 from the wrapped stream and never cleared, so listeners fire at most
     * once.
     */
    private boolean m_eof = false;
    private Vector m_listeners = new Vector();

    public NotifyEOFInputStream(InputStream in) {
        super(in);
    }

    /**
     * An exception from one listener propagates out of the read call and skips the listeners after
     * it.
     */
    private void notifyListeners() throws IOException {
        Enumeration enu = m_listeners.elements();
        while (enu.hasMoreElements()) {
            EOFListener el = (EOFListener) enu.nextElement();
            el.onEOF();
        }
    }

    public void addEOFListener(EOFListener l) {
        m_listeners.addElement(l);
    }

    @Override
    public int read() throws IOException {
        if (m_eof)
            return -1;

        //
        // read a byte
        //
        int n = in.read();

        if (n == -1) {
            // The flag is set before notifying, so a listener that reads this stream again gets -1
            // instead of recursing.
            m_eof = true;
            notifyListeners();
        }
        return n;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        //
        // check if we reach EOF on previous read
        //
        if (m_eof)
            return -1;

        int n = in.read(b, off, len);
        // Only -1 marks end of stream; a return of 0 is passed through unchanged.
        if (n == -1) {
            //
            // end of stream
            //
            // reach eof
            //
            m_eof = true;

            //
            // notify all listeners
            //
            notifyListeners();
        }
        return n;
    }
}
