/*
 * Carries the optional self-advertised address parsed from an advert and parcels it as a flag byte
 * followed by the address string. AdvertParser sets both fields together, so a fresh instance
 * keeps addressValid false and address null.
 */
package adv;

import android.os.Parcel;
import android.os.Parcelable;

/** The address a device advertises for itself (the one it is stored under), when it gives one. */
public final class OtaAdvMessage implements Parcelable {
    /**
     * Mirrors writeToParcel: the flag byte first, then the address, so both sides must change
     * together.
     */
    public static final Parcelable.Creator<OtaAdvMessage> CREATOR = new Parcelable.Creator<OtaAdvMessage>() {
        @Override
        public OtaAdvMessage createFromParcel(Parcel parcel) {
            OtaAdvMessage message = new OtaAdvMessage();
            message.addressValid = parcel.readByte() != 0;
            message.address = parcel.readString();
            return message;
        }

        @Override
        public OtaAdvMessage[] newArray(int size) {
            return new OtaAdvMessage[size];
        }
    };

    public boolean addressValid;
    public String address;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte) (addressValid ? 1 : 0));
        parcel.writeString(address);
    }

    @Override
    public String toString() {
        return "OtaAdvMessage{addressValid=" + addressValid + ", address='" + address + "'}";
    }
}
