package com.normerio.hsjpki.crypto.provider.cipher;

class RawTripleDES extends RawCipher {

	// Only modes 1 and 2 are accepted; any other value resets the mode to 0.
	@Override
	public boolean setMode(int mode, int padding) {
		// The padding argument is never read here.
		if( mode != 1 && mode != 2 ) {
			this.mode = 0;
			return false;
		}
		this.mode = mode;
		return true;
	}

	@Override
	public byte[] getIv() { return iv;}

	@Override
	public String getAlgorithm() {
		// Mode 1 and the reset mode 0 both return the plain name.
		if (mode == 2) {
			return "DESede(TripleDES) CBC \ubaa8\ub4dc";
		} else {
			return "DESede(TripleDES)";
		}
	}

}
