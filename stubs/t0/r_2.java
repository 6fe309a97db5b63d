package t0;

// Stands in for a library registry under its obfuscated name: d its store, D set once a state is
// saved, k runs its pending work (the registry's owner supplies it).
public abstract class r_2 {
    public m_2 d;
    public boolean D;

    public abstract void k();
}
