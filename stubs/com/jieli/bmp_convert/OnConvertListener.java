package com.jieli.bmp_convert;

// Stands in for the vendor image converter's completion callback: the result code (BmpConvert).
public interface OnConvertListener {
    void onConvertFinish(int result);
}
