// Stands in for the Flutter embedding's EventChannel.EventSink (obfuscated name).
package x3;

public interface h_2 {
}
