package au.com.valnetor.controlhub.auth;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The hub notifies a challenge (any length but one byte) and then a one-byte result, RESULT_OK or
 * anything else for a failure. A challenge that arrives while authenticated starts a
 * reauthentication. Subclasses compute the answer.
 */
public abstract class ChallengeAuthenticator implements Authenticator {
    public static final byte RESULT_OK = 1;
    private final Logger logger = LoggerFactory.getLogger(ChallengeAuthenticator.class);
    private String deviceLabel;
    private String phoneAddress;
    private String deviceAddress;
    private boolean authenticated;

    /**
     * Set before each connection: the hub's label and MAC, and this phone's adapter address.
     */
    public void setCredentials(String deviceLabel, String phoneAddress, String deviceAddress) {
        this.deviceLabel = deviceLabel;
        this.phoneAddress = phoneAddress;
        this.deviceAddress = deviceAddress;
        authenticated = false;
    }

    protected abstract byte[] answer(byte[] challenge);

    @Override
    public synchronized void authenticate(byte[] value, AuthListener listener) {
        if (value.length != 1) {
            logger.debug("Challenge from " + deviceLabel + " (" + deviceAddress + ") to " + phoneAddress);
            boolean reauthenticating = authenticated;
            authenticated = false;
            listener.onChallenge(answer(value), reauthenticating);
        } else if (value[0] == RESULT_OK) {
            authenticated = true;
            listener.onAuthenticated();
        } else {
            authenticated = false;
            listener.onAuthFailed();
        }
    }
}
