package app.result;

/**
 * Two-argument coroutine block that writes one double under key into the preferences it receives.
 */
public final class DoubleValueSetter extends Q3.h_2 implements W3.p {

    public Object receiver;
    public final O.d_2 key;
    public final double value;


    public DoubleValueSetter(O.d_2 key, double d, O3.d_2 completion) {
        super(2, completion);
        this.key = key;
        this.value = d;
    }


    @Override
    public final Object h(Object obj, Object obj2) {
        O.b_2 preferences = (O.b_2) obj;
        // h binds a fresh copy to the preferences through k and runs it at once, so this
        // instance's own receiver stays unset.
        DoubleValueSetter setter = (DoubleValueSetter) k((O3.d_2) obj2, preferences);

        K3.g_2 unit = K3.g_2.a;

        setter.n(unit);
        return unit;

    }


    @Override
    public final O3.d_2 k(O3.d_2 completion, Object obj) {
        DoubleValueSetter setter = new DoubleValueSetter(this.key, this.value, completion);
        setter.receiver = obj;
        return setter;
    }


    @Override
    public final Object n(Object obj) {


        U2.c_2.a0(obj);


        O.b_2 preferences = (O.b_2) this.receiver;
        Double valueOf = new Double(this.value);
        O.d_2 key = this.key;


        // The value is boxed to Double and stored under key.
        preferences.d(key, valueOf);




        return K3.g_2.a;
    }
}
