/* Stands in for media3's Consumer. */
package c0;

public interface m_2 {
    void accept(Object value);
}
