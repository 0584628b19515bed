/*
 * Encrypts text with an RSA public key before it goes to the server. The static block decodes the
 * key once from base64 X.509 into publicKey. encrypt then pads the string's bytes with PKCS#1,
 * encrypts them as one block and returns base64 without line breaks.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

    private static String PUBLIC_KEY_STRING = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDSovT1rrwzrGoMCFb6z8e+5lzVdAD5o8krGIwdfxrVE2OnMijUZdkQk7etPJvZ2JOVXghthAGUUJkDUE8n2ZMNFKPjMrQJI49ewVzqWOKOvgU6Iu60Sn0xpeietP1wWXBkszdV1WfNBJUo2hhPDnIPMGzzdfLW5rMu+tczeUriJQIDAQAB";

    private static PublicKey publicKey;

    static {
        KeyFactory factory = null;
        try {
            factory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
        }
        // While the system property "app.server.key" is set, the stand-in server's public key
        // (base64 X.509) is used instead of the built-in one.
        byte[] publicKeyBytes = Base64.decode(System.getProperty("app.server.key", PUBLIC_KEY_STRING), 2);
        // Logs the first three decoded key bytes as one concatenated string of numbers.
        AppLogger.debug("RsaUtils", "publicKeyBytes = " + publicKeyBytes[0] + publicKeyBytes[1] + publicKeyBytes[2]);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        try {
            // If the key spec is rejected, the error is logged and publicKey stays null.
            publicKey = factory.generatePublic(keySpec);
            AppLogger.debug("RsaUtils", publicKey.toString());
        } catch (InvalidKeySpecException e) {
            AppLogger.error("RsaUtils", e);
        }
    }

    public static String encrypt(String content) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException {
        // The cipher comes from the security provider registered as BC.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING", Security.getProvider("BC"));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // getBytes uses the default charset, which is UTF-8 on Android. PKCS#1 v1.5 padding limits
        // a single RSA block to the key's byte length minus 11, and no chunking is done here.
        byte[] encryptedData = cipher.doFinal(content.getBytes());
        // Flag 2 is Base64.NO_WRAP, so the result has no line breaks.
        return Base64.encodeToString(encryptedData, 2);
    }

}
