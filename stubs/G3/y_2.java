// Stands in for a Flutter plugin's stream owner (obfuscated name): it holds the stream's state.
package G3;

public final class y_2 {
    public B.b_2 a;
}
