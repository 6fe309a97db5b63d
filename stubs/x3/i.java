// Stands in for the Flutter embedding's event sink implementation (obfuscated name).
package x3;

public interface i extends h_2 {
}
