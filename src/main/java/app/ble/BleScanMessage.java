/*
 * Holds one BLE scan result (device address, raw advertising bytes, RSSI, a connect flag, a text
 * flag and two parsed advertisement objects) and moves it through a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, because each read consumes the next value
 * written. CREATOR is the static creator the platform looks up when rebuilding instances from a
 * parcel.
 */
package app.ble;

import android.os.Parcel;
import android.os.Parcelable;

import adv.AdvMessage;
import adv.OtaAdvMessage;
import bytes.ByteFormatter;
import creators.TypedCreator;

public final class BleScanMessage implements Parcelable {
    public static final Parcelable.Creator<BleScanMessage> CREATOR = new TypedCreator(18);
    public final String deviceAddress;
    public final byte[] rawData;
    public int rssi;
    public boolean isEnableConnect = true;
    public String flagContent;
    public final AdvMessage advMessage;
    public final OtaAdvMessage otaAdvMsg;

    public BleScanMessage(String address) {
        // Uses an empty array rather than null, so rawData is non-null on this path.
        this(address, new byte[0]);
    }

    public BleScanMessage(String address, byte[] rawData) {
        this.deviceAddress = address;
        this.rawData = rawData;
        this.advMessage = new AdvMessage();
        this.otaAdvMsg = new OtaAdvMessage();
    }

    public final int describeContents() {
        return 0;
    }

    public final String toString() {
        return "BleScanMessage{deviceAddress='" + this.deviceAddress + "', rawData=" + ByteFormatter.format(this.rawData) + ",\n rssi=" + this.rssi + ", isEnableConnect=" + this.isEnableConnect + ", flagContent='" + this.flagContent + "',\n advMessage=" + this.advMessage + ",\n otaAdvMsg=" + this.otaAdvMsg + '}';
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.deviceAddress);
        parcel.writeByteArray(this.rawData);
        parcel.writeInt(this.rssi);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any non-zero byte.
        parcel.writeByte((byte) (this.isEnableConnect ? 1 : 0));
        parcel.writeString(this.flagContent);
        parcel.writeParcelable(this.advMessage, flags);
        parcel.writeParcelable(this.otaAdvMsg, flags);
    }

    public BleScanMessage(Parcel parcel) {
        this.deviceAddress = parcel.readString();
        this.rawData = parcel.createByteArray();
        this.rssi = parcel.readInt();
        this.isEnableConnect = parcel.readByte() != 0;
        this.flagContent = parcel.readString();
        // The class loaders of the concrete types are passed so the nested Parcelables can be
        // resolved when the parcel is read.
        this.advMessage = (AdvMessage) parcel.readParcelable(AdvMessage.class.getClassLoader());
        this.otaAdvMsg = (OtaAdvMessage) parcel.readParcelable(OtaAdvMessage.class.getClassLoader());
    }
}
