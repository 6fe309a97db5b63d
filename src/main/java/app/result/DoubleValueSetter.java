/*
 * A suspend lambda that stores one fixed double under one fixed preferences key. invoke makes a
 * copy through create with the MutablePreferences as its receiver, then runs that copy's
 * invokeSuspend at once with Unit. invokeSuspend boxes the value and calls preferences.set,
 * returning Unit without ever suspending. Since create is the only place receiver is assigned,
 * invokeSuspend on an instance built directly would reach set with a null receiver.
 */
package app.result;

import kotlin.jvm.functions.Function2;
import app.channel.map.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DoubleValueSetter extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object receiver;
    public final datastore.PreferencesKey key;
    public final double value;


    public DoubleValueSetter(datastore.PreferencesKey key, double d, Continuation completion) {
        super(2, completion);
        this.key = key;
        this.value = d;
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        datastore.MutablePreferences preferences = (datastore.MutablePreferences) obj;
        // invoke binds a fresh copy to the preferences through create and runs it at once, so this
        // instance's own receiver stays unset.
        DoubleValueSetter setter = (DoubleValueSetter) create(preferences, (Continuation) obj2);

        Unit unit = Unit.INSTANCE;

        setter.invokeSuspend(unit);
        return unit;

    }


    @Override
    public final Continuation create(Object obj, Continuation completion) {
        DoubleValueSetter setter = new DoubleValueSetter(this.key, this.value, completion);
        setter.receiver = obj;
        return setter;
    }


    @Override
    public final Object invokeSuspend(Object obj) {


        ResultKt.throwOnFailure(obj);


        datastore.MutablePreferences preferences = (datastore.MutablePreferences) this.receiver;
        // The double is boxed to a Double for set; a new object is created on each call.
        Double valueOf = new Double(this.value);
        datastore.PreferencesKey key = this.key;


        preferences.set(key, valueOf);




        return Unit.INSTANCE;
    }
}
