package app.core;

/**
 * Menu ids 1 to 45 as boxed Integers, with no entry for 33. They compare equal with == only
 * because the Integer cache covers values up to 127. Use equals so the comparison still holds if
 * an id ever exceeds that.
 */
public abstract class MenuIds {
    public static final Integer MENU_ONE = 1;
    public static final Integer MENU_TWO = 2;
    public static final Integer MENU_3 = 3;
    public static final Integer MENU_4 = 4;
    public static final Integer MENU_5 = 5;
    public static final Integer MENU_6 = 6;
    public static final Integer MENU_7 = 7;
    public static final Integer MENU_8 = 8;
    public static final Integer MENU_9 = 9;
    public static final Integer MENU_10 = 10;
    public static final Integer MENU_11 = 11;
    public static final Integer MENU_12 = 12;
    public static final Integer MENU_13 = 13;
    public static final Integer MENU_14 = 14;
    public static final Integer MENU_15 = 15;
    public static final Integer MENU_16 = 16;
    public static final Integer MENU_17 = 17;
    public static final Integer MENU_18 = 18;
    public static final Integer MENU_19 = 19;
    public static final Integer MENU_20 = 20;
    public static final Integer MENU_21 = 21;
    public static final Integer MENU_22 = 22;
    public static final Integer MENU_23 = 23;
    public static final Integer MENU_24 = 24;
    public static final Integer MENU_25 = 25;
    public static final Integer MENU_26 = 26;
    public static final Integer MENU_27 = 27;
    public static final Integer MENU_28 = 28;
    public static final Integer MENU_29 = 29;
    public static final Integer MENU_30 = 30;
    public static final Integer MENU_31 = 31;
    public static final Integer MENU_32 = 32;
    public static final Integer MENU_34 = 34;
    public static final Integer MENU_35 = 35;
    public static final Integer MENU_36 = 36;
    public static final Integer MENU_37 = 37;
    public static final Integer MENU_38 = 38;
    public static final Integer MENU_39 = 39;
    public static final Integer MENU_40 = 40;
    public static final Integer MENU_41 = 41;
    public static final Integer MENU_42 = 42;
    public static final Integer MENU_43 = 43;
    public static final Integer MENU_44 = 44;
    public static final Integer MENU_45 = 45;
}
