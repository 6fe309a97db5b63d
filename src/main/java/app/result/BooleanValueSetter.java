/*
 * A Kotlin suspend lambda that writes one fixed boolean under one fixed preferences key. invoke
 * calls create, which copies key and enabled into a new instance whose receiver is the given
 * MutablePreferences. invoke then runs invokeSuspend on that copy with Unit, which stores the
 * value through preferences.set and returns Unit without suspending. Because receiver is assigned
 * only in create, the key and value must be set at construction, and an instance not made by
 * create would reach set with a null receiver.
 */
package app.result;

import kotlin.jvm.functions.Function2;
import app.channel.map.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BooleanValueSetter extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object receiver;
    public final datastore.PreferencesKey key;
    public final boolean enabled;


    public BooleanValueSetter(datastore.PreferencesKey key, boolean enabled, Continuation completion) {
        super(2, completion);
        this.key = key;
        this.enabled = enabled;
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        datastore.MutablePreferences preferences = (datastore.MutablePreferences) obj;
        // invoke binds a fresh copy to the preferences through create and runs it at once, so this
        // instance's own receiver stays unset.
        BooleanValueSetter setter = (BooleanValueSetter) create(preferences, (Continuation) obj2);

        Unit unit = Unit.INSTANCE;

        setter.invokeSuspend(unit);
        return unit;

    }


    @Override
    public final Continuation create(Object obj, Continuation completion) {
        BooleanValueSetter setter = new BooleanValueSetter(this.key, this.enabled, completion);
        setter.receiver = obj;
        return setter;
    }


    @Override
    public final Object invokeSuspend(Object obj) {


        ResultKt.throwOnFailure(obj);

        datastore.MutablePreferences preferences = (datastore.MutablePreferences) this.receiver;
        // The boolean is boxed to a Boolean because set takes an object value.
        Boolean enabled = this.enabled;
        datastore.PreferencesKey key = this.key;


        preferences.set(key, enabled);



        return Unit.INSTANCE;
    }
}
