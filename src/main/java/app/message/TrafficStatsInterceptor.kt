package app.message

import android.net.TrafficStats
import l2.k0
import l2.r0.h.h
import l2.z

class TrafficStatsInterceptor : z {
    override fun intercept(chain: z.a): k0 {
        // tag the network traffic of this thread
        TrafficStats.setThreadStatsTag(System.currentTimeMillis().toInt())
        return (chain as h).b((chain as h).f)
    }
}
