/*
 * Turns an integer selector into a String by choosing one of 29 numbered byte sequences, or a
 * fallback sequence for any other selector, and decoding it. The selector is fixed at construction
 * and read only inside toString, so each call rebuilds its array and returns a new String. Cases 0
 * to 14 and 17 build their arrays inline. Cases 15, 16 and 18 to 28, and the fallback, hand off to
 * private helpers that build and decode in the same way.
 */
package app.adapter;

/**
 * Maps a selector to one of a fixed set of texts, built from byte arrays.
 */
public final class ConstantTextTable {
    /**
     * Decides which text toString produces. Values 0 to 28 each have a dedicated case, and every
     * other value, negatives included, falls through to defaultText. Because it is final and set
     * only in the constructor, repeated calls on one instance decode the same bytes.
     */
    public final int selector;

    /**
     * Stores the selector without a range check. An out-of-range value is not rejected here; it is
     * handled by the default branch of toString.
     */
    public ConstantTextTable(int selector) {
        this.selector = selector;
    }

    /**
     * Builds the selected byte array and decodes it with new String(byte[]), which uses the
     * platform default charset. Bytes whose top bit is set are negative Java bytes and may decode
     * to multi-byte or replacement characters, depending on that charset, so the returned length
     * in chars need not equal the array length. Nothing is cached: each call allocates a fresh
     * array and a fresh String.
     */
    @Override
    public final String toString() {

        // The arrays carry distinct names (data, data1 and so on) because all case labels share
        // the single scope of this switch block, and declaring the same local name twice in it
        // would not compile.
        switch (selector) {
            case 0:
                // Each (byte) cast keeps only the low 8 bits of the int literal and drops the
                // rest, which is why literals far above 255 are legal here. For example, (byte)
                // 0x141 yields 0x41 and (byte) 0x1FF yields -1. This array holds 22 bytes.
                byte[] data = new byte[] {
                        (byte) 386055524, (byte) 111, (byte) 1143, (byte) 1663598,
                        (byte) 33644, (byte) 91129193, (byte) 127342, (byte) 416357,
                        (byte) 29947715, (byte) 457115765, (byte) 1583731, (byte) 353652,
                        (byte) 3951, (byte) 421997, (byte) 33111653, (byte) 48498,
                        (byte) 15167570, (byte) 1381, (byte) 29435504, (byte) 5231,
                        (byte) 37574770, (byte) 62659956
                };
                // The string is decoded at once, and the local array is not reachable after the
                // return, so callers only ever see the String.
                return new String(data);
            case 1:
                // Selector 1 is decoded from 13 bytes under the same narrowing and charset rules
                // as case 0.
                byte[] data1 = new byte[] {
                        (byte) 58384751, (byte) 429748336, (byte) 1125, (byte) 62752626,
                        (byte) 224223841, (byte) 27764, (byte) 4207, (byte) 329197682,
                        (byte) 81734, (byte) 1637, (byte) 65140, (byte) 183651,
                        (byte) 39528
                };
                return new String(data1);
            case 2:
                // Selector 2 is decoded from 15 bytes.
                byte[] data2 = new byte[] {
                        (byte) 9553508, (byte) 6004, (byte) 431208, (byte) 1865,
                        (byte) 191854, (byte) 358, (byte) 258718319, (byte) 322,
                        (byte) 34425, (byte) 1497598029, (byte) 747375, (byte) 14341218,
                        (byte) 2153, (byte) 19274348, (byte) 4961637
                };
                return new String(data2);
            case 3:
                // Selector 3 is decoded from 15 bytes.
                byte[] data3 = new byte[] {
                        (byte) 74087, (byte) 335143269, (byte) 116, (byte) 333,
                        (byte) 13379193, (byte) 1641027, (byte) 354671, (byte) 109,
                        (byte) 365, (byte) 1978957417, (byte) 371, (byte) 12625779,
                        (byte) 4418409, (byte) 623, (byte) 110
                };
                return new String(data3);
            case 4:
                // Selector 4 is decoded from 17 bytes.
                byte[] data4 = new byte[] {
                        (byte) 3925102, (byte) 108901, (byte) 141943, (byte) 54096,
                        (byte) 10593, (byte) 98919545, (byte) 702731373, (byte) 101,
                        (byte) 37186414, (byte) 628, (byte) 25160, (byte) 105,
                        (byte) 752635251, (byte) 116, (byte) 111, (byte) 1173106,
                        (byte) 3263353
                };
                return new String(data4);
            case 5:
                // Selector 5 is decoded from 10 bytes.
                byte[] data5 = new byte[] {
                        (byte) 1647, (byte) 285040, (byte) 478127205, (byte) 7136370,
                        (byte) 38144865, (byte) 2097268, (byte) 4975, (byte) 114,
                        (byte) 8338547, (byte) 3887
                };
                return new String(data5);
            case 6:
                // Selector 6 is decoded from 14 bytes.
                byte[] data6 = new byte[] {
                        (byte) 4728943, (byte) 12400, (byte) 48875365, (byte) 5490,
                        (byte) 644705, (byte) 73191284, (byte) 26479, (byte) 896114,
                        (byte) 2679378, (byte) 10085, (byte) 112, (byte) 7535,
                        (byte) 1524617586, (byte) 124532
                };
                return new String(data6);
            case 7:
                // Selector 7 is decoded from 10 bytes.
                byte[] data7 = new byte[] {
                        (byte) 25593191, (byte) 32221285, (byte) 6668916, (byte) 596,
                        (byte) 866927471, (byte) 70214210, (byte) 5562209, (byte) 68636270,
                        (byte) 5227, (byte) 1907
                };
                return new String(data7);
            case 8:
                // Selector 8 is decoded from 8 bytes, the shortest inline array in the switch.
                byte[] data8 = new byte[] {
                        (byte) 29146991, (byte) 351860, (byte) 372, (byte) 240763984,
                        (byte) 364, (byte) 39107169, (byte) 18542, (byte) 461717875
                };
                return new String(data8);
            case 9:
                // Selector 9 is decoded from 20 bytes.
                byte[] data9 = new byte[] {
                        (byte) 6512, (byte) 880969825, (byte) 15993, (byte) 876141,
                        (byte) 33381, (byte) 1791550062, (byte) 116, (byte) 55623,
                        (byte) 128100449, (byte) 154228, (byte) 4009573, (byte) 22903,
                        (byte) 53089, (byte) 6014073, (byte) 307795, (byte) 99700,
                        (byte) 116065, (byte) 212340, (byte) 117, (byte) 158790259
                };
                return new String(data9);
            case 10:
                // Selector 10 is decoded from 11 bytes.
                byte[] data10 = new byte[] {
                        (byte) 368, (byte) 1059200873, (byte) 366, (byte) 122467,
                        (byte) 749167, (byte) 629092, (byte) 164197, (byte) 580,
                        (byte) 520755041, (byte) 46196, (byte) 1937670753
                };
                return new String(data10);
            case 11:
                // Selector 11 is decoded from 15 bytes.
                byte[] data11 = new byte[] {
                        (byte) 109, (byte) 100172655, (byte) 63074, (byte) 364905,
                        (byte) 3245420, (byte) 9868133, (byte) 22096, (byte) 4878956,
                        (byte) 353, (byte) 20043118, (byte) 539206, (byte) 101,
                        (byte) 1908, (byte) 203107, (byte) 188520
                };
                return new String(data11);
            case 12:
                // Case 12 allocates a 44-byte array first and fills it index by index instead of
                // using an initializer. new byte[44] starts out all zero, and each index from 0
                // through 43 is assigned below, so no slot keeps its default zero.
                byte[] data12 = new byte[44];
                data12[0] = (byte) 10147176;
                // Chained assignment evaluates right to left: index 1 receives the cast value
                // first, and index 2 then receives that same stored byte, so both slots hold
                // identical content.
                data12[2] = data12[1] = (byte) 372;
                data12[3] = (byte) 112;
                data12[4] = (byte) 119268979;
                data12[5] = (byte) 24378;
                data12[6] = (byte) 353583;
                // The assignment expression stores 47 at index 7 and also in the local variable
                // repeated. That local is reused for index 29, so the two positions stay equal.
                byte repeated = data12[7] = (byte) 47;
                data12[8] = (byte) 94835;
                data12[9] = (byte) 122731;
                data12[10] = (byte) 288477817;
                data12[11] = (byte) 7369071;
                data12[12] = (byte) 42350;
                data12[13] = (byte) 108;
                data12[14] = (byte) 1385;
                data12[15] = (byte) 17774;
                data12[16] = (byte) 70757;
                data12[17] = (byte) 33394;
                data12[18] = (byte) 28104037;
                data12[19] = (byte) 99;
                data12[20] = (byte) 732588904;
                data12[21] = (byte) 48225;
                data12[22] = (byte) 2162;
                data12[23] = (byte) 622376551;
                data12[24] = (byte) 997733;
                data12[25] = (byte) 188206;
                data12[26] = (byte) 23139;
                data12[27] = (byte) 117871;
                data12[28] = (byte) 385641325;
                // Reuses the byte kept from index 7, so editing that one literal changes both
                // positions.
                data12[29] = repeated;
                data12[30] = (byte) 368;
                data12[31] = (byte) 4978;
                data12[32] = (byte) 105;
                data12[33] = (byte) 38262;
                data12[34] = (byte) 97;
                data12[35] = (byte) 413283;
                data12[36] = (byte) 2085497;
                data12[37] = (byte) 236797229;
                data12[38] = (byte) 28528;
                data12[39] = (byte) 6467439;
                data12[40] = (byte) 11884;
                data12[41] = (byte) 96103273;
                data12[42] = (byte) 269823331;
                data12[43] = (byte) 2055801;
                // All 44 slots are set by this point, and decoding follows the same
                // default-charset rule as the other cases.
                return new String(data12);
            case 13:
                // Selector 13 is decoded from 17 bytes.
                byte[] data13 = new byte[] {
                        (byte) 7281, (byte) 12010098, (byte) 67, (byte) 98927,
                        (byte) 108, (byte) 950892, (byte) 830979941, (byte) 355,
                        (byte) 9588, (byte) 973500265, (byte) 46150511, (byte) 16238,
                        (byte) 6979, (byte) 804719, (byte) 885, (byte) 41582,
                        (byte) 11554932
                };
                return new String(data13);
            case 14:
                // Selector 14 is decoded from 18 bytes.
                byte[] data14 = new byte[] {
                        (byte) 335985, (byte) 370, (byte) 323, (byte) 22383,
                        (byte) 108, (byte) 31852, (byte) 53221221, (byte) 1994339,
                        (byte) 17012, (byte) 105, (byte) 371567, (byte) 243566,
                        (byte) 956498, (byte) 4046693, (byte) 245505136, (byte) 3439,
                        (byte) 6571890, (byte) 2704244
                };
                return new String(data14);
            case 15:
                // From here on, most cases delegate to private helpers. Each helper builds its own
                // array and returns the decoded String, which this switch returns unchanged.
                return textForCase15();
            case 16:
                return textForCase16();
            case 17:
                // Selector 17 is the only case after 14 that is still built inline, here from 11
                // bytes.
                byte[] data17 = new byte[] {
                        (byte) 21603698, (byte) 17509, (byte) 358, (byte) 180837,
                        (byte) 3442, (byte) 417814345, (byte) 379950957, (byte) 97,
                        (byte) 189569127, (byte) 42595941, (byte) 303
                };
                return new String(data17);
            case 18:
                return textForCase18();
            case 19:
                return textForCase19();
            case 20:
                return textForCase20();
            case 21:
                return textForCase21();
            case 22:
                return textForCase22();
            case 23:
                return textForCase23();
            case 24:
                return textForCase24();
            case 25:
                return textForCase25();
            case 26:
                return textForCase26();
            case 27:
                return textForCase27();
            case 28:
                return textForCase28();
            default:
                // Any selector outside 0 to 28 lands here, including negative values.
                return defaultText();
        }

    }

    /**
     * Gives the text for selector 18 from a 5-byte array. It is declared before the helper for 15,
     * but only case 18 reaches it.
     */
    private String textForCase18() {
        byte[] data = new byte[] {
                (byte) 354, (byte) 455009, (byte) 3438, (byte) 107,
                (byte) 72495
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 15, decoded from 17 bytes.
     */
    private String textForCase15() {
        byte[] data = new byte[] {
                (byte) 118887, (byte) 869, (byte) 116, (byte) 1362,
                (byte) 357, (byte) 6201443, (byte) 25704, (byte) 17505,
                (byte) 3954, (byte) 52071, (byte) 3338597, (byte) 851455314,
                (byte) 5732965, (byte) 10352, (byte) 3375983, (byte) 366253938,
                (byte) 38516
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 16, decoded from 15 bytes.
     */
    private String textForCase16() {
        byte[] data = new byte[] {
                (byte) 63858, (byte) 52626021, (byte) 452884323, (byte) 104,
                (byte) 7118689, (byte) 3698, (byte) 512365415, (byte) 860542053,
                (byte) 608082, (byte) 121701, (byte) 227953, (byte) 629,
                (byte) 10341, (byte) 2573939, (byte) 1414004
        };
        return new String(data);
    }

    /**
     * Gives the fallback text for every selector that matches no case label, decoded from 9 bytes.
     */
    private String defaultText() {
        byte[] data = new byte[] {
                (byte) 105, (byte) 110, (byte) 2150, (byte) 367,
                (byte) 86854, (byte) 9061, (byte) 20084, (byte) 16995,
                (byte) 373973096
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 19, decoded from 18 bytes.
     */
    private String textForCase19() {
        byte[] data = new byte[] {
                (byte) 668876647, (byte) 175727, (byte) 2627695, (byte) 122471,
                (byte) 43317612, (byte) 164429925, (byte) 292900434, (byte) 2149,
                (byte) 53351, (byte) 33640041, (byte) 141683, (byte) 35523188,
                (byte) 2930, (byte) 8052577, (byte) 5236, (byte) 105,
                (byte) 8306031, (byte) 50798
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 20, decoded from 20 bytes.
     */
    private String textForCase20() {
        byte[] data = new byte[] {
                (byte) 46105443, (byte) 20085, (byte) 5235, (byte) 16244,
                (byte) 91247, (byte) 1702509, (byte) 450135397, (byte) 155762,
                (byte) 2276946, (byte) 1718014565, (byte) 2500967, (byte) 15977,
                (byte) 31922291, (byte) 116, (byte) 759410, (byte) 5985,
                (byte) 6542708, (byte) 25961, (byte) 8623471, (byte) 700270
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 21, decoded from 10 bytes.
     */
    private String textForCase21() {
        byte[] data = new byte[] {
                (byte) 9118578, (byte) 2164, (byte) 87312724, (byte) 42354,
                (byte) 16171617, (byte) 2877038, (byte) 3323251, (byte) 428134,
                (byte) 112397925, (byte) 66344306
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 22, decoded from 10 bytes.
     */
    private String textForCase22() {
        byte[] data = new byte[] {
                (byte) 96311411, (byte) 2657, (byte) 108, (byte) 54384997,
                (byte) 155474, (byte) 42807141, (byte) 112, (byte) 111,
                (byte) 1906, (byte) 1468020
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 23, decoded from 32 bytes.
     */
    private String textForCase23() {
        byte[] data = new byte[] {
                (byte) 1118258, (byte) 5446, (byte) 45157, (byte) 372,
                (byte) 970145354, (byte) 591, (byte) 11210320, (byte) 304,
                (byte) 126618689, (byte) 609, (byte) 106, (byte) 1460018,
                (byte) 25907, (byte) 3156, (byte) 104564, (byte) 31184218,
                (byte) 50230, (byte) 189043798, (byte) 2843701, (byte) 22121,
                (byte) 359, (byte) 420432, (byte) 98113, (byte) 90,
                (byte) 14130, (byte) 6640996, (byte) 78133, (byte) 4218,
                (byte) 211348323, (byte) 204385, (byte) 3143, (byte) 406404166
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 24, decoded from 21 bytes.
     */
    private String textForCase24() {
        byte[] data = new byte[] {
                (byte) 115, (byte) 357, (byte) 17516, (byte) 20070,
                (byte) 14665283, (byte) 41306482, (byte) 24088677, (byte) 8036,
                (byte) 29022569, (byte) 1315956, (byte) 33113412, (byte) 104937829,
                (byte) 121442, (byte) 105, (byte) 116, (byte) 1580370,
                (byte) 1295717, (byte) 496752, (byte) 1237871, (byte) 114,
                (byte) 104820
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 25, decoded from 9 bytes.
     */
    private String textForCase25() {
        byte[] data = new byte[] {
                (byte) 883, (byte) 901634917, (byte) 471669618, (byte) 25974,
                (byte) 1641, (byte) 3171, (byte) 518757, (byte) 883,
                (byte) 28708399
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 26, decoded from 14 bytes.
     */
    private String textForCase26() {
        byte[] data = new byte[] {
                (byte) 216181, (byte) 65648, (byte) 1556260708, (byte) 1121,
                (byte) 71028, (byte) 101, (byte) 215677776, (byte) 139105,
                (byte) 1849459, (byte) 115, (byte) 63537527, (byte) 367,
                (byte) 1455730, (byte) 46674276
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 27, decoded from 48 bytes, the longest array in the table.
     */
    private String textForCase27() {
        byte[] data = new byte[] {
                (byte) 360, (byte) 2420, (byte) 60059508, (byte) 678978672,
                (byte) 115, (byte) 1238586, (byte) 3119, (byte) 132141871,
                (byte) 14056819, (byte) 363, (byte) 121, (byte) 367,
                (byte) 27292526, (byte) 25196, (byte) 72629353, (byte) 502894,
                (byte) 37103205, (byte) 114, (byte) 6757, (byte) 2915,
                (byte) 3753576, (byte) 5963873, (byte) 475250, (byte) 2407,
                (byte) 413284709, (byte) 68398, (byte) 51299, (byte) 20134255,
                (byte) 47981, (byte) 1441583, (byte) 373, (byte) 772634736,
                (byte) 131436, (byte) 45984367, (byte) 3681, (byte) 62503268,
                (byte) 20083, (byte) 2607, (byte) 115777, (byte) 62286960,
                (byte) 8513648, (byte) 16959091, (byte) 1900, (byte) 193129,
                (byte) 7280740, (byte) 444262501, (byte) 201335666, (byte) 2933551
        };
        return new String(data);
    }

    /**
     * Gives the text for selector 28, the last case label before the default, decoded from 7
     * bytes.
     */
    private String textForCase28() {
        byte[] data = new byte[] {
                (byte) 371, (byte) 923637877, (byte) 473200, (byte) 5573488,
                (byte) 10863, (byte) 6729330, (byte) 372
        };
        return new String(data);
    }

}
