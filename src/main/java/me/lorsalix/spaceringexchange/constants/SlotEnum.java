/*
 * Turns each exchange into four screen slot indices, offsets 0 to 3 from its first index;
 * ExchangeInv places items by them and keys its exchanges by the reward index.
 */
package me.lorsalix.spaceringexchange.constants;

/**
 * The exchanges of the 54-slot screen: in each of its six rows one on the left (columns 0-3)
 * and one on the right (columns 5-8), column 4 being the decoration.
 * The slots of an exchange are, in order: require 1, require 2, state, reward.
 */
public enum SlotEnum {
    ROW_1_LEFT(0), ROW_1_RIGHT(5),
    /**
     * Each row lies 9 slots below the one above: ROW_2_RIGHT starts at 14, so its require slots
     * are 14 and 15, state 16 and reward 17.
     */
    ROW_2_LEFT(9), ROW_2_RIGHT(14),
    ROW_3_LEFT(18), ROW_3_RIGHT(23),
    ROW_4_LEFT(27), ROW_4_RIGHT(32),
    ROW_5_LEFT(36), ROW_5_RIGHT(41),
    ROW_6_LEFT(45), ROW_6_RIGHT(50);

    private final int first_index;

    SlotEnum(int first_index) {
        this.first_index = first_index;
    }

    public int getRequire1Index() {
        return first_index;
    }

    public int getRequire2Index() {
        return first_index + 1;
    }

    public int getStateIndex() {
        return first_index + 2;
    }

    public int getRewardIndex() {
        return first_index + 3;
    }

    public static SlotEnum[] getEnums() {
        return values();
    }
}
