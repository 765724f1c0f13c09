/*
 * Holds the encrypted-content part of a PKCS structure in memory, adding ciphertext and plaintext
 * byte arrays to the stream-based base class. Decoding from ASN1 re-encodes it to DER and goes
 * through decode(InputStream), which lets the base class parse the header and then buffers every
 * remaining byte as ciphertext. setupCipher decrypts any buffered ciphertext into content, and
 * initCipher encrypts any held plaintext into encryptedContent; each runs only after the base
 * class has prepared the cipher field. toASN1 and toBytes encode from encryptedContent alone.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.BlockSizeException;
import com.normerio.hsjpki.crypto.CipherException;
import com.normerio.hsjpki.crypto.CipherInitException;
import com.normerio.hsjpki.crypto.ContentCipher;
import com.normerio.hsjpki.crypto.CryptoException;
import com.normerio.hsjpki.crypto.CryptoKey;
import com.normerio.hsjpki.crypto.PaddingException;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.util.StreamCopier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedContentInfo extends EncryptedContentInfoStream {

    /**
     * Chooses which array contentBytes tries first: true after any decode, false for the two
     * building constructors and left false by the no-argument one.
     */
    private boolean strict;
    /**
     * Ciphertext, which is read from the encoding on decode, passed to a constructor, or produced
     * by initCipher, and is the only source toASN1 encodes.
     */
    private byte[] encryptedContent;
    /**
     * Plaintext, filled only by setupCipher when it decrypts encryptedContent.
     */
    private byte[] content;

    public EncryptedContentInfo() {
    }

    public EncryptedContentInfo(ASN1 asn) throws PKCSException {
        this();
        decode(asn);
        strict = true;
    }

    /**
     * Built for encryption with no data yet, so isValid stays false until a cipher step fills one
     * of the arrays.
     */
    public EncryptedContentInfo(ObjectID type, AlgorithmID alg){
        this();
        contentType = type;
        algorithm = alg;
        strict = false;
    }

    /**
     * Wraps ciphertext that already exists and sets version to 1; no algorithm is assigned here.
     */
    public EncryptedContentInfo(ObjectID type, byte[] enc_content) {
        this();
        encryptedContent = enc_content;
        contentType = type;
        version = 1;
        strict = false;
    }

    /**
     * Reads one complete ASN.1 element from the stream before decoding, and turns ASN.1 parse
     * errors into PKCSException with the same message.
     */
    public EncryptedContentInfo(InputStream stream) throws PKCSException, IOException {
        try {
            ASN1Info ai = new ASN1Info(stream);
            ASN1 asn = ai.readInfo();
            decode(asn);
        } catch (ASN1Exception e) {
            throw new PKCSException(e.getMessage());
        }
    }

    @Override
    public void initCipher(CryptoKey key, AlgorithmParameterSpec spec)
            throws CryptoException, CipherException, CipherInitException {
        super.initCipher(key, spec);
        // Encrypts only when plaintext is held; otherwise the cipher is just initialised and
        // encryptedContent keeps its value. Padding and block-size errors are rethrown as
        // CipherException with a fixed message prefix.
        byte[] bs = content;
        if (null != bs)
            try {
                encryptedContent = cipher.process(bs);
            } catch (PaddingException e) {
                throw new CipherException("\ud328\ub529 \uc624\ub958: "
                        + e.getMessage());
            } catch (BlockSizeException e) {
                throw new CipherException("\ubd80\uc801\ud569\ud55c \ube14\ub7ed \ud06c\uae30: "
                        + e.getMessage());
            }
    }

    public void decode(ASN1 asn) throws PKCSException {
        // strict is set before parsing, so it is already true even if the decode below then fails.
        strict = true;
        try {
            // re-encode and parse through the stream decoder
            decode(new ByteArrayInputStream(DERCoder.encodeBytes(asn)));
        } catch (IOException e) {
            throw new PKCSException(e.getMessage());
        }
    }

    @Override
    public void setupCipher(AlgorithmID alg, CryptoKey key, AlgorithmParameterSpec spec)
            throws CryptoException, CipherException, CipherInitException {
        super.setupCipher(alg, key, spec);
        // Decryption runs only when the base class produced a cipher and ciphertext is present;
        // the whole array goes through one process call, and its result replaces content.
        ContentCipher contentCipher = cipher;
        if (null != contentCipher) {
            byte[] bs = encryptedContent;
            if (null != bs)
                try {
                    content = contentCipher.process(bs);
                } catch (PaddingException e) {
                    throw new CipherException("\ub0b4\uc6a9 \ubd80\ud638\ud654 \uacfc\uc815\uc5d0\uc11c \ud328\ub529 \uc624\ub958 \ubc1c\uc0dd: "
                            + e.getMessage());
                } catch (BlockSizeException e) {
                    throw new CipherException("\ub0b4\uc6a9 \ubd80\ud638\ud654\uc5d0 \ubd80\uc801\ud569\ud55c \ube14\ub7ed \ud06c\uae30: "
                            + e.getMessage());
                }
        }
    }

    @Override
    public void decode(InputStream stream) throws IOException {
        strict = true;
        super.decode(stream);

        // read the remaining content octets left by the stream decoder
        ByteArrayOutputStream blk = new ByteArrayOutputStream();
        // This drains inputStream to its end into memory, so encryptedContent holds every byte that
        // super.decode left unread.
        new StreamCopier(inputStream, blk).copy();
        encryptedContent = blk.toByteArray();
    }

    @Override
    public boolean isValid() {
        // True once either array is non-null, and an empty array still counts.
        return (null != encryptedContent || null != content);
    }

    @Override
    public InputStream contentStream(){
        // Gives a fresh stream over the array chosen by contentBytes, so a decoded instance yields
        // its ciphertext even after setupCipher has decrypted it.
        return new ByteArrayInputStream(contentBytes());
    }

    @Override
    public ASN1 toASN1() {
        Constructed seq = new SEQUENCE();
        seq.addComponent(contentType);
        seq.addComponent(algorithm.toASN1());
        // A positive blockSize selects the stream-based OctetString built from encryptedContent with that
        // size; otherwise encryptedContent is wrapped whole. Either way the encoded bytes come from
        // encryptedContent, never from content.
        OctetString oct = blockSize > 0 ? new OctetString(new ByteArrayInputStream(encryptedContent), blockSize) :
                new OctetString(encryptedContent);
        // The octets go under context tag 0, after the content type and the algorithm, as the
        // third field of the sequence.
        seq.addComponent(new ConSpec(0, oct,
                true));
        return seq;
    }

    public byte[] toBytes() throws PKCSException{
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // DER-encodes the same tree toASN1 builds, and write errors become PKCSException with
            // the original message.
            DERCoder.encode(toASN1(), out);
            return out.toByteArray();
        }catch (IOException io){
            throw new PKCSException(io.getMessage());
        }
    }

    /**
     * For example, a decoded instance after setupCipher holds both arrays and returns
     * encryptedContent. One built from a type and bytes that was never decrypted returns those
     * bytes, because content is still null.
     */
    public byte[] contentBytes() {
        // decoded instances prefer encryptedContent, built ones prefer content
        if (!strict) {
            return null != content ? content : encryptedContent;
        }
        return null != encryptedContent ? encryptedContent : content;
    }

}
