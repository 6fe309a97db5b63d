package datastore;

import kotlin.jvm.functions.Function2;
import java.util.Collections;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Stands in for datastore-preferences' edit lambda: it runs the edit on a mutable copy of the
// preferences it is handed and returns the copy.
public final class PreferencesEdit extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function2 edit;
    public Object preferences;
    public MutablePreferences copy;
    public int label;

    public PreferencesEdit(Function2 edit, Continuation completion) {
        super(2, completion);
        this.edit = edit;
    }

    @Override
    public Object invoke(Object preferences, Object completion) {
        return ((PreferencesEdit) create(preferences, (Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object preferences, Continuation completion) {
        PreferencesEdit lambda = new PreferencesEdit(edit, completion);
        lambda.preferences = preferences;
        return lambda;
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (label) {
            case 0:
                // Only a MutablePreferences, or null read as empty, is accepted here; the library
                // copies any Preferences it is handed.
                copy = new MutablePreferences(preferences == null ? Collections.emptyMap() : ((MutablePreferences) preferences).preferencesMap);
                label = 1;
                if (edit.invoke(copy, this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return copy;
    }
}
