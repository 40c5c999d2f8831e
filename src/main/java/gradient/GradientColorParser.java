package gradient;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.JsonReadException;
import json.JsonStreamReader;
import model.ColorGradient;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelectors;

/**
 * Reads gradient color stops from a JSON stream. It also acts as a size filter, where mode picks
 * which dimension of a FrameSize is compared against limit.
 */
public final class GradientColorParser implements JsonValueParser, SizeSelectors.Filter {

    /**
     * Two uses: the number of color stops to read when parsing (-1 means derive it from the value
     * count), and the threshold in matches. Parsing writes it back, so a parser built with -1
     * keeps the count it derived on its first call.
     */
    public int limit;
    public final int mode;


    public GradientColorParser(int limit, int mode) {
        this.mode = mode;
        this.limit = limit;
    }

    /**
     * limit stays at its default of 0 here.
     */
    public GradientColorParser(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object parseGradient(JsonStreamReader reader, float pathLength) throws JsonReadException {
        List<Float> values = new ArrayList<>();

        // Only when peekToken reports 1 are the values wrapped in an array, so beginArray and
        // endArray must be called only in that case.
        boolean isArray = reader.peekToken() == 1;
        if (isArray) {
            reader.beginArray();
        }

        while (reader.hasNext()) {
            values.add((float) reader.nextDouble());
        }

        // A single color stop whose position is 1 is widened into two identical stops at 0 and 1.
        // For example, [1, 0.2, 0.4, 0.6] becomes [0, 0.2, 0.4, 0.6, 1, 0.2, 0.4, 0.6]. This
        // overrides any limit passed in, and leaves no values over for alpha.
        if (values.size() == 4 && values.get(0) == 1.0f) {
            values.set(0, 0f);
            values.add(1.0f);
            // Indices 1..3 still hold the original red, green and blue, because only index 0 was
            // replaced.
            values.add(values.get(1));
            values.add(values.get(2));
            values.add(values.get(3));
            limit = 2;
        }

        if (isArray) {
            reader.endArray();
        }

        // Takes as many stops as there are whole groups of four. For example, 12 values gives 3.
        if (limit == -1) {
            limit = values.size() / 4;
        }
        float[] positions = new float[limit];
        int[] colors = new int[limit];

        int r = 0;
        int g = 0;
        // Needs at least limit * 4 values, or values.get throws. Each group is read in the fixed
        // order position, red, green, blue.
        for (int i = 0; i < limit * 4; i++) {
            int colorIndex = i / 4;
            double value = values.get(i);

            switch (i % 4) {
                case 0:
                    if (colorIndex > 0) {
                        // Sometimes the stops come in out of order so we have to fix them manually.
                        float prevStop = positions[colorIndex - 1];
                        // A stop at or before the previous one is pushed forward by 0.01 from its
                        // own value. For example, a previous stop of 0.5 and a value of 0.5 gives
                        // 0.51.
                        if (prevStop >= value) {
                            positions[colorIndex] = (float) value + 0.01f;
                            break;
                        }
                    }

                    positions[colorIndex] = (float) value;
                    break;
                case 1:
                    // Channels are scaled by 255 and truncated, so 0.5 gives 127. r and g are kept
                    // across iterations until the blue value of the same group completes the
                    // color.
                    r = (int) (value * 255);
                    break;
                case 2:
                    g = (int) (value * 255);
                    break;
                case 3:
                    // Color stops are always fully opaque at this point; alpha is applied only by
                    // the merge below.
                    colors[colorIndex] = Color.argb(255, r, g, (int) (value * 255));
                    break;
            }
        }


        ColorGradient colorGradient = new ColorGradient(positions, colors);

        // Now process the alpha values. If there aren't alpha values then return.
        if (values.size() <= limit * 4) {
            return colorGradient;
        }

        // Everything below here is to handle alpha values.
        int alphaStopCount = (values.size() - limit * 4) / 2;
        float[] alphaPositions = new float[alphaStopCount];
        float[] alphaValues = new float[alphaStopCount];
        for (int i = limit * 4, index = 0; i < values.size(); i++) {
            if (i % 2 == 0) {
                alphaPositions[index] = values.get(i);
            } else {
                alphaValues[index] = values.get(i);
                index++;
            }
        }

        // Builds the final stop list as the sorted union of color and alpha positions, with equal
        // positions kept once. Both input arrays are expected to be ascending.
        float[] newPositions = colorGradient.positions;
        // With no color stops, the alpha positions are used as the stop list unchanged.
        if (newPositions.length == 0) {
            newPositions = alphaPositions;
        } else if (alphaStopCount != 0) {
            // Merge the color stop positions and the alpha stop positions in order.
            float[] all = new float[newPositions.length + alphaStopCount];
            int allIndex = 0;
            int colorIndex = 0;
            int alphaIndex = 0;
            int duplicateCount = 0;
            while (allIndex < all.length) {
                // NaN marks an exhausted array. Every comparison with NaN is false, so the isNaN
                // checks must come before the < comparisons.
                float colorStop = colorIndex < newPositions.length
                        ? newPositions[colorIndex]
                        : Float.NaN;
                float alphaStop = alphaIndex < alphaStopCount
                        ? alphaPositions[alphaIndex]
                        : Float.NaN;
                // When both arrays are exhausted, which happens once per duplicate, the NaN color
                // sentinel is written into a trailing slot.
                if (Float.isNaN(alphaStop) || colorStop < alphaStop) {
                    all[allIndex] = colorStop;
                    colorIndex++;
                } else if (Float.isNaN(colorStop) || alphaStop < colorStop) {
                    all[allIndex] = alphaStop;
                    alphaIndex++;
                } else {
                    // Both have a stop at the same position, so only one is kept.
                    all[allIndex] = colorStop;
                    colorIndex++;
                    alphaIndex++;
                    duplicateCount++;
                }

                allIndex++;
            }

            // Each duplicate leaves exactly one trailing slot unused, so trimming duplicateCount
            // slots from the end drops them all. For example, colors [0, 1] and alpha [0, 0.5, 1]
            // fill 5 slots and give [0, 0.5, 1] after trimming 2.
            if (duplicateCount == 0) {
                newPositions = all;
            } else {
                newPositions = Arrays.copyOf(all, all.length - duplicateCount);
            }
        }

        int[] newColors = new int[newPositions.length];
        for (int i = 0; i < newColors.length; i++) {
            float position = newPositions[i];
            // Both searches rely on positions and alphaPositions being ascending. A negative
            // result means the position is absent.
            int index = Arrays.binarySearch(positions, position);
            int alphaIndex = Arrays.binarySearch(alphaPositions, position);
            // A color stop: its color with the alpha at this position applied.
            if (index >= 0 && alphaIndex <= 0) {
                int color = colorGradient.colors[index];
                float alpha;
                // At or before the first alpha stop, or with fewer than two alpha stops, the first
                // alpha value is used.
                if (alphaStopCount >= 2 && !(position <= alphaPositions[0])) {
                    alpha = Float.NaN;
                    boolean found = false;
                    for (int j = 1; j < alphaStopCount; j++) {
                        float alphaStopPosition = alphaPositions[j];
                        // Finds the first alpha stop at or after the position. If the position
                        // lies past every alpha stop, the last pair is used, and the last alpha
                        // value is taken as is.
                        if (!(alphaStopPosition < position) || j == alphaStopCount - 1) {
                            found = true;
                            if (alphaStopPosition <= position) {
                                alpha = alphaValues[j];
                                break;
                            }
                            float backStopPosition = alphaPositions[j - 1];
                            // Fraction of the way from the previous alpha stop to the next. For
                            // example, stops at 0.2 and 0.6 with position 0.3 give 0.25.
                            float percentageIntoFrame = (position - backStopPosition) /
                                    (alphaStopPosition - backStopPosition);
                            float backStopAlpha = alphaValues[j - 1];
                            float frontStopAlpha = alphaValues[j];
                            alpha = com.google.android.gms.internal.measurement.ValueHelpers.lerp(frontStopAlpha, backStopAlpha,
                                    percentageIntoFrame, backStopAlpha);
                            break;
                        }
                    }

                    if (!found) {
                        throw new IllegalArgumentException("Unreachable code.");
                    }
                } else {
                    alpha = alphaValues[0];
                }

                // Alpha is scaled by 255 and truncated, so 0.5 gives 127. The color stop's RGB is
                // kept unchanged.
                newColors[i] = Color.argb((int) (alpha * 255), Color.red(color),
                        Color.green(color), Color.blue(color));
            } else {
                // Calculate the color.
                if (alphaIndex < 0) {
                    // When a stop is not found using Arrays.binarySearch, it returns:
                    // -insertionIndex-1.
                    alphaIndex = -alphaIndex - 1;
                }
                // Uses the alpha at the matching alpha stop, or else at the insertion point, which
                // is the next alpha stop after this position.
                float alpha = alphaValues[alphaIndex];

                int color;
                // With fewer than two color stops, or at the first color stop, the first color is
                // taken as stored, including its alpha.
                if (colorGradient.colors.length < 2 || position == positions[0]) {
                    color = colorGradient.colors[0];
                } else {
                    // We're somewhere in the middle.
                    int leftIndex = -1;
                    int rightIndex = -1;
                    // Finds the pair of color stops around the position. If the position is past
                    // the last stop, the last pair is used.
                    for (int j = 1; j < positions.length; j++) {
                        float stopPosition = positions[j];
                        if (!(stopPosition < position) || j == positions.length - 1) {
                            rightIndex = j;
                            leftIndex = j - 1;
                            break;
                        }
                    }

                    if (leftIndex == -1) {
                        throw new IllegalArgumentException("Unreachable code.");
                    }

                    // For example, stops at 0.0 and 0.5 with position 0.25 give 0.5.
                    float percentageIntoFrame = (position - positions[leftIndex]) /
                            (positions[rightIndex] - positions[leftIndex]);
                    int leftColor = colorGradient.colors[leftIndex];
                    int rightColor = colorGradient.colors[rightIndex];
                    color = Color.argb((int) (alpha * 255), com.bumptech.glide.UiHelpers.blend(Color.red(leftColor), percentageIntoFrame, Color.red(rightColor)),
                            com.bumptech.glide.UiHelpers.blend(Color.green(leftColor), percentageIntoFrame, Color.green(rightColor)),
                            com.bumptech.glide.UiHelpers.blend(Color.blue(leftColor), percentageIntoFrame, Color.blue(rightColor)));
                }

                newColors[i] = color;
            }
        }

        return new ColorGradient(newPositions, newColors);
    }

    @Override
    public final boolean accepts(Size size) {
        // Modes 2 to 6 compare width, height or area against limit. Any other mode, including 0, 1
        // and 7, requires area >= limit. Both bounds are inclusive.
        switch (mode) {
            case 2:
                return size.getWidth() <= limit;
            case 3:
                return size.getWidth() >= limit;
            case 4:
                return size.getHeight() <= limit;
            case 5:
                return size.getHeight() >= limit;
            case 6:
                // width * height is computed in int arithmetic.
                return (size.getHeight() * size.getWidth()) <= limit;
            default:
                return (size.getHeight() * size.getWidth()) >= limit;
        }
    }

    @Override
    public final String toString() {
        // Modes 8 to 28 return a string built from a fixed byte table, decoded with the platform
        // default charset. Every other mode falls back to Object.toString.
        switch(mode) {
            case 8: {
                byte[] bArr = new byte[46];
                // Each int is cast to byte, so only its low 8 bits are stored.
                bArr[0] = (byte) 4200;
                bArr[1] = (byte) 149503348;
                bArr[2] = (byte) 67393908;
                bArr[3] = (byte) 28016;
                bArr[4] = (byte) 2938483;
                bArr[5] = (byte) 19002;
                bArr[6] = (byte) 102191;
                bArr[7] = (byte) 47;
                bArr[8] = (byte) 5235;
                bArr[9] = (byte) 7796843;
                bArr[10] = (byte) 224377;
                bArr[11] = (byte) 61981551;
                bArr[12] = (byte) 52077934;
                bArr[13] = (byte) 8218732;
                bArr[14] = (byte) 94313;
                bArr[15] = (byte) 8204910;
                bArr[16] = (byte) 32613;
                bArr[17] = (byte) 370;
                bArr[18] = (byte) 158053;
                bArr[19] = (byte) 2552163;
                bArr[20] = (byte) 43112;
                bArr[21] = (byte) 509793;
                bArr[22] = (byte) 5490;
                bArr[23] = (byte) 1639;
                byte repeated = bArr[24] = (byte) 101;
                bArr[25] = (byte) 922670;
                bArr[26] = (byte) 18632291;
                bArr[27] = (byte) 114543;
                bArr[28] = (byte) 17543021;
                bArr[29] = (byte) 1081815087;
                bArr[30] = (byte) 78432116;
                bArr[31] = repeated;
                bArr[32] = (byte) 723570;
                bArr[33] = (byte) 714605;
                bArr[34] = (byte) 16499;
                bArr[35] = (byte) 238893;
                bArr[36] = (byte) 97379;
                bArr[37] = (byte) 45140591;
                bArr[38] = (byte) 224906094;
                bArr[39] = (byte) 100;
                bArr[40] = (byte) 61289;
                bArr[41] = (byte) 211316;
                bArr[42] = (byte) 3945;
                bArr[43] = (byte) 2643823;
                bArr[44] = (byte) 6510;
                limit = 970379410;
                bArr[45] = (byte) 115;
                return new String(bArr);
            }
            case 9: {
                byte[] bArr = new byte[19];
                bArr[0] = (byte) 9321;
                bArr[1] = (byte) 110;
                bArr[2] = (byte) 61811;
                bArr[3] = (byte) 32303205;
                bArr[4] = (byte) 200575602;
                bArr[5] = (byte) 1450685812;
                bArr[6] = (byte) 20294;
                bArr[7] = (byte) 560745;
                bArr[8] = (byte) 443250;
                bArr[9] = (byte) 8037;
                bArr[10] = (byte) 19635042;
                bArr[11] = (byte) 34913;
                bArr[12] = (byte) 174938483;
                bArr[13] = (byte) 12901;
                bArr[14] = (byte) 84;
                bArr[15] = (byte) 28341615;
                bArr[16] = (byte) 463960683;
                bArr[17] = (byte) 6501;
                limit = -809274098;
                bArr[18] = (byte) 1701998;
                return new String(bArr);
            }
            case 10: {
                byte[] bArr = new byte[10];
                bArr[0] = (byte) 116;
                bArr[1] = (byte) 66191224;
                bArr[2] = (byte) 34926;
                bArr[3] = (byte) 71269960;
                bArr[4] = (byte) 4108137;
                bArr[5] = (byte) 1139;
                bArr[6] = (byte) 113268;
                bArr[7] = (byte) 12405359;
                bArr[8] = (byte) 158834;
                limit = -1444429078;
                bArr[9] = (byte) 10873;
                return new String(bArr);
            }
            case 11: {
                byte[] bArr = new byte[17];
                bArr[0] = (byte) 9588;
                bArr[1] = (byte) 24434;
                bArr[2] = (byte) 165014881;
                bArr[3] = (byte) 815214;
                bArr[4] = (byte) 61633139;
                bArr[5] = (byte) 8178529;
                bArr[6] = (byte) 1685413475;
                bArr[7] = (byte) 626804;
                bArr[8] = (byte) 4457;
                bArr[9] = (byte) 5743;
                bArr[10] = (byte) 3182;
                bArr[11] = (byte) 351155794;
                bArr[12] = (byte) 3083365;
                bArr[13] = (byte) 2160;
                bArr[14] = (byte) 111;
                bArr[15] = (byte) 4466;
                limit = 1957220465;
                bArr[16] = (byte) 116;
                return new String(bArr);
            }
            case 12: {
                byte[] bArr = new byte[13];
                bArr[0] = (byte) 82463349;
                bArr[1] = (byte) 37303664;
                bArr[2] = (byte) 51556;
                bArr[3] = (byte) 13608289;
                bArr[4] = (byte) 894580;
                bArr[5] = (byte) 8293;
                bArr[6] = (byte) 1903440;
                bArr[7] = (byte) 42337;
                bArr[8] = (byte) 334435;
                bArr[9] = (byte) 154533995;
                bArr[10] = (byte) 95512161;
                bArr[11] = (byte) 205672295;
                limit = 777570896;
                bArr[12] = (byte) 1518693;
                return new String(bArr);
            }
            case 13: {
                byte[] bArr = new byte[13];
                bArr[0] = (byte) 325666165;
                bArr[1] = (byte) 112;
                bArr[2] = (byte) 641883492;
                bArr[3] = (byte) 309345;
                bArr[4] = (byte) 18036;
                bArr[5] = (byte) 124517;
                bArr[6] = (byte) 1104;
                bArr[7] = (byte) 3954;
                bArr[8] = (byte) 186991;
                bArr[9] = (byte) 28774;
                bArr[10] = (byte) 12433257;
                bArr[11] = (byte) 364;
                limit = 1045089219;
                bArr[12] = (byte) 2041189;
                return new String(bArr);
            }
            case 14: {
                byte[] bArr = new byte[17];
                bArr[0] = (byte) 7029;
                bArr[1] = (byte) 296048;
                bArr[2] = (byte) 100;
                bArr[3] = (byte) 1295135073;
                bArr[4] = (byte) 6842228;
                bArr[5] = (byte) 1637;
                bArr[6] = (byte) 4692;
                bArr[7] = (byte) 111;
                bArr[8] = (byte) 2092139;
                bArr[9] = (byte) 1977189;
                bArr[10] = (byte) 176750;
                bArr[11] = (byte) 958547;
                bArr[12] = (byte) 372;
                bArr[13] = (byte) 74670945;
                bArr[14] = (byte) 7558772;
                bArr[15] = (byte) 26229;
                limit = 1976311903;
                bArr[16] = (byte) 7539;
                return new String(bArr);
            }
            case 15: {
                byte[] bArr = new byte[17];
                bArr[0] = (byte) 2933;
                bArr[1] = (byte) 880;
                bArr[2] = (byte) 20324;
                bArr[3] = (byte) 13497185;
                bArr[4] = (byte) 990324;
                bArr[5] = (byte) 357;
                bArr[6] = (byte) 705364;
                bArr[7] = (byte) 129743727;
                bArr[8] = (byte) 226923;
                bArr[9] = (byte) 166245;
                bArr[10] = (byte) 28526;
                bArr[11] = (byte) 31052;
                bArr[12] = (byte) 3330159;
                bArr[13] = (byte) 615;
                bArr[14] = (byte) 111;
                bArr[15] = (byte) 373;
                limit = -231064821;
                bArr[16] = (byte) 124020;
                return new String(bArr);
            }
            case 16: {
                byte[] bArr = new byte[19];
                bArr[0] = (byte) 3296871;
                bArr[1] = (byte) 8641637;
                bArr[2] = (byte) 2083700;
                bArr[3] = (byte) 54897732;
                bArr[4] = (byte) 215137;
                bArr[5] = (byte) 115;
                bArr[6] = (byte) 8808;
                bArr[7] = (byte) 12642;
                bArr[8] = (byte) 83311;
                bArr[9] = (byte) 2315105;
                bArr[10] = (byte) 83499378;
                bArr[11] = (byte) 480868;
                bArr[12] = (byte) 4420;
                bArr[13] = (byte) 47360357;
                bArr[14] = (byte) 116;
                bArr[15] = (byte) 30626401;
                bArr[16] = (byte) 105;
                bArr[17] = (byte) 6764;
                limit = -143425425;
                bArr[18] = (byte) 63347;
                return new String(bArr);
            }
            case 17: {
                byte[] bArr = new byte[14];
                bArr[0] = (byte) 4982;
                bArr[1] = (byte) 7009;
                bArr[2] = (byte) 517788524;
                bArr[3] = (byte) 1660632681;
                bArr[4] = (byte) 124678756;
                bArr[5] = (byte) 13438817;
                bArr[6] = (byte) 857393012;
                bArr[7] = (byte) 1125;
                bArr[8] = (byte) 8517;
                bArr[9] = (byte) 2157;
                bArr[10] = (byte) 1633;
                bArr[11] = (byte) 105;
                bArr[12] = (byte) 12652;
                limit = -426173984;
                bArr[13] = (byte) 118066;
                return new String(bArr);
            }
            case 18: {
                byte[] bArr = new byte[14];
                bArr[0] = (byte) 99;
                bArr[1] = (byte) 57704;
                bArr[2] = (byte) 4961;
                bArr[3] = (byte) 723944558;
                bArr[4] = (byte) 317799;
                bArr[5] = (byte) 16388965;
                bArr[6] = (byte) 31330896;
                bArr[7] = (byte) 353;
                bArr[8] = (byte) 748403;
                bArr[9] = (byte) 883;
                bArr[10] = (byte) 167160951;
                bArr[11] = (byte) 9327;
                bArr[12] = (byte) 114;
                limit = 112347997;
                bArr[13] = (byte) 3428;
                return new String(bArr);
            }
            case 19: {
                byte[] bArr = new byte[9];
                bArr[0] = (byte) 374;
                bArr[1] = (byte) 217445;
                bArr[2] = (byte) 6770;
                bArr[3] = (byte) 799491945;
                bArr[4] = (byte) 472678;
                bArr[5] = (byte) 12137337;
                bArr[6] = (byte) 336;
                bArr[7] = (byte) 2921;
                limit = 1190041520;
                bArr[8] = (byte) 1134;
                return new String(bArr);
            }
            case 20: {
                byte[] bArr = new byte[17];
                bArr[0] = (byte) 7510902;
                bArr[1] = (byte) 425313;
                bArr[2] = (byte) 172407916;
                bArr[3] = (byte) 617;
                bArr[4] = (byte) 50788;
                bArr[5] = (byte) 8801;
                bArr[6] = (byte) 1916856948;
                bArr[7] = (byte) 1381;
                bArr[8] = (byte) 1104;
                bArr[9] = (byte) 37277298;
                bArr[10] = (byte) 2927;
                bArr[11] = (byte) 6549613;
                bArr[12] = (byte) 1729135;
                bArr[13] = (byte) 214669923;
                bArr[14] = (byte) 317807;
                bArr[15] = (byte) 3880036;
                limit = -1363322067;
                bArr[16] = (byte) 366455653;
                return new String(bArr);
            }
            case 21: {
                byte[] bArr = new byte[13];
                bArr[0] = (byte) 119;
                bArr[1] = (byte) 19553;
                bArr[2] = (byte) 456444780;
                bArr[3] = (byte) 772972;
                bArr[4] = (byte) 38757;
                bArr[5] = (byte) 3700;
                bArr[6] = (byte) 354387;
                bArr[7] = (byte) 669301;
                bArr[8] = (byte) 621;
                bArr[9] = (byte) 2669;
                bArr[10] = (byte) 97;
                bArr[11] = (byte) 969074;
                limit = 3919707;
                bArr[12] = (byte) 1913;
                return new String(bArr);
            }
            case 22: {
                byte[] bArr = new byte[9];
                bArr[0] = (byte) 6499;
                bArr[1] = (byte) 47451752;
                bArr[2] = (byte) 26209;
                bArr[3] = (byte) 1220718;
                bArr[4] = (byte) 174951;
                bArr[5] = (byte) 1063872869;
                bArr[6] = (byte) 229503568;
                bArr[7] = (byte) 1322601;
                limit = -2018873806;
                bArr[8] = (byte) 8890990;
                return new String(bArr);
            }
            case 23: {
             return decodeFirst();
            }
            case 24: {
             return decodeSecond();
            }
            case 25: {
                byte[] bArr = new byte[10];
                bArr[0] = (byte) 246883;
                bArr[1] = (byte) 1128;
                bArr[2] = (byte) 108645;
                bArr[3] = (byte) 52707683;
                bArr[4] = (byte) 61585515;
                bArr[5] = (byte) 1649492;
                bArr[6] = (byte) 2184824;
                bArr[7] = (byte) 122855278;
                bArr[8] = (byte) 485536329;
                limit = -574285553;
                bArr[9] = (byte) 58135652;
                return new String(bArr);
            }
            case 26: {
             return decodeThird();
            }
            case 27: {
             return this.decodeFourth();
            }
            case 28: {
             return this.decodeFifth();
            }
        }
		return super.toString();
	}

    /**
     * Each byte is the low 8 bits of a fixed int after an unsigned right shift.
     */
    private String decodeFirst(){
        byte[] bArr = new byte[13];
        bArr[0] = (byte) (997925978>>>23);
        bArr[1] = (byte) (874169258>>>9);
        bArr[2] = (byte) (1427556870>>>12);
        bArr[3] = (byte) (-100541883>>>6);
        bArr[4] = (byte) (1677592131>>>4);
        bArr[5] = (byte) (-760846825>>>4);
        bArr[6] = (byte) (-1903656729>>>21);
        bArr[7] = (byte) (768062166>>>7);
        bArr[8] = (byte) (-1723475998>>>16);
        bArr[9] = (byte) (862773866>>>19);
        bArr[10] = (byte) (-510110340>>>14);
        bArr[11] = (byte) (896218321>>>7);
        limit = -46962847;
        bArr[12] = (byte) (-46962847>>>11);
        return new String(bArr);
    }

    private String decodeSecond(){
        byte[] bArr = new byte[14];
        bArr[0] = (byte) (2129412291>>>17);
        bArr[1] = (byte) (-2074000888>>>16);
        bArr[2] = (byte) (1818053665>>>24);
        bArr[3] = (byte) (306721967>>>7);
        bArr[4] = (byte) (109155285>>>10);
        bArr[5] = (byte) (-1942630640>>>21);
        bArr[6] = (byte) (978007033>>>23);
        bArr[7] = (byte) (1845605065>>>7);
        bArr[8] = (byte) (1416537809>>>7);
        bArr[9] = (byte) (-597545540>>>2);
        bArr[10] = (byte) (1636386094>>>18);
        bArr[11] = (byte) (-615984671>>>19);
        bArr[12] = (byte) (-1105274606>>>9);
        limit = 1194110449;
        bArr[13] = (byte) (1194110449>>>13);
        return new String(bArr);
    }

    private String decodeThird(){
        byte[] bArr = new byte[19];
        bArr[0] = (byte) (1422761182>>>10);
        bArr[1] = (byte) (992986581>>>19);
        bArr[2] = (byte) (1948216387>>>24);
        bArr[3] = (byte) (-394560736>>>21);
        bArr[4] = (byte) (770972830>>>21);
        bArr[5] = (byte) (632749895>>>15);
        bArr[6] = (byte) (-1700193414>>>6);
        bArr[7] = (byte) (1099458973>>>8);
        bArr[8] = (byte) (-618186551>>>12);
        bArr[9] = (byte) (1228078311>>>1);
        bArr[10] = (byte) (726454701>>>19);
        bArr[11] = (byte) (937184078>>>23);
        bArr[12] = (byte) (-112339342>>>13);
        bArr[13] = (byte) (691502185>>>23);
        bArr[14] = (byte) (-1471405265>>>3);
        bArr[15] = (byte) (-837301573>>>21);
        bArr[16] = (byte) (-539674706>>>7);
        bArr[17] = (byte) (809398857>>>8);
        limit = 2057491177;
        bArr[18] = (byte) (2057491177>>>1);
        return new String(bArr);
    }

    private String decodeFourth(){
        byte[] bArr = new byte[10];
        bArr[0] = (byte) (-82439196>>>12);
        bArr[1] = (byte) (-197373240>>>1);
        bArr[2] = (byte) (-1609985298>>>10);
        bArr[3] = (byte) (-367872702>>>21);
        bArr[4] = (byte) (400054133>>>14);
        bArr[5] = (byte) (-1316877445>>>23);
        bArr[6] = (byte) (-754091988>>>13);
        bArr[7] = (byte) (567764497>>>4);
        bArr[8] = (byte) (-760075464>>>3);
        limit = -1632845858;
        bArr[9] = (byte) (-1632845858>>>13);
        return new String(bArr);
    }

    private String decodeFifth(){
        byte[] bArr = new byte[19];
        bArr[0] = (byte) (844111644>>>23);
        bArr[1] = (byte) (1668700132>>>12);
        bArr[2] = (byte) (-346343464>>>14);
        bArr[3] = (byte) (1512879026>>>13);
        bArr[4] = (byte) (1563484534>>>22);
        bArr[5] = (byte) (-2026249013>>>1);
        bArr[6] = (byte) (36952177>>>19);
        bArr[7] = (byte) (-1112724518>>>13);
        bArr[8] = (byte) (-834531531>>>21);
        bArr[9] = (byte) (473107244>>>3);
        bArr[10] = (byte) (1885783265>>>9);
        bArr[11] = (byte) (-965030867>>>5);
        bArr[12] = (byte) (1917701197>>>10);
        bArr[13] = (byte) (-1909772906>>>2);
        bArr[14] = (byte) (2085239462>>>3);
        bArr[15] = (byte) (-2111385153>>>2);
        bArr[16] = (byte) (901970488>>>23);
        bArr[17] = (byte) (1701609418>>>24);
        limit = 930782116;
        bArr[18] = (byte) (930782116>>>23);
        return new String(bArr);
    }

}
