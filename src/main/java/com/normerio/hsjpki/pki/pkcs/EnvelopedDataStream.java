/*
 * Models a PKCS#7 EnvelopedData whose content is streamed rather than held in memory, pairing a
 * list of recipient infos and a version with an encrypted content info that wraps the stream. To
 * produce one, the cipher constructor prepares encryption and keeps the generated symmetric key,
 * recipients are added, and getEncoded or write encrypts that key for each recipient before
 * emitting the SEQUENCE of version, recipient SET and content info. To consume one, read parses
 * those three fields in that order. setupCipher with a private key and recipient index then
 * unwraps the key and prepares the content info for decryption before getContent is used.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException;
import com.normerio.hsjpki.crypto.PrivateKey;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.util.VectorUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.IndexFormat;
import unnamed.TextFormat;

/**
 * EnvelopedData 스트림을 처리합니다.
 */
public class EnvelopedDataStream implements ContentStream {

    /**
     * Starts empty so addRecipient works after the no-argument constructor; read, setRecipients
     * and the array constructor replace the whole vector.
     */
    protected Vector recipients = new Vector();

    /**
     * Stays 0 unless read sets it; getEncoded writes it unchanged and never derives it from the
     * recipients.
     */
    int version;

    private EncryptedContentInfoStream contentInfo;

    /**
     * Set only by the cipher constructor; after read it stays null, so getEncoded then leaves the
     * recipients' keys as decoded.
     */
    protected SecretKey symmetricKey;

    public EnvelopedDataStream() {
    }

    /**
     * 전자 봉투 스트림입니다. read 메소드를 사용합니다.
     */
    public EnvelopedDataStream(InputStream in)
            throws PKCSException, IOException {
        read(in);
    }

    public EnvelopedDataStream(InputStream in, AlgorithmID cipher)
            throws NoSuchAlgorithmException {
        contentInfo = new EncryptedContentInfoStream(ObjectID.PKCS7_DATA, in);
        // The returned key is kept so it can be encrypted for recipients added later, at encoding
        // time.
        symmetricKey = contentInfo.setupCipher(cipher);
    }

    public EnvelopedDataStream(RecipientInfo[] recipients,
                               EncryptedContentInfoStream contentInfo) {
        this.recipients = VectorUtil.toVector(recipients);
        this.contentInfo = contentInfo;
    }

    @Override
    public ObjectID getContentType() {
        return ObjectID.PKCS7_ENVELOPED;
    }

    public Object getEncryptedContentInfo() {
        return contentInfo;
    }

    public InputStream getContent() {
        return contentInfo.getContent();
    }

    @Override
    public ASN1 getASN1()
            throws PKCSException {
        // Encodes with key mode -1, so write(out) and write(out, -1) produce the same bytes.
        return getEncoded(-1);
    }

    public void write(OutputStream out)
            throws IOException {
        try {
            DERCoder.write(getASN1(), out);
        } catch (PKCSException e) {
            // Only the message text of the PKCS error survives in the IOException.
            throw new IOException(e.toString());
        }
    }

    public void write(OutputStream out, int keyMode) throws IOException {
        try {
            DERCoder.write(getEncoded(keyMode), out);
        } catch (PKCSException e) {
            throw new IOException(e.toString());
        }
    }

    @Override
    public void read(InputStream in) throws PKCSException,
            IOException {
        DERInputStream dis;

        // An existing DERInputStream is reused rather than wrapped again; readSequence yields a
        // stream over the sequence contents.
        if (in instanceof DERInputStream) {
            dis = ((DERInputStream) in).readSequence();
        } else {
            dis = new DERInputStream(in).readSequence();
        }

        version = dis.readInteger().intValue();
        try {
            // A decoding failure loses its detail and becomes a PKCSException with a fixed
            // message.
            recipients = VectorUtil.toVector((RecipientInfo[]) SEQUENCE.decode(DERCoder.decode(dis),
                    RecipientInfo.class));
        } catch (ASN1Exception e) {
            throw new PKCSException("수신자 정보 파싱 오류 발생!");
        }
        // The encrypted content info is the last field and takes the rest of the sequence stream.
        contentInfo = new EncryptedContentInfoStream(dis);
    }

    public void setupCipher(Key key)
            throws NoSuchAlgorithmException, InvalidKeyException, PKCSException {
        contentInfo.setupCipher(key);
    }

    /**
     * 지정한 수신자의 정보로 대칭 키를 복호화하여 내용 복호화를 준비합니다.
     */
    public void setupCipher(PrivateKey privateKey, int recipientIndex)
            throws NoSuchAlgorithmException, InvalidKeyException, PKCSException {
        // The index is zero-based, in the order recipients were read or added; Vector.elementAt
        // throws ArrayIndexOutOfBoundsException when it is out of range.
        SecretKey key = ((RecipientInfo) recipients.elementAt(recipientIndex)).decryptKey(privateKey);
        contentInfo.setupCipher(key);
    }

    public ASN1 getEncoded(int keyMode) throws PKCSException {
        Constructed out;

        // Only null is rejected; an empty recipient vector still encodes, as an empty SET.
        if (recipients == null) {
            throw new PKCSException("수신자가 명시되지 않았습니다.");
        }

        // 수신자마다 대칭 키를 암호화합니다.
        if (symmetricKey != null) {
            Enumeration enumeration = recipients.elements();
            while (enumeration.hasMoreElements()) {
                RecipientInfo recInfo = (RecipientInfo) enumeration.nextElement();
                // Each call to getEncoded encrypts the key for every recipient again, so encoding
                // twice repeats this work.
                recInfo.encryptKey(symmetricKey);
            }
        }

        // The key mode must be set before contentInfo.getASN1 below so that it affects the
        // encoding of the content info.
        contentInfo.setKeyMode(keyMode);
        out = new SEQUENCE(true);
        try {
            out.add(new INTEGER(version));
            out.add(new SET(recipients));
            out.add(contentInfo.getASN1());
            return out;
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }
    }

    public int getVersion() {
        return version;
    }

    public RecipientInfo[] getRecipients() {
        // Returns a new array, so reordering it does not change the recipient order.
        return (RecipientInfo[]) VectorUtil.toArray(recipients, RecipientInfo.class);
    }

    /**
     * 수신자 정보를 추가합니다.
     */

    public void addRecipient(RecipientInfo r) {
        recipients.addElement(r);
    }

    /**
     * 수신자를 설정합니다.
     */
    public void setRecipients(RecipientInfo[] recips) {
        recipients = VectorUtil.toVector(recips);
    }

    @Override
    public String toString() {
        return toString(false);
    }

    @Override
    public String toString(boolean detailed) {
        StringBuffer sb = new StringBuffer();

        TextFormat.appendTo(new StringBuilder("버전: "), version, "\n", sb);
        if (detailed) {
            int next;
            // i advances to the value returned by IndexFormat.appendIncremented, which also writes
            // the label for entry i into builder.
            for (int i = 0; i < recipients.size(); i = next) {
                StringBuilder builder = new StringBuilder("\n수신자 정보 ");
                next = IndexFormat.appendIncremented(i, 1, builder, ": {\n");
                sb.append(builder.toString());
                sb.append(((RecipientInfo) recipients.elementAt(i)).toString());
                sb.append("\n}");
            }
        } else {
            sb.append("\n수신자 정보: " + recipients.size() + "\n");
        }

        // The detailed flag changes only the recipient section; the content info is always printed
        // in full through its own toString.
        return sb.append("\n암호화된 내용 정보: {\n")
                .append(String.valueOf(contentInfo.toString()).concat("}")).toString();
    }
}
