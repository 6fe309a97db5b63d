/* Stands in for media3's PlayerId: b holds its log session id. */
package i0;

import e2.U_2;

public final class j_2 {
    public U_2 b;
}
