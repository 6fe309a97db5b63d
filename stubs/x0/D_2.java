/* Stands in for media3-transformer's error event: the transformer, its result and the error. */
package x0;

import q1.M;
import q1.O_2;
import q1.m0_2;

public final class D_2 {
    public final m0_2 transformer;
    public final O_2 result;
    public final M error;

    public D_2(m0_2 transformer, O_2 result, M error) {
        this.transformer = transformer;
        this.result = result;
        this.error = error;
    }
}
