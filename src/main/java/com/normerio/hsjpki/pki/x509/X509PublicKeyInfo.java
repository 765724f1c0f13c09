package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.AlgorithmException;
import com.normerio.hsjpki.crypto.KeyEncodable;
import com.normerio.hsjpki.crypto.KeyFactory;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.ProviderException;
import com.normerio.hsjpki.crypto.X509Exception;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.X509EncodedKeySpec;
import com.normerio.hsjpki.pki.util.ByteArrays;
import com.normerio.hsjpki.pki.util.Pki;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;

import unnamed.ErrorMessages;
import unnamed.ExceptionMessages;

/**
 * SubjectPublickeyInfo 구조체에 대한 정의를 기술한다.
 */
public abstract class X509PublicKeyInfo implements ASN1Structure, Serializable, KeyEncodable {
    /** ASN1Structure로 구성된 정보 */
    private ASN1Info info;

    /** 공개키 AlgorithmID */
    protected AlgorithmID algorithmId;

    /**
     * 공개키 정보(<code>ASN1</code>)를 이용하여 <code>X509PublicKeyInfo</code>를 구성한다.
     * 
     * @param asn
     *            ASN1 인터페이스를 구현한 ASN1Structure (<code>X509PublicKeyInfo</code>을
     *            위한 <code>SEQUENCE</code>)
     * 
     * @exception X509Exception
     *                구성시 오류가 발생한 경우
     */
    public X509PublicKeyInfo(ASN1 asn)
            throws X509Exception {
        try {
            info = new ASN1Info(asn);
            checkInfo();
        } catch (ASN1Exception e) {
            throw new X509Exception(ExceptionMessages.message(e, new StringBuilder("공개키 정보가 없습니다: ")));
        }
    }

    private void readObject(ObjectInputStream stream)
            throws IOException {
        try {
            // The stream holds only the DER bytes written by writeObject, so algorithmId is
            // rebuilt from them by checkInfo rather than read as a field.
            info = new ASN1Info(stream);
            checkInfo();
        } catch (ASN1Exception e) {
            throw new IOException(ExceptionMessages.message(e, new StringBuilder("공개키 정보를 복구할 수 없습니다: ")));
        } catch (X509Exception e) {
            throw new IOException("공개키 정보를 복구할 수 없습니다: " + e.toString());
        }
    }

    // 첫 번째 요소에서 알고리즘을 읽고, 두 번째 요소가 공개키 비트열인지 확인한다.
    private void checkInfo()
            throws X509Exception {
        try {
            // Element 0 must decode as an AlgorithmID and element 1's value must be a byte array.
            // Any failure here, including a wrong value type or a missing element, ends up as an
            // X509Exception.
            algorithmId = new AlgorithmID(info.getChild(0));
            byte[] keyBits = (byte[]) info.getChild(1).getValue();
        } catch (Exception e) {
            e.printStackTrace();
            throw new X509Exception(ErrorMessages.format(e, new StringBuilder("공개키 정보가 없습니다: ")));
        }
    }

    /**
     * 인코딩된 인증서 정보(<code>InputStream</code>)을 이용하여
     * <code>X509PublicKeyInfo</code>를 구성한다.
     * 
     * @param stream
     *            DER-Encoded 된 인증서 정보를 가진 Stream
     * @exception X509Exception
     *                구성시 오류가 발생한 경우
     * @exception IOException
     *                구성시 오류가 발생한 경우
     */
    public X509PublicKeyInfo(InputStream stream)
            throws X509Exception, IOException {
        try {
            info = new ASN1Info(stream);
            checkInfo();
        } catch (ASN1Exception e) {
            throw new X509Exception(ExceptionMessages.message(e, new StringBuilder("공개키 정보가 없습니다: ")));
        }
    }

    /**
     * 인코딩된 인증서 정보(<code>byte[]</code>)을 이용하여 <code>X509PublicKeyInfo</code>를
     * 구성한다.
     * 
     * @param bytes
     *            DER-Encoded 된 인증서 정보 배열
     * @exception X509Exception
     *                구성시 오류가 발생한 경우
     */
    public X509PublicKeyInfo(byte[] bytes)
            throws X509Exception {
        try {
            info = new ASN1Info(bytes);
            checkInfo();
        } catch (ASN1Exception e) {
            throw new X509Exception(ExceptionMessages.message(e, new StringBuilder("공개키 정보가 없습니다: ")));
        }
    }

    /**
     * Leaves info and algorithmId null. decode or buildSequence must run before getEncoded,
     * getInfo, write or toString is used.
     */
    public X509PublicKeyInfo() {
    }

    /**
     * 입력된 바이트 배열을 <code>X509PublicKeyInfo</code> 객체로 파싱한다. 바이트
     * 배열은 DER 인코딩된 데이터 형태이어야 한다.
     *
     * @param encoded
     *            DER 인코딩된 데이터 바이트 배열
     *
     * @return 파싱된 <code>KeyEncodable</code> 객체
     *
     * @throws X509Exception
     *             파싱할 수 없는 객체인 경우
     */
    public static KeyEncodable parse(byte[]encoded)
            throws X509Exception {
        try {
            return parseAsn1(DERCoder.decode(encoded));
        } catch (ASN1Exception e) {
            throw new X509Exception("공개키 정보를 파싱할 수 없습니다.");
        }
    }

    /**
     * ASN1 객체를 <code>KeyEncodable</code>로 파싱한다.
     *
     * @param asn
     *            파싱할 객체
     *
     * @return 파싱된 <code>KeyEncodable</code> 객체
     *
     * @throws X509Exception
     *             파싱할 수 없는 객체인 경우
     */
    public static KeyEncodable parseAsn1(ASN1 asn)
            throws X509Exception {
        AlgorithmID id = null;
        try {
            // The spec is built from the complete SubjectPublicKeyInfo encoding, not just the key
            // bits. Element 0 is used only to choose the factory.
            X509EncodedKeySpec spec = new X509EncodedKeySpec(DERCoder.encode(asn));
            id = new AlgorithmID(asn.getComponentAt(0));
            // The implementation name of the algorithm selects the KeyFactory from the "hsjpki"
            // provider. The concrete key class returned depends on that factory.
            KeyFactory factory = KeyFactory.getInstance(id.getImplementationName(), "hsjpki");
            return factory.generatePublic(spec);
        } catch (AlgorithmException e) {
            // id is assigned before getInstance, so it is set when that call raises
            // AlgorithmException.
            throw new X509Exception("공개키 알고리즘 " + id.getName() + "이 구현되지 않았습니다.");
        } catch (ProviderException e) {
            throw new X509Exception("hsjpki 제공자가 설정되지 않았습니다.");
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            throw new X509Exception("공개키 정보를 파싱할 수 없습니다.");
        } catch (ASN1Exception e) {
            throw new X509Exception("공개키 정보를 파싱할 수 없습니다.");
        }
    }

    @Override
    public ASN1 getInfo() {
        return info.toASN1();
    }

    @Override
    public void decode(ASN1 obj)
            throws ASN1Exception {
        // An ASN1Exception from ASN1Info propagates unchanged. Only checkInfo failures are
        // converted to ASN1Exception.
        info = new ASN1Info(obj);
        try {
            checkInfo();
        } catch (X509Exception e) {
            throw new ASN1Exception(e.toString());
        }
    }

    public void write(OutputStream stream)
            throws IOException {
        info.writeTo(stream);
    }

    private void writeObject(ObjectOutputStream stream)
            throws IOException {
        // Only the DER encoding is written, with no default field data. readObject must read
        // exactly this form, so the two methods have to change together.
        stream.write(getEncoded());
    }

    /**
     * 데이터 형식의 문자열을 제공한다.
     * 
     * @return <code>String</code> - "X.509"
     */
    @Override
    public String getFormat() {
        return "X.509";
    }

    /**
     * 공개키를 설정한다.
     * 
     * @param publicKey
     *            인코딩된 키임
     * @exception X509Exception
     *                설정시 오류가 발생한 경우
     */
    public abstract void setKey(byte[] publicKey) throws X509Exception;

    @Override
    public abstract String getAlgorithm();

    /**
     * 공개키 정보가 인코딩된 바이트 배열을 제공한다.
     * 
     * @return <code>byte[]</code> - 키의 바이트 배열
     */
    @Override
    public byte[] getEncoded() {
        return info.toByteArray();
    }

    /**
     * 공개키를 제공한다.
     * 
     * @return 키 바이트 배열
     */
    public abstract byte[] getKey();

    /**
     * 각 클래스에서 키 정보와 알고리즘 정보를 조합하여 Sequence를 만든다.
     */
    public void buildSequence() {
        try {
            Constructed sequence = new SEQUENCE();
            // The algorithm is added first and the key BitString second, which is the order
            // checkInfo reads back (children 0 and 1).
            sequence.add(algorithmId.toASN1Object());
            sequence.add(new BitString(getKey()));
            info = new ASN1Info(sequence);
        } catch (ASN1Exception e) {
            // The checked ASN1Exception is rethrown as the unchecked Pki, so callers of
            // buildSequence do not declare it.
            throw new Pki("ASN1Exception 발생!");
        }
    }
    
    /**
     * 공개키의 MD5 Digest를 생성
     */
    public byte[] getDigest() {
    	try {
			// The digest covers only getKey(), not the full encoding. Two infos with the same key
			// bytes but different algorithm data give the same digest.
			MessageDigest digest = MessageDigest.getInstance("MD5", "hsjpki");
			digest.update(getKey());
			return digest.digest();
		} catch (AlgorithmException e) {
			throw new RuntimeException("MD5 알고리즘을 찾을 수 없습니다.");
		} catch (ProviderException e) {
			throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
		}
    }

    @Override
    public String toString() {
        // Algorithms are compared by name. Only the RSA name gets the fixed RSA wording, and all
        // others print their own name.
        return new StringBuffer("현재 공개키 정보는 ").append(algorithmId.getName().equals(AlgorithmID.RSA_OID.getName()) ? "RSA 공개키를 포함하고 있습니다."
                : algorithmId.getName() + " 키를 포함하고 있습니다.").toString();
    }

    /**
     * Equals 기능 (동일하다면 true를 리턴)
     * 
     * @param val
     *            대상 객체 (<code>KeyEncodable</code> 인터페이스를 구현)
     * @return <code>boolean</code>
     */
    @Override
    public boolean equals(Object val) {
        if (!(val instanceof KeyEncodable)) {
            return false;
        }
        // Any KeyEncodable with identical encoded bytes is equal, even if it is of a different
        // class.
        return ByteArrays.equals(getEncoded(), ((KeyEncodable) val).getEncoded());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getEncoded());
    }
}
