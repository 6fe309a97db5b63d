// Stands in for the Flutter embedding's EventChannel.StreamHandler (obfuscated name).
package x3;

public interface j_2 {
    void onListen(Object arguments, h_2 events);

    void onCancel(Object arguments);
}
