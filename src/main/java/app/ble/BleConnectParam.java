/*
 * Holds BLE connection options together with the list of BleCharacteristic entries, and selects
 * entries from that list by property bits. getCharacteristicsWithProperty walks a fresh copy of
 * the list and returns a new list of the matches.
 */
package app.ble;

import java.util.ArrayList;

import app.param.ConnectParam;

public final class BleConnectParam extends ConnectParam {
    public boolean reconnect = false;
    public boolean isUseBleBondWay = false;
    public int requestMtu = 20;
    public final ArrayList bleCharacteristicList = new ArrayList();
    public final int preferredPhy = 1;
    public int transport = 2;
    public int retryLimit = 1;
    public final long retryDelay = 2000L;

    public final ArrayList getCharacteristicsWithProperty(int i) {
        ArrayList arrayList = new ArrayList();
        for (BleCharacteristic bleCharacteristic : new ArrayList<BleCharacteristic>(this.bleCharacteristicList)) {
            // All bits of i must be present: with i = 0x0A, a mask of 0x0E passes (0x0E & 0x0A =
            // 0x0A) but 0x08 fails (0x08 & 0x0A = 0x08). With i = 0 every entry passes.
            if ((bleCharacteristic.requiredProperty & i) == i) {
                arrayList.add(bleCharacteristic);
            }
        }
        return arrayList;
    }

    @Override
    public final int getPhyOption() {
        return 0;
    }

    public final String toString() {
        return "BleConnectParam{reconnect=" + this.reconnect + ", isAutoConnectBle=false, isUseBleBondWay=" + this.isUseBleBondWay + ", isNeedChangeBleMtu=false, requestMtu=" + this.requestMtu + ", bleCharacteristicList=" + this.bleCharacteristicList + ", preferredPhy=" + this.preferredPhy + ", transport=" + this.transport + ", retryLimit=" + this.retryLimit + ", retryDelay=" + this.retryDelay + "}";
    }
}
