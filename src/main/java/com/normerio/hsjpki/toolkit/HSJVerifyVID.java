package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.VidVerifier;

public final class HSJVerifyVID {

    /**
     * Each instance builds its own verifier, which both methods share.
     */
    private VidVerifier verifier = new VidVerifier();

    /**
     * 검증용 요청정보 VID 확인
     *
     * @param vid 전자서명 확인할 VID
     * @param vid_signature VID 전자서명
     * @param algorithm 해시함수
     * @return 성공/실패
     */
    public boolean VerifyVID(byte[] vid, byte[] vid_signature, byte[] algorithm) {

        // The hash algorithm is passed as raw bytes, and the verifier's result is returned
        // unchanged.
        return this.verifier.checkVid(vid, vid_signature, algorithm);
    }

    /**
     * 검증 서버에서 보낸 VID 사용자 인증서 정보 확인
     *
     * @param vid 전자서명 확인할 VID
     * @param vid_signature VID 전자서명
     * @param ras_signature 서버 전자서명값
     * @return 결과
     */
    public boolean VerifyVIDWithCert(byte[] vid, byte[] vid_signature, byte[] ras_signature) {

        return this.verifier.checkVidWithCert(vid, vid_signature, ras_signature);
    }

}
