package n;

// Stands in for androidx.arch's ArchTaskExecutor under its obfuscated name: c is the IO executor.
public final class a_2 {
    public static final D0.b_2 c = new D0.b_2();
}
