package com.qq.e.comm.util;

/**
 * Checks that a signature belongs to a digest. The check needs the SDK maker's public key, which
 * the project does not hold, so no signature passes.
 */
public final class SignatureVerifier {
    private static final SignatureVerifier INSTANCE = new SignatureVerifier();

    private SignatureVerifier() {}

    public static SignatureVerifier getInstance() {
        return INSTANCE;
    }

    /**
     * This returns false whatever is passed, so callers must treat every signature as unverified.
     */
    public boolean verify(String sig, String md5) {
        GDTLogger.e("no public key to verify signature " + sig + " of " + md5);
        return false;
    }
}
