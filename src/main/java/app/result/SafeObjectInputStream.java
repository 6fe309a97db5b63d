/*
 * An ObjectInputStream that resolves only four class names: Arrays$ArrayList, ArrayList, String
 * and String[]. Any other name throws ClassNotFoundException from resolveClass, which makes the
 * read fail at that class.
 */
package app.result;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.LinkedHashSet;

import collections.MapUtils;

public final class SafeObjectInputStream extends ObjectInputStream {
    public SafeObjectInputStream(InputStream in) throws IOException {
        super(in);
    }


    // Only the listed list and string classes may be deserialized.
    @Override
    public final Class resolveClass(ObjectStreamClass objectStreamClass) throws IOException, ClassNotFoundException {

        Object[] objects = new Object[]{"java.util.Arrays$ArrayList", "java.util.ArrayList", "java.lang.String", "[Ljava.lang.String;"};

        // The allowed set is rebuilt on every call. Matching is on the exact class name, so a
        // subclass or another list type such as java.util.LinkedList is rejected.
        LinkedHashSet<Object> allowedNames = new LinkedHashSet<Object>(MapUtils.mapCapacity(4));

        Object[] objArr = objects;
        int length = objArr.length;
        int i = 0;

        while (i < length) {

            Object obj = objArr[i];

            allowedNames.add(obj);
            i++;

        }


        String str = objectStreamClass != null ? objectStreamClass.getName() : null;

        if (str == null || allowedNames.contains(str)) {
            return super.resolveClass(objectStreamClass);
        }
        throw new ClassNotFoundException(objectStreamClass.getName());
    }
}
