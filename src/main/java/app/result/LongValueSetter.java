package app.result;

/**
 * Two-argument coroutine block that writes one long under key into the preferences it receives.
 */
public final class LongValueSetter extends Q3.h_2 implements W3.p {

    public Object receiver;
    public final O.d_2 key;
    public final long value;


    public LongValueSetter(O.d_2 key, long j, O3.d_2 completion) {
        super(2, completion);
        this.key = key;
        this.value = j;
    }


    @Override
    public final Object h(Object obj, Object obj2) {
        O.b_2 preferences = (O.b_2) obj;
        // h binds a fresh copy to the preferences through k and runs it at once, so this
        // instance's own receiver stays unset.
        LongValueSetter setter = (LongValueSetter) k((O3.d_2) obj2, preferences);

        K3.g_2 unit = K3.g_2.a;

        setter.n(unit);
        return unit;

    }


    @Override
    public final O3.d_2 k(O3.d_2 completion, Object obj) {
        LongValueSetter setter = new LongValueSetter(this.key, this.value, completion);
        setter.receiver = obj;
        return setter;
    }


    @Override
    public final Object n(Object obj) {


        U2.c_2.a0(obj);


        O.b_2 preferences = (O.b_2) this.receiver;
        Long valueOf = new Long(this.value);
        O.d_2 key = this.key;


        // The value is boxed to Long and stored under key.
        preferences.d(key, valueOf);


        return K3.g_2.a;
    }
}
