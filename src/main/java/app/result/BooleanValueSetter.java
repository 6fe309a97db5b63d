package app.result;

/**
 * Two-argument coroutine block that writes one boolean under key into the preferences it receives.
 */
public final class BooleanValueSetter extends Q3.h_2 implements W3.p {

    public Object receiver;
    public final O.d_2 key;
    public final boolean enabled;


    public BooleanValueSetter(O.d_2 key, boolean enabled, O3.d_2 completion) {
        super(2, completion);
        this.key = key;
        this.enabled = enabled;
    }


    @Override
    public final Object h(Object obj, Object obj2) {
        O.b_2 preferences = (O.b_2) obj;
        // h binds a fresh copy to the preferences through k and runs it at once, so this
        // instance's own receiver stays unset.
        BooleanValueSetter setter = (BooleanValueSetter) k((O3.d_2) obj2, preferences);

        K3.g_2 unit = K3.g_2.a;

        setter.n(unit);
        return unit;

    }


    @Override
    public final O3.d_2 k(O3.d_2 completion, Object obj) {
        BooleanValueSetter setter = new BooleanValueSetter(this.key, this.enabled, completion);
        setter.receiver = obj;
        return setter;
    }


    @Override
    public final Object n(Object obj) {


        U2.c_2.a0(obj);

        O.b_2 preferences = (O.b_2) this.receiver;
        Boolean enabled = this.enabled;
        O.d_2 key = this.key;


        // The primitive is boxed to Boolean before being stored under key.
        preferences.d(key, enabled);



        return K3.g_2.a;
    }
}
