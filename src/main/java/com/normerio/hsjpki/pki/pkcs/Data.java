package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.util.StreamCopier;
import com.normerio.hsjpki.pki.util.StringUtil;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.DERCoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/***
 * PKCS#7 Data
 */

public class Data extends DataStream implements Content {
  byte[] data;
  int blockSize;

  /***
   * コンストラクタ
   */
  public Data() {
  }

  /***
   * 指定したASN.1 オブジェクトよりPKCS7 データ オブジェクトを作成する。
   * 
   * @param asn
   *          ASN.1 オブジェクト
   */
  public Data(ASN1 asn) throws PKCSException {
    decode(asn);
  }

  /***
   * 指定した入力ストリームよりPKCS7 データ オブジェクトを作成する。
   * 
   * @param in
   *          入力ストリーム
   */
  public Data(InputStream in) throws IOException {
    decode(in);
  }

  /***
   * 指定したバイト配列よりPKCS7 データ オブジェクトを作成する。
   * 
   * @param data
   *          バイト配列
   */
  public Data(byte[] data) {
    this.data = data;
  }
  
  /***
   * 指定したバイト配列よりPKCS7 データ オブジェクトを作成する。
   * 
   * @param data
   *          バイト配列
   * @param blockSize
   *          ブロックサイズ
   */
  public Data(byte[] data, int blockSize) {
    this.data = data;
    this.blockSize=blockSize;
  }
  
  /***
   * 生データを読み出す入力ストリームを得る。
   * 
   * @return 入力ストリーム
   */
  @Override
  public InputStream getInputStream() {
    // A new stream is made on every call, so each reader starts at byte 0.
    return new ByteArrayInputStream(data);
  }

  /***
   * 文字列化
   * 
   * @param detail
   *          true:データ内容を出力する。
   */
  @Override
  public String toString(boolean detail) {
    StringBuffer buf = new StringBuffer("PKCS#7 Data: ");
    // The data must be set; the no-argument constructor leaves it null.
    buf.append(data.length + " 바이트");
    if(detail) {
      buf.append(": " + StringUtil.print(data,0,15));    
      if(data.length>15) buf.append("...");
    };
    return buf.toString();
  }

  /***
   * ASN.1 オブジェクトより含まれるデータを復元する。
   * 
   * @param asn
   *          ASN.1オブジェクト
   * @exception PKCSException
   *              解析エラー
   */
  @Override
  public void decode(ASN1 asn) throws PKCSException {
    try {
      // The object is DER-encoded again and parsed as a stream, so both decode paths share one
      // parser.
      decode(new ByteArrayInputStream(DERCoder.encode(asn)));
    } catch (IOException e) {
      throw new PKCSException(e.getMessage());
    }
  }

  /***
   * 入力ストリームより含まれるデータを復元する。
   * 
   * @param in
   *          入力ストリーム
   * @exception IOException
   *              入力エラー
   */
  @Override
  public void decode(InputStream in) throws IOException {
    super.decode(in);
    ByteArrayOutputStream out=new ByteArrayOutputStream();
    // 親クラスが保持するコンテント ストリームの内容をすべて取り込む
    new StreamCopier(inputStream, out).copy();
    data=out.toByteArray();
  }

  /***
   * ASN.1オブジェクトに変換する。
   * 
   * @return ASN.1オブジェクト
   */
  @Override
  public ASN1 toASN1() {
    // The inherited stream is replaced with a fresh one over the whole array, so each call encodes
    // from the first byte even if an earlier call or decode drained it.
    inputStream = new ByteArrayInputStream(data);
    return super.toASN1();
  }

  /***
   * 対応するDER符号化データを取り出す。
   * 
   * @return 各コンテントを符号化したバイト配列
   */
  public byte[] getEncoded() throws PKCSException {
    try {
      ByteArrayOutputStream out=new ByteArrayOutputStream();
      DERCoder.encode(toASN1(),out);
      return out.toByteArray(); 
    } catch (IOException e) {
      throw new PKCSException(e.getMessage());
    }
  }

  /***
   * 含まれるデータを取り出す。
   * 
   * @return 含まれるデータ
   */
  public byte[] getData() {
    // The stored array itself is returned, so caller changes show up here.
    return data;
  }

}
