package U;

/**
 * Stand-in for androidx.activity's ActivityResultCallback.
 */
public interface m_2 {
}
