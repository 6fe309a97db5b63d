package t0;

// Stands in for a library's saved state under its obfuscated name (a type only here).
public class G_2 {
}
