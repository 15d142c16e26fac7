/*
 * Decodes a bitmap from an Android resource and reports it as loaded from disk. A request is
 * accepted when its e field is non-zero or its d URI uses the android.resource scheme. Loading
 * resolves the Resources and a resource id through ae, then decodes them.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

class x extends w {
  private final Context a;

  x(Context context) {
    this.a = context;
  }

  @Override public boolean canHandleRequest(u_2 data) {
    if (data.e != 0) {
      return true;
    }
    // A zero e still passes when the URI scheme is exactly android.resource; any other scheme,
    // such as file, is rejected.
    return "android.resource".equals(data.d.getScheme());
  }

  @Override public w.a load(u_2 data) throws FileNotFoundException {
    Resources res = ae.a(a, data);
    int id = ae.a(res, data);
    Bitmap bitmap = a(res, id, data);
    return new w.a(bitmap, Picasso.LoadedFrom.DISK);
  }

  // Decodes the bounds first when a sample size is needed, then the bitmap itself.
  private static Bitmap a(Resources resources, int id, u_2 data) {
    final BitmapFactory.Options options = b(data);
    if (a(options)) {
      BitmapFactory.decodeResource(resources, id, options);
      a(data.h, data.i, options, data);
    }
    return BitmapFactory.decodeResource(resources, id, options);
  }
}
