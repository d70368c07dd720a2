package au.com.valnetor.controlhub.auth;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers with a code kept on the phone instead of the adapter address, which newer Android
 * versions hide. The answer is the first ANSWER_LENGTH bytes of HMAC-SHA256(code, challenge).
 */
public class CodeAuthenticator extends ChallengeAuthenticator {
    public static final int ANSWER_LENGTH = 16;
    private final String code;

    public CodeAuthenticator(String code) {
        this.code = code;
    }

    @Override
    protected byte[] answer(byte[] challenge) {
        return answer(code, challenge);
    }

    /**
     * The answer the hub expects for the given code and challenge.
     */
    public static byte[] answer(String code, byte[] challenge) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(code.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Arrays.copyOf(mac.doFinal(challenge), ANSWER_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
