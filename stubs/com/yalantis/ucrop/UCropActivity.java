package com.yalantis.ucrop;

import android.app.Activity;
import android.graphics.Bitmap;

// Plain stand-in for uCrop's crop screen: only its default compress format (j0) is read.
public class UCropActivity extends Activity {
    public static final Bitmap.CompressFormat j0 = Bitmap.CompressFormat.JPEG;
}
