/*
 * An immutable value pairing a string with a ResultEncoding. equals and hashCode both compare the
 * two fields by wrapping them in two-element lists, so either field may be null without breaking
 * either method. toString prints both fields by name.
 */
package app.result;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class StringListResult {

    public final String jsonEncodedValue;
    public final ResultEncoding type;


    public StringListResult(String str, ResultEncoding resultEncoding) {
        this.jsonEncodedValue = str;
        this.type = resultEncoding;
    }



    @Override
    public final boolean equals(Object obj) {

        // The type check comes before the identity check, so a null argument returns false.
        if (!(obj instanceof StringListResult)) {
            return false;
        }

        if (this == obj) {
            return true;
        }


        Object[] values = new Object[2];
        values[0] = this.jsonEncodedValue;
        ResultEncoding resultEncoding = this.type;
        values[1] = resultEncoding;
        List valueList = CollectionsKt.listOf(values);


        Object[] otherValues = new Object[2];
        StringListResult other = (StringListResult) obj;
        otherValues[0] = other.jsonEncodedValue;
        otherValues[1] = other.type;

        // List equality compares the elements in order using equals, so two instances are equal
        // exactly when both strings match, both are null, or the types are the same.
        return Intrinsics.areEqual(valueList, CollectionsKt.listOf(otherValues));
    }



    @Override
    public final int hashCode() {

        Object[] values = new Object[2];
        values[0] = this.jsonEncodedValue;
        ResultEncoding resultEncoding = this.type;
        values[1] = resultEncoding;


        // Follows List.hashCode, which is 31 × (31 + hash of the string) + hash of the type, with
        // 0 for a null element, so the hash agrees with equals.
        return CollectionsKt.listOf(values).hashCode();
    }


    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder("StringListResult(jsonEncodedValue=");
        sb.append(this.jsonEncodedValue);
        sb.append(", type=");
        ResultEncoding resultEncoding = this.type;
        sb.append(resultEncoding);

        sb.append(")");

        return sb.toString();

    }
}
