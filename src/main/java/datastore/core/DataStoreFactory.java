package datastore.core;

import java.util.LinkedHashSet;

import app.datastore.Serializer;
import kotlin.jvm.functions.Function1;

public final class DataStoreFactory {

   /**
    * Shared by all factories; LinkedHashSet is not thread-safe, so activeFiles must only be
    * touched while holding this lock.
    */
   public static final Object lock;
   
   public static final LinkedHashSet activeFiles;
    public final Serializer serializer;
    public final Function1 pathMapper;

    public DataStoreFactory(Serializer serializer) {
        Function1 mapper = CanonicalPathMapper.INSTANCE;
        pathMapper = mapper;
        this.serializer = serializer;
    }

    static {
        lock = new Object();
        activeFiles = new LinkedHashSet();
    }

}
