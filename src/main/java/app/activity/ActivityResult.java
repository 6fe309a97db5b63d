/*
 * Pairs an activity's result code with its optional returned Intent. It parcels them as the code,
 * a presence flag and, only when present, the Intent itself.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    /**
     * Built from the shared TypedCreator with 12, this creator has to read back the layout
     * writeToParcel produces: the int code, the 0/1 flag and then the Intent.
     */
    public static final Parcelable.Creator<ActivityResult> CREATOR = new creators.TypedCreator(12);
    public final int resultCode;
    public final Intent data;

    /**
     * The Intent may be null; toString then prints data=null, and the parcel holds only the code
     * and a 0 flag.
     */
    public ActivityResult(int resultCode, Intent intent) {
        this.resultCode = resultCode;
        this.data = intent;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ActivityResult{resultCode=");
        int resultCode = this.resultCode;
        // -1 prints as RESULT_OK, 0 as RESULT_CANCELED, any other code as its number.
        sb.append(resultCode != Activity.RESULT_OK ? resultCode != Activity.RESULT_CANCELED ? String.valueOf(resultCode) : "RESULT_CANCELED" : "RESULT_OK");
        sb.append(", data=");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.resultCode);
        Intent intent = this.data;
        // A 0/1 presence flag precedes the Intent so a null Intent writes nothing further.
        parcel.writeInt(intent == null ? 0 : 1);
        if (intent != null) {
            intent.writeToParcel(parcel, flags);
        }
    }
}
