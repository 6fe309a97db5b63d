package app.datastore;

import java.io.InputStream;
import java.io.OutputStream;
import kotlin.coroutines.Continuation;

// Stands in for androidx.datastore's Serializer: the value of a store without a file, and how a value
// is read from and written to the file (suspending calls).
public interface Serializer {
    Object getDefaultValue();

    Object readFrom(InputStream input, Continuation continuation);

    Object writeTo(Object value, OutputStream output, Continuation continuation);
}
