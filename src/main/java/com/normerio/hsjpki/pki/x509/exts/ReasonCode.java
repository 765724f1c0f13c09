/*
 * Holds the reason-code extension as a single int, building an ASN.1 ENUMERATED from it on encode
 * and reading it back from the node's Integer value on decode. Callers set the reason through a
 * constructor or setReason before encode, or call decode before reading it; toString maps known
 * codes to fixed labels.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ENUMERATED;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

/*
 * 해지 사유 표시 및 설명
 * ReasonCode ::= ENUMERATED {
 * 	unspecified             (0),
 * 	keyCompromise           (1),
 * 	cACompromise            (2),
 * 	affiliationChanged      (3),
 * 	superseded              (4),
 * 	cessationOfOperation    (5),
 * 	certificateHold         (6),
 * 		-- value 7 is not used
 * 	removeFromCRL           (8),
 * 	privilegeWithdrawn      (9),
 * 	aACompromise           (10)
 * }
 */

public class ReasonCode extends X509BasicExtension {
   /**
    * Constants cover codes 0 through 6 and 8; 9 and 10 have none, and any int value is accepted.
    */
   public static int UNSPECIFIED = 0;
   public static int REMOVE_FROM_CRL = 8;
   public static int CESSATION_OF_OPERATION = 5;
   public static int CERTIFICATE_HOLD = 6;
   public static int AFFILIATION_CHANGED = 3;
   public static int CA_COMPROMISE = 2;
   public static int KEY_COMPROMISE = 1;
   public static int SUPERSEDED = 4;
   public static final ObjectID OID = new ObjectID("2.5.29.21", "ReasonCode");
   private int reason;

   /**
    * Leaves reason at the int default 0, which is the unspecified code.
    */
   public ReasonCode() {
   }

   public ReasonCode(int reason) {
      this.reason = reason;
   }

   @Override
   public ObjectID getOID() {
      return OID;
   }

   public void setReason(int reason) {
      this.reason = reason;
   }

   @Override
   public void decode(ASN1 root) {
      // Unboxing the cast value throws if the node's value is null or not an Integer.
      this.reason = (Integer)root.getValue();
   }

   @Override
   public ASN1 encode() {
      return new ENUMERATED(this.reason);
   }

   @Override
   public int hashCode() {
      // Depends only on the OID, so every instance hashes alike whatever its reason.
      return OID.hashCode();
   }

   public int getReason() {
      return this.reason;
   }

   @Override
   public String toString() {
      StringBuffer out = new StringBuffer();
      String message;
      // Case 7 shares the default branch, so 7, 9, 10 and any other value give the unknown-code
      // text plus the number; case 8 still matches although it follows default.
      switch(this.reason) {
      case 0:
         message = "\uba85\uc2dc \uc548\ub428";
         break;
      case 1:
         message = "\ud0a4 \uc190\uc0c1";
         break;
      case 2:
         message = "CA \uc190\uc0c1";
         break;
      case 3:
         message = "\uc18c\uc18d \ubcc0\uacbd";
         break;
      case 4:
         message = "\ub300\uccb4";
         break;
      case 5:
         message = "\uc6b4\uc601 \uc911\uc9c0";
         break;
      case 6:
         message = "\uc778\uc99d\uc11c \uc9c0\uc5f0";
         break;
      case 7:
      default:
         message = "\uc54c \uc218 \uc5c6\ub294 \uc0ac\uc720 \ucf54\ub4dc: " + this.reason;
         break;
      case 8:
         message = "CRL\uc5d0\uc11c \uc0ad\uc81c";
      }

      out.append(message);
      return out.toString();
   }
}
