/*
 * Pairs a serializer with a coordinator producer, which every instance sets to
 * CanonicalPathMapper.INSTANCE. All instances share one static set of active files and one lock;
 * the static initializer creates both before any instance exists.
 */
package datastore.core;

import java.util.LinkedHashSet;

import androidx.datastore.core.Serializer;
import kotlin.jvm.functions.Function1;

public final class FileStorage {

   /**
    * Shared by all storages; LinkedHashSet is not thread-safe, so activeFiles must only be
    * touched while holding this lock.
    */
   public static final Object activeFilesLock;
   
   public static final LinkedHashSet activeFiles;
    public final Serializer serializer;
    public final Function1 coordinatorProducer;

    public FileStorage(Serializer serializer) {
        Function1 mapper = CanonicalPathMapper.INSTANCE;
        coordinatorProducer = mapper;
        this.serializer = serializer;
    }

    static {
        activeFilesLock = new Object();
        activeFiles = new LinkedHashSet();
    }

}
