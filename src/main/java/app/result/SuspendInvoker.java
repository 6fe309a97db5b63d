package app.result;

public final class SuspendInvoker extends Q3.c_2 {

    public Object result;
    public int label;
    public final PreferencesStore source;


    public SuspendInvoker(PreferencesStore store, O3.d_2 completion) {
        super(completion);
        this.source = store;
    }


    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The result is stored and the sign bit of label is set before readValues is re-entered
        // with this object as its continuation.
        this.label |= Integer.MIN_VALUE;

        Object jObject = this.source.readValues(null, this);

        return jObject;
    }
}
