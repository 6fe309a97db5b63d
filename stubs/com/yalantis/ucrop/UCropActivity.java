package com.yalantis.ucrop;

import android.app.Activity;
import android.graphics.Bitmap;

// Plain stand-in for uCrop's crop screen: only its default compress format is read.
public class UCropActivity extends Activity {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
}
