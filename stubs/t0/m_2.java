package t0;

// Stands in for a library store under its obfuscated name: i keeps the saved states.
public class m_2 {
    public final y_2 i = new y_2();
}
