package W3;

// Stands in for kotlin's Function3 under its obfuscated name: e is invoke.
public interface q_2 {
    Object e(Object first, Object second, Object third);
}
