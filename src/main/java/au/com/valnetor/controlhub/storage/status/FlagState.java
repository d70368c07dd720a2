/*
 * Holds three mutable booleans, all false when created; StatusEvaluator's status methods fill them
 * and callers read them through the is-getters.
 */
package au.com.valnetor.controlhub.storage.status;

public class FlagState {
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;


    public void setFlagOne(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public boolean isFlagOne() {
        return flagOne;
    }

    public void setFlagTwo(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public boolean isFlagTwo() {
        return flagTwo;
    }

    public void setFlagThree(boolean flagThree) {
        this.flagThree = flagThree;
    }

    public boolean isFlagThree() {
        return flagThree;
    }
}
