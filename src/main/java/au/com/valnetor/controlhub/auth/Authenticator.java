package au.com.valnetor.controlhub.auth;

/**
 * Answers the hub's authentication exchange. Every value the hub notifies on the auth
 * characteristic is passed to authenticate; the listener writes the answer and hears the result.
 */
public interface Authenticator {
    void authenticate(byte[] value, AuthListener listener);

    interface AuthListener {
        /**
         * The answer to write to the hub; reauthenticating is true when the link was already
         * authenticated.
         */
        void onChallenge(byte[] answer, boolean reauthenticating);

        void onAuthenticated();

        void onAuthFailed();
    }
}
