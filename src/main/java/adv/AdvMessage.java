/*
 * Holds the decoded fields of one device advertisement and carries them across process boundaries
 * as a Parcelable. AdvertParser fills the fields in place on a fresh instance, and writeToParcel
 * and CREATOR copy them in one fixed order.
 */
package adv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a device's own advertisement says (see AdvertParser): its name and type, how to connect it,
 * and the classic (EDR) address with its status. enabled is false for adverts of other formats.
 */
public final class AdvMessage implements Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them: flag byte, name, type,
     * connect way, address, status, version. Changing one side alone shifts every later field.
     */
    public static final Parcelable.Creator<AdvMessage> CREATOR = new Parcelable.Creator<AdvMessage>() {
        @Override
        public AdvMessage createFromParcel(Parcel parcel) {
            AdvMessage message = new AdvMessage();
            // Any non-zero byte counts as true, though writeToParcel only ever writes 1 or 0.
            message.enabled = parcel.readByte() != 0;
            message.deviceName = parcel.readString();
            message.deviceType = parcel.readInt();
            message.connectWay = parcel.readInt();
            message.edrAddress = parcel.readString();
            message.edrStatus = parcel.readInt();
            message.version = parcel.readInt();
            return message;
        }

        @Override
        public AdvMessage[] newArray(int size) {
            return new AdvMessage[size];
        }
    };

    public boolean enabled;
    public String deviceName;
    public int deviceType;
    public int connectWay;
    public String edrAddress;
    public int edrStatus;
    public int version;

    /**
     * Leaves enabled false, the strings null and the numbers 0 until a parser sets them.
     */
    public AdvMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeString(deviceName);
        parcel.writeInt(deviceType);
        parcel.writeInt(connectWay);
        parcel.writeString(edrAddress);
        parcel.writeInt(edrStatus);
        parcel.writeInt(version);
    }

    @Override
    public String toString() {
        return "AdvMessage{enabled=" + enabled + ", deviceName='" + deviceName + "', deviceType=" + deviceType
                + ", connectWay=" + connectWay + ", edrAddress='" + edrAddress + "', edrStatus=" + edrStatus
                + ", version=" + version + "}";
    }
}
