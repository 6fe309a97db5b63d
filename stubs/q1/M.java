/* Stands in for media3-transformer's ExportException: a is its error code. */
package q1;

public final class M extends Exception {
    public final int a;

    public M(String message, int errorCode) {
        super(message);
        this.a = errorCode;
    }
}
