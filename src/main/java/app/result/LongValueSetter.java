/*
 * A suspend lambda that stores one fixed long under one fixed preferences key. invoke uses create
 * to build a copy bound to the MutablePreferences and immediately runs its invokeSuspend with
 * Unit. That method boxes the value, writes it with preferences.set and returns Unit, never
 * suspending. receiver is assigned only in create, so an instance built directly would reach set
 * with a null receiver.
 */
package app.result;

import kotlin.jvm.functions.Function2;
import app.channel.map.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LongValueSetter extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object receiver;
    public final datastore.PreferencesKey key;
    public final long value;


    public LongValueSetter(datastore.PreferencesKey key, long j, Continuation completion) {
        super(2, completion);
        this.key = key;
        this.value = j;
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        datastore.MutablePreferences preferences = (datastore.MutablePreferences) obj;
        // invoke binds a fresh copy to the preferences through create and runs it at once, so this
        // instance's own receiver stays unset.
        LongValueSetter setter = (LongValueSetter) create(preferences, (Continuation) obj2);

        Unit unit = Unit.INSTANCE;

        setter.invokeSuspend(unit);
        return unit;

    }


    @Override
    public final Continuation create(Object obj, Continuation completion) {
        LongValueSetter setter = new LongValueSetter(this.key, this.value, completion);
        setter.receiver = obj;
        return setter;
    }


    @Override
    public final Object invokeSuspend(Object obj) {


        ResultKt.throwOnFailure(obj);


        datastore.MutablePreferences preferences = (datastore.MutablePreferences) this.receiver;
        // The long is boxed to a Long for set; a new object is created on each call.
        Long valueOf = new Long(this.value);
        datastore.PreferencesKey key = this.key;


        preferences.set(key, valueOf);


        return Unit.INSTANCE;
    }
}
