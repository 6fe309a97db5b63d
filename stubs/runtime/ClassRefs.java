package runtime;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

// Stands in for kotlin's Reflection.getOrCreateKotlinClass: classOf(c).simpleName() is the KClass's
// simple name.
public final class ClassRefs {
    public final KClass kotlinClass;

    private ClassRefs(KClass kotlinClass) {
        this.kotlinClass = kotlinClass;
    }

    public static ClassRefs classOf(Class javaClass) {
        return new ClassRefs(Reflection.getOrCreateKotlinClass(javaClass));
    }

    public String simpleName() {
        return kotlinClass.getSimpleName();
    }
}
