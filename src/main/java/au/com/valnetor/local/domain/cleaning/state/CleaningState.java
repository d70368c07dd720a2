/*
 * Two constants, CLEAN and DIRTY, make up the whole state set.
 */
package au.com.valnetor.local.domain.cleaning.state;

public enum CleaningState {
    CLEAN,
    DIRTY;
}
