/* Stands in for media3's MediaSourceList.ForwardingEventListener: host is the list that owns it. */
package app.bridge;

import app.datasource.DataSourceWrapper;

public final class ProcessorBridge {
    public Host host;

    public static final class Host {
        public DataSourceWrapper dataSource;
    }
}
