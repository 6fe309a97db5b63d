package W3;

// Stands in for kotlin's Function2 under its obfuscated name: h is invoke.
public interface p {
    Object h(Object first, Object second);
}
