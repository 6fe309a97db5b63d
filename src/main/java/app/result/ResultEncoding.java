/*
 * Three encoding tags, each with a fixed int code from 0 to 2, plus one shared static factory.
 */
package app.result;

public enum ResultEncoding {
   PLATFORM_ENCODED(0),
   JSON_ENCODED(1),
   UNEXPECTED_STRING(2);

   public static final sqlite.FrameworkSQLiteOpenHelperFactory cache = new sqlite.FrameworkSQLiteOpenHelperFactory(10);
   public final int code;

   ResultEncoding(int argValue) {
      this.code = argValue;
   }



}
