/*
 * Holds a RegisterBank reference and six int slots that other code sets and reads; the class
 * contains no logic linking the slots to the registers.
 */
package au.com.valnetor.controlhub.storage.status;

public class TankCounters {

    private RegisterBank registers;

    /**
     * Every slot starts at -1, so a getter returns -1 until its setter has run.
     */
    private int slot1 = -1;
    private int slot2 = -1;
    private int slot3 = -1;
    private int slot4 = -1;
    private int slot5 = -1;
    private int slot6 = -1;

    public int getSlot1() {
        return slot1;
    }

    public void setSlot1(int slot1) {
        this.slot1 = slot1;
    }

    public void setRegisters(RegisterBank registers) {
        this.registers = registers;
    }

    public int getSlot2() {
        return slot2;
    }

    public void setSlot2(int slot2) {
        this.slot2 = slot2;
    }

    public int getSlot4() {
        return slot4;
    }

    public void setSlot4(int slot4) {
        this.slot4 = slot4;
    }

    public int getSlot3() {
        return slot3;
    }

    public void setSlot3(int slot3) {
        this.slot3 = slot3;
    }

    public int getSlot5() {
        return slot5;
    }

    public void setSlot5(int slot5) {
        this.slot5 = slot5;
    }

    public void setSlot6(int slot6) {
        this.slot6 = slot6;
    }
}
