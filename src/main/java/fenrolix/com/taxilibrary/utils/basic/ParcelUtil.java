/*
 * Flattens a Parcelable to bytes and rebuilds it with its Creator, each time using a pooled Parcel
 * that is recycled before returning.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable 与字节数组之间的转换，用于通过事件传递对象
 */
public class ParcelUtil {

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so it is reset to 0 before the
        // creator reads.
        parcel.setDataPosition(0);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }
}
