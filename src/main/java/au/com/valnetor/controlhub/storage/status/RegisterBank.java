/*
 * Stores fourteen int registers, each starting at 0, and writes one of them at a time by its
 * 1-based number through setRegister. The registers are plain separate fields, so the switch is
 * the only link between a number and its field.
 */
package au.com.valnetor.controlhub.storage.status;

public class RegisterBank {

    private int register1;

    private int register2;

    private int register3;

    private int register4;

    private int register5;

    private int register6;

    private int register7;

    private int register8;

    private int register9;

    private int register10;

    private int register11;

    private int register12;

    private int register13;

    private int register14;

    /**
     * Numbers 1 to 14 select register1 to register14; setRegister(3, 42) sets register3 to 42. Any
     * other number, such as 0, 15 or a negative value, matches no case and stores nothing, without
     * any error.
     */
    public void setRegister(int register, int value) {
        switch (register) {
            case 1:
                register1 = value;
                break;
            case 2:
                register2 = value;
                break;
            case 3:
                register3 = value;
                break;
            case 4:
                register4 = value;
                break;
            case 5:
                register5 = value;
                break;
            case 6:
                register6 = value;
                break;
            case 7:
                register7 = value;
                break;
            case 8:
                register8 = value;
                break;
            case 9:
                register9 = value;
                break;
            case 10:
                register10 = value;
                break;
            case 11:
                register11 = value;
                break;
            case 12:
                register12 = value;
                break;
            case 13:
                register13 = value;
                break;
            case 14:
                register14 = value;
                break;
        }
    }
}
