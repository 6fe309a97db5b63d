package j4;

// Stands in for kotlinx.coroutines' NullSurrogate holder under its obfuscated name: a marks null.
public final class k_2 {
    public static final A1.a_2 a = new A1.a_2("NULL");

    private k_2() {
    }
}
