/* Stands in for media3's PlayerId: logSessionIdApi31 holds its log session id. */
package exoplayer;

import e2.U_2;

public final class PlayerId {
    public U_2 logSessionIdApi31;
}
