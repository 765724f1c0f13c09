package com.normerio.hsjpki.pki.pkcs;

public class SignedAndEnvelopedData extends SignedData {
    public void addRecipientInfo(RecipientInfo recipientInfo) {
        // Null recipients are ignored.
        if (recipientInfo==null) return;
        if (recipientInfos==null) {
            recipientInfos = new RecipientInfo[] {recipientInfo};
            return;
        }
        // Grows by one through a copy, keeping existing order and putting the new recipient last.
        RecipientInfo[] ris = new RecipientInfo[recipientInfos.length+1];
        System.arraycopy(recipientInfos,0,ris,0,recipientInfos.length);
        ris[ris.length-1] = recipientInfo;
        recipientInfos = ris;
    }
    public void setRecipientInfos(RecipientInfo[] recipientInfos) {
        this.recipientInfos = recipientInfos;
    }
}
