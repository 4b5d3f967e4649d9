package app.ad;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ad server protocol's encryption of a request query: AES-128/CBC/PKCS5Padding with the
 * protocol's shared key and a random IV, sent as IV followed by cipher text in URL-safe Base64
 * without padding or line breaks, so the result can stand in a URL as it is.
 */
public class CryptoUtil {
    private static final byte[] KEY = "ad-query-key-v02".getBytes(StandardCharsets.US_ASCII);
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    /**
     * requestLog adds the plain and encrypted text to AdLog.
     */
    public static String encrypt(String plain, boolean requestLog) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        String encrypted = Base64.encodeToString(out, BASE64_FLAGS);
        if (requestLog) {
            AdLog.debug("encrypt : " + plain + " -> " + encrypted);
        }
        return encrypted;
    }

    /**
     * requestLog adds the encrypted and plain text to AdLog.
     */
    public static String decrypt(String encrypted, boolean requestLog) throws Exception {
        byte[] in = Base64.decode(encrypted, BASE64_FLAGS);
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("encrypted text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(in, 0, IV_LENGTH));
        String plain = new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        if (requestLog) {
            AdLog.debug("decrypt : " + encrypted + " -> " + plain);
        }
        return plain;
    }
}
