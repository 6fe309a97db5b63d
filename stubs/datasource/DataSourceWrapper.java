/* Stands in for a media3 value (unidentified) that wraps a DataSourceHolder. */
package datasource;

import common.DataSourceHolder;

public final class DataSourceWrapper {
    public final DataSourceHolder holder;

    public DataSourceWrapper(DataSourceHolder holder) {
        this.holder = holder;
    }
}
