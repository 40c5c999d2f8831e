package crop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options of a crop request (TaggedHolder kind 18), sent to the crop screen in the intent:
 * dimensionX:dimensionY is the width:height ratio of the crop (1:1 unless set); flag is on unless
 * disableFlag turns it off.
 */
public final class CropOptions implements Parcelable {
    public boolean flag = true;
    public int dimensionX = 1;
    public int dimensionY = 1;

    public CropOptions() {
    }

    private CropOptions(Parcel in) {
        flag = in.readInt() != 0;
        dimensionX = in.readInt();
        dimensionY = in.readInt();
    }

    /** Fails on a ratio part that is not positive. */
    public void validate() {
        if (dimensionX <= 0 || dimensionY <= 0) {
            throw new IllegalArgumentException("Cannot set crop ratio to a number less than or equal to 0.");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag ? 1 : 0);
        dest.writeInt(dimensionX);
        dest.writeInt(dimensionY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
        @Override
        public CropOptions createFromParcel(Parcel in) {
            return new CropOptions(in);
        }

        @Override
        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };
}
