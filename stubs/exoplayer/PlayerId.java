/* Stands in for media3's PlayerId: logSessionIdApi31 holds its log session id. */
package exoplayer;

public final class PlayerId {
    public LogSessionIdApi31 logSessionIdApi31;
}
