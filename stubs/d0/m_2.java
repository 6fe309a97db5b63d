/* Stands in for media3's ProgressHolder: a is the progress in percent. */
package d0;

public final class m_2 {
    public int a;

    public m_2(int progress) {
        this.a = progress;
    }
}
