/*
 * Stand-in for Baidu's LBS trace SDK "鹰眼" (not served; Baidu's trace server can't be had): which
 * track a recording belongs to: the service id and the entity (the driver).
 */
package com.baidu.trace;

import android.content.Context;

public class Trace {
    final long serviceId;
    final String entityName;

    /** traceType says whether the SDK also uploads; the stand-in keeps the track locally either way. */
    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }
}
