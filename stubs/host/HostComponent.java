package host;

// Stands in for a library component that a merged class takes as its host (a type only here).
public interface HostComponent {
}
